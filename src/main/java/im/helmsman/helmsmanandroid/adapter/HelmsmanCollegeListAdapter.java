/*
 * Shows article titles in the platform's simple_list_item_1 rows. The wildcard list type lets a
 * subclass pass a list of any ArticlesBean subtype, and getView reads only getTitle from each
 * entry.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;

import java.util.List;

/**
 * Help articles, one title per row.
 */
public class HelmsmanCollegeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is only read, so a wildcard over ArticlesBean subtypes is enough.
     */
    private List<? extends ArticlesResultModel.ArticlesBean> mDatas;

    public HelmsmanCollegeListAdapter(Context context, List<? extends ArticlesResultModel.ArticlesBean> datas) {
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
            // The root of simple_list_item_1 is itself a TextView, so getView casts convertView
            // directly instead of looking up a child.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position).getTitle());
        return convertView;
    }
}
