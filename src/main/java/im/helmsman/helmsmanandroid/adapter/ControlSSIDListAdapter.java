/*
 * Shows one SSID string per row. It inflates item_controlssid only when no row is recycled, then
 * sets the row's text to the SSID at that position.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;

import java.util.List;

/**
 * Lists Wi-Fi SSIDs, one per row.
 */
public class ControlSSIDListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;

    public ControlSSIDListAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor, which is held by reference.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView; a new row is inflated only when there is none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_controlssid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_controlssid_ssid)).setText(mDatas.get(position));
        return convertView;
    }
}
