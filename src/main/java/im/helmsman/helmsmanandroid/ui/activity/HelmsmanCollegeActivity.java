/*
 * Lists college articles from the presenter, both on creation and on each pull-to-refresh, and
 * opens a tapped article's html_url in WebViewActivity under the "weburl" extra. The presenter
 * answers through initHelmsmanCollege on success or showGetListError on failure. Both callbacks
 * stop the spinner, set firstLoadDone and call noContentHere to choose between the list and the
 * empty placeholder. The datas field is shared by the success callback and onItemClick, so list
 * positions map straight onto the stored articles. The search icon opens
 * HelmsmanCollegeSearchActivity.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.HelmsmanCollegeListAdapter;
import im.helmsman.helmsmanandroid.inet.model.ArticlesResultModel;
import im.helmsman.helmsmanandroid.presenter.HelmsmanCollegePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.HelmsmanCollegeView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.List;

public class HelmsmanCollegeActivity extends Mvp2BaseActivity<HelmsmanCollegeView, HelmsmanCollegePresenter> implements HelmsmanCollegeView, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {


    @BindView(R.id.iv_helmsman_college_search)
    ImageView ivHelmsmanCollegeSearch;
    @BindView(R.id.lv_helmsman_college_list)
    ListView lvHelmsmanCollegeList;
    @BindView(R.id.swipe_helmsmancollege)
    SwipeRefreshLayout swipeHelmsmancollege;
    @BindView(R.id.linear_nocontent_here)
    View ivNocontentHere;

    /**
     * Articles behind the current adapter; this stays null until the first successful load and is
     * left unchanged on error.
     */
    private List<ArticlesResultModel.ArticlesBean> datas;
    /**
     * Set by either presenter callback and read by the delayed runnable in onCreate, so a load
     * that finishes within the 200 ms never leaves the spinner running.
     */
    private boolean firstLoadDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helmsman_college);
        ButterKnife.bind(this);
        presenter.getHelmsmanCollegeList();
        initEvent();
        // Shows the refresh spinner 200 ms after creation, unless the first load has already
        // finished, so the first load looks the same as a pull-to-refresh.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!firstLoadDone) {
                    swipeHelmsmancollege.setRefreshing(true);
                }
            }
        },200);
    }

    private void initEvent() {
        swipeHelmsmancollege.setOnRefreshListener(this);
    }

    @Override
    public HelmsmanCollegePresenter initPresenter() {
        return new HelmsmanCollegePresenter();
    }

    @OnClick(R.id.iv_helmsman_college_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_helmsman_college_search:
                Intent intent = new Intent(this, HelmsmanCollegeSearchActivity.class);
                startActivity(intent);
                // 搜索
                break;
            default:
                break;
        }
    }

    @Override
    public void initFragment() {

    }

    @Override
    public void initHelmsmanCollege(List<ArticlesResultModel.ArticlesBean> articles) {
        firstLoadDone = true;
        swipeHelmsmancollege.setRefreshing(false);
        HelmsmanCollegeListAdapter collegeListAdapter = new HelmsmanCollegeListAdapter(this, articles);
        // A fresh adapter replaces the previous one on every load, including each refresh.
        lvHelmsmanCollegeList.setAdapter(collegeListAdapter);
        lvHelmsmanCollegeList.setOnItemClickListener(this);
        datas = articles;

        // The list from this call decides the view; for example, zero articles shows the
        // placeholder and hides the list.
        noContentHere();
    }

    @Override
    public void showGetListError(String message) {
        firstLoadDone = true;
        swipeHelmsmancollege.setRefreshing(false);
        ViewUtils.ShowToast(message);
        // datas keeps its old value, so a failed refresh after a successful load leaves the old
        // list visible; with no earlier success the placeholder shows.
        noContentHere();
    }

    private void noContentHere() {
        // The null check covers the case where no load has succeeded yet.
        if (datas == null || datas.size() == 0) {
            ivNocontentHere.setVisibility(View.VISIBLE);
            lvHelmsmanCollegeList.setVisibility(View.GONE);
        } else {
            ivNocontentHere.setVisibility(View.GONE);
            lvHelmsmanCollegeList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Sends the same request as onCreate; the widget already shows its spinner, and either
        // callback turns it off.
        presenter.getHelmsmanCollegeList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas because the adapter was built from that same list in
        // initHelmsmanCollege.
        String html_url = datas.get(position).getHtml_url();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", html_url);
        startActivity(intent);
    }
}
