/*
 * Lists the boats returned by DaoUtil's queryAllBoatList and opens MyDevicesActivity for the
 * tapped one. The boats are read once when the screen is created, so the list does not change
 * while it stays open.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.BoatListAdapter;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.util.List;

public class BoatListActivity extends Base2Activity implements AdapterView.OnItemClickListener {


    private ListView mLvBoatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_list);
        initView();
        // initEvent must follow initView, because the list view field is only assigned there.
        initEvent();
    }

    private void initView() {
        mLvBoatList = (ListView) findViewById(R.id.lv_boatlist);
        List<Boat> mBoats = DaoUtil.getInstance().queryAllBoatList();
        BoatListAdapter mBoatListAdapter = new BoatListAdapter(this, mBoats);
        mLvBoatList.setAdapter(mBoatListAdapter);
    }

    private void initEvent() {
        mLvBoatList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The SSID is read back from the row's TextView, not from the boat list, so it is whatever
        // text the adapter put there. It reaches MyDevicesActivity as the "ssid" extra.
        String ssid =((TextView) view.findViewById(R.id.tv_itemboatlist_ssid)).getText().toString();
        Intent mIntent = new Intent(this, MyDevicesActivity.class);
        mIntent.putExtra("ssid",ssid);
        startActivity(mIntent);

    }
}
