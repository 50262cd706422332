/*
 * Lists comment notifications in a pull-to-refresh list that pages on pull-up, and opens
 * CommentContentActivity for a tapped entry. onCreate starts a first fetch through the presenter
 * and, 200 ms later, triggers the refresh indicator. While the first answer is outstanding,
 * initialFetchPending stops that refresh from clearing the list and fetching again. Answers arrive
 * through initListView or loadDataFaile, and both clear the flag and close the refresh and
 * load-more states.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.CommentsNotificationAdapter;
import im.helmsman.helmsmanandroid.inet.model.CommentNotificationResultModel;
import im.helmsman.helmsmanandroid.presenter.CommentNotificationPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.CommentNotificationView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentsNotificationActivity extends
    Mvp2BaseActivity<CommentNotificationView, CommentNotificationPresenter> implements
    AdapterView.OnItemClickListener,
    OnLoadMoreListener,
    CommentNotificationView {

    @BindView(R.id.lv_comment_notif)
    ListView lvCommentNotif;

    @BindView(R.id.swipe_refresh)
    PtrClassicFrameLayout swipeRefresh;

    private CommentsNotificationAdapter adapter;
    /**
     * initListView appends to this list, and it is cleared only when a later pull-down refresh
     * begins.
     */
    private List<CommentNotificationResultModel.CommentsBean> datas = new ArrayList<>();
    /**
     * True from onCreate until the first answer arrives, whether success or failure.
     */
    private boolean initialFetchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_notification);
        setStatusBar(R.color.red_state);
        adapter = new CommentsNotificationAdapter(datas);
        lvCommentNotif.setAdapter(adapter);

        initialFetchPending = true;
        presenter.refresh();
        // Paging stays off until enableLoadMore turns it on.
        disableLoadMore();

        initEvent();
        // autoRefresh runs OnRefreshListener.onRefreshBegin, which, once the first fetch has
        // answered, clears the list and asks the presenter to refresh again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void initFragment() {

    }

    @Override
    public CommentNotificationPresenter initPresenter() {
        return new CommentNotificationPresenter();
    }

    private void initEvent() {
        swipeRefresh.setPtrHandler(new OnRefreshListener());
        swipeRefresh.setOnLoadMoreListener(this);
        lvCommentNotif.setOnItemClickListener(this);
    }

    @Override
    public void loadDataFaile(String message) {
        // A failure also clears the pending flag, so a later pull-down can still refresh.
        initialFetchPending = false;
        swipeRefresh.refreshComplete();
        if (swipeRefresh.isLoadMoreEnable()) {
            swipeRefresh.loadMoreComplete(true);
        }
    }

    @Override
    public void showLoadDataFaileMessage(String message) {
        ViewUtils.ShowToast(message);
    }


    @Override
    public void initListView(List<CommentNotificationResultModel.CommentsBean> data) {
        initialFetchPending = false;
        // Appends, so load-more pages accumulate, and onRefreshBegin empties the list before a new
        // refresh.
        datas.addAll(data);
        adapter.notifyDataSetChanged();
        swipeRefresh.refreshComplete();
        // isLoadMoreEnable only tells whether paging is switched on, so loadMoreComplete runs
        // whether or not a load-more produced this answer.
        if (swipeRefresh.isLoadMoreEnable()) {
            swipeRefresh.loadMoreComplete(true);
        }
        int count = data.size();
    }

    @Override
    public void enableLoadMore() {
        swipeRefresh.setLoadMoreEnable(true);
    }

    @Override
    public void disableLoadMore() {
        swipeRefresh.setLoadMoreEnable(false);
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header, so position indexes datas directly.
        CommentNotificationResultModel.CommentsBean commentsBean = datas.get(position);
        int messageid = commentsBean.getMessage().getId();
        int commentid = commentsBean.getId();
        int routeid = commentsBean.getMessage().getRoute().getRoute_id();
        Intent intent = new Intent(this, CommentContentActivity.class);
        intent.putExtra("messageid", messageid);
        intent.putExtra("routeid", routeid);
        // The comment id is sent as sinceid, which CommentContentActivity passes into its first
        // comment request.
        intent.putExtra("sinceid", commentid);
        startActivity(intent);
    }

    /**
     * Handles both the pull-down gesture and the autoRefresh call made from onCreate.
     */
    class OnRefreshListener extends PtrDefaultHandler {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // While the first fetch is pending, its answer completes the refresh.
            if (initialFetchPending) {
                return;
            }
            // Otherwise it starts a new fetch, empties the list and switches paging off, and
            // initListView refills the list.
            presenter.refresh();
            datas.clear();
            adapter.notifyDataSetChanged();
            disableLoadMore();
        }
    }

}
