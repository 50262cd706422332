/*
 * Backs an expandable list where each group is a section from mSections and its children are the
 * articles mArticles holds under that section's id. Every child method goes through articlesOf.
 * getChildrenCount turns a missing map entry into an empty group, while getChild and getChildView
 * index into the list they get back. Both collections are held by reference, so the caller can
 * fill the map later and then notify the adapter.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.SectionResultModel;

import java.util.List;
import java.util.Map;

/**
 * Help sections as groups, their articles as children. Articles are keyed by section id, not by
 * group position; a section with no entry yet has no children.
 */
public class QucikStartListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<SectionResultModel.SectionsBean> mSections;
    /**
     * Keyed by section id, with each value holding that section's articles in display order, since
     * childPosition indexes into it.
     */
    private Map<Integer, List<ArticlesResultModel.ArticlesBean>> mArticles;

    public QucikStartListAdapter(Context context, List<SectionResultModel.SectionsBean> sections, Map<Integer, List<ArticlesResultModel.ArticlesBean>> articles) {
        mContext = context;
        mSections = sections;
        mArticles = articles;
    }

    /**
     * Maps a group position to its section's id and then to that section's article list. For
     * example, if group 2 holds section id 115, this returns mArticles.get(115), or null when that
     * section has no entry.
     */
    private List<ArticlesResultModel.ArticlesBean> articlesOf(int groupPosition) {
        return mArticles.get(mSections.get(groupPosition).getId());
    }

    @Override
    public int getGroupCount() {
        return mSections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ArticlesResultModel.ArticlesBean> articles = articlesOf(groupPosition);
        // A section with no map entry shows as a group with 0 children.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes childPosition into the same list that getChildrenCount sized.
        return articlesOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, so they do not stay fixed when the data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows use the platform's expandable-item layout, whose root is a TextView, so
            // getGroupView casts convertView directly.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mSections.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(articlesOf(groupPosition).get(childPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every article row can be clicked.
        return true;
    }
}
