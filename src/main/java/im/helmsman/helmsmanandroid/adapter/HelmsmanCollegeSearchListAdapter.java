package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;

import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;

import java.util.List;

/**
 * Help-centre search results, one title per row, listed like the help articles they are.
 */
public class HelmsmanCollegeSearchListAdapter extends HelmsmanCollegeListAdapter {

    public HelmsmanCollegeSearchListAdapter(Context context, List<ZendeskManualsListModelResult.ResultsBean> datas) {
        super(context, datas);
    }
}
