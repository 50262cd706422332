/*
 * Lists help sections and their articles in a list whose groups stay expanded, and opens an
 * article's page in WebViewActivity when it is tapped. getData asks QuickStartPresenter for one
 * fixed section list. initListViewData receives the sections and a map from section id to
 * articles, and loadListViewDataError receives a failure message. Both cancel the delayed spinner
 * start and stop refreshing, and swipe-to-refresh calls getData again.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.QucikStartListAdapter;
import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.inet.model.SectionResultModel;
import im.helmsman.helmsmanandroid.presenter.QuickStartPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.QuickStartView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.util.List;
import java.util.Map;

public class QuickStartActivity extends Mvp2BaseActivity<QuickStartView, QuickStartPresenter> implements QuickStartView, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Section order, which matches the list's group positions.
     */
    private List<SectionResultModel.SectionsBean> sModel;
    /**
     * Articles keyed by section id, not by group position.
     */
    private Map<Integer, List<ArticlesResultModel.ArticlesBean>> aModel;
    /**
     * Only the spinner start is ever posted on this handler, so clearing all its callbacks cancels
     * just that.
     */
    private final Handler handler = new Handler();
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.elv_instructions)
    ExpandableListView elvInstructions;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_start);
        ButterKnife.bind(this);
        getData();
        // The spinner is turned on 200 ms later. RefreshFinish and loadListViewDataError turn it
        // off and cancel the pending turn-on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        },200);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void initFragment() {

    }

    @Override
    public QuickStartPresenter initPresenter() {
        return new QuickStartPresenter();
    }

    @Override
    public void initListViewData(List<SectionResultModel.SectionsBean> sModel, Map<Integer, List<ArticlesResultModel.ArticlesBean>> aModel) {
        Log.e("initListViewData", "initListViewData");
        this.sModel = sModel;
        this.aModel = aModel;
        // A new adapter is built for each result and replaces the previous one on refresh.
        QucikStartListAdapter qucikStartListAdapter = new QucikStartListAdapter(this, sModel, aModel);
        elvInstructions.setAdapter(qucikStartListAdapter);
        elvInstructions.setGroupIndicator(null);//把indicator 传为null 则expandablelist左侧就不会有箭头了
        elvInstructions.setOnChildClickListener(this);
        elvInstructions.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps groups from collapsing, since all of them are
                // expanded below.
                return true;
            }
        });
        // Expands each section index from 0 to size minus 1.
        for (int i = 0; i < sModel.size(); i++) {
            elvInstructions.expandGroup(i);
        }
        // Stops the spinner and drops its pending 200 ms start if the data arrived first.
        RefreshFinish();
    }

    @Override
    public void loadListViewDataError(String errormessage) {
        handler.removeCallbacksAndMessages(null);
        swipeRefresh.setRefreshing(false);
        // The toast is the fixed load-failed text followed directly by the error text passed in.
        ViewUtils.ShowToast(getString(R.string.loaddatafailed)+errormessage);
    }

    @Override
    public void RefreshFinish() {
        handler.removeCallbacksAndMessages(null);
        swipeRefresh.setRefreshing(false);
    }

    private void getData() {
        presenter.getSectionListData(204136948);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Group position gives the section, and its id selects the article list; for example,
        // group 1 whose section id is 7 reads aModel.get(7).get(childPosition).
        int sectionId = sModel.get(groupPosition).getId();
        String url = aModel.get(sectionId).get(childPosition).getHtml_url();
        Intent intent = new Intent(this, WebViewActivity.class);
        // The article URL is passed under the key weburl.
        intent.putExtra("weburl",url);
        startActivity(intent);
        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
