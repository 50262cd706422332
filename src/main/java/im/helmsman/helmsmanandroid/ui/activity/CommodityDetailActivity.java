/*
 * Reads the commodity launch extras into fields and shows the activity_commodity_detail layout.
 * initFragment then fills that layout's container with a new PCommodityDetailFragment.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.fragment.PCommodityDetailFragment;

public class CommodityDetailActivity extends Mvp2BaseActivity {

    private String name;
    private int price;
    private int[] res;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        // price defaults to 9999999 when the extra is absent, and name, res and link are null when
        // their extras are missing.
        price = intent.getIntExtra("price", 9999999);
        res = intent.getIntArrayExtra("imageres");
        link = intent.getStringExtra("link");
        setContentView(R.layout.activity_commodity_detail);
    }

    @Override
    public void initFragment() {
        boolean isPad = CommodityDetailActivity.isPad;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one. commit
        // schedules the change rather than running it at once.
        transaction.replace(R.id.activity_commodity_detail, new PCommodityDetailFragment());
        transaction.commit();
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen creates no presenter.
        return null;
    }
}
