/*
 * Searches college manuals as the user types. Every text change reported by the custom SearchView
 * goes to the presenter, which returns results through initHelmsmanCollege or an error message
 * through showGetListError. Results are kept in datas next to the adapter built from them, so a
 * tapped row opens that result's html_url in WebViewActivity under the "weburl" extra. The back
 * icon finishes the activity. This screen has no refresh spinner or empty-state view.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.HelmsmanCollegeSearchListAdapter;
import im.helmsman.helmsmanandroid.inet.model.ZendeskManualsListModelResult;
import im.helmsman.helmsmanandroid.presenter.HelmsmanCollegeSearchPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.HelmsmanCollegeSearchView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.SearchView;

import java.util.List;

public class HelmsmanCollegeSearchActivity extends Mvp2BaseActivity<HelmsmanCollegeSearchView, HelmsmanCollegeSearchPresenter> implements HelmsmanCollegeSearchView, AdapterView.OnItemClickListener, SearchView.OnSearchViewTextChangeListener {


    @BindView(R.id.tv_helmsman_college_search_title)
    SearchView tvHelmsmanCollegeSearchTitle;
    @BindView(R.id.lv_helmsman_college_search_list)
    ListView lvHelmsmanCollegeSearchList;
    @BindView(R.id.iv_helmsman_college_seasrch_back)
    ImageView ivHelmsmanCollegeSeasrchBack;
    /**
     * Null until the first results arrive; onItemClick reads it by list position.
     */
    private List<ZendeskManualsListModelResult.ResultsBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helmsman_college_search);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        tvHelmsmanCollegeSearchTitle.setOnSearchViewTextChangeListener(this);
        // The item listener is attached before any adapter exists, since rows can only be tapped
        // once results are shown.
        lvHelmsmanCollegeSearchList.setOnItemClickListener(this);
    }

    @Override
    public HelmsmanCollegeSearchPresenter initPresenter() {
        return new HelmsmanCollegeSearchPresenter();
    }

    @Override
    public void initFragment() {

    }

    @Override
    public void initHelmsmanCollege(List<ZendeskManualsListModelResult.ResultsBean> helmsmanCollegeList) {
        // Stored next to the new adapter so a tap looks up the same list the rows were built from.
        this.datas = helmsmanCollegeList;
        //初始化适配器
        HelmsmanCollegeSearchListAdapter helmsmanCollegeSearchListAdapter = new HelmsmanCollegeSearchListAdapter(this, helmsmanCollegeList);
        lvHelmsmanCollegeSearchList.setAdapter(helmsmanCollegeSearchListAdapter);

    }

    @Override
    public void showGetListError(String message) {
        // Shows only a toast; any earlier results stay on screen.
        ViewUtils.ShowToast(message);
    }

    @Override
    public void onTextChange(String text) {
        // One request goes out per reported change, using the full current text as the query.
        presenter.getHelmsmanCollegeList(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String html_url = datas.get(position).getHtml_url();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", html_url);
        startActivity(intent);
    }

    @OnClick(R.id.iv_helmsman_college_seasrch_back)
    public void onClick() {
        finish();
    }
}
