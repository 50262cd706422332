package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;

import java.util.List;

/**
 * Help-centre search results, one title per row.
 */
public class HelmsmanCollegeSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZendeskManualsListModelResult.ResultsBean> mDatas;

    public HelmsmanCollegeSearchListAdapter(Context context, List<ZendeskManualsListModelResult.ResultsBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).getTitle());
        return convertView;
    }
}
