/*
 * Shows a paged list of favourite-route notification messages from the presenter and opens the
 * comment screen for a tapped one. onCreate requests the first page, and 200 ms later it triggers
 * pull-to-refresh, whose handler clears the list and asks for a refresh unless that first request
 * is still unanswered. The presenter answers through initListView or showLoadDataFaileMessage,
 * which both clear the pending flag and end the refresh animation. It switches paging on and off
 * through enableLoadMore and disableLoadMore.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.FavouriteMessageListAdapter;
import im.helmsman.helmsmanandroid.inet.model.FavouriteNotifitcationMessageListResultModel.MessagesBean;
import im.helmsman.helmsmanandroid.presenter.FavouriteMessagePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.FavouriteMessageView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FavouriteMessageActivity extends Mvp2BaseActivity<FavouriteMessageView, FavouriteMessagePresenter>
        implements OnLoadMoreListener, FavouriteMessageView, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_favourite_message_list)
    ListView lvFavouriteMessageList;
    @BindView(R.id.swipe_refresh)
    PtrClassicFrameLayout swipeRefresh;
    private List<MessagesBean> datas = new ArrayList<>();
    private FavouriteMessageListAdapter adapter;
    /**
     * True from the first request until the presenter answers it with data or an error.
     */
    private boolean initialFetchPending;

    @Override
    public FavouriteMessagePresenter initPresenter() {
        return new FavouriteMessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_message);
        ButterKnife.bind(this);
        setStatusBar(R.color.red_state);
        adapter = new FavouriteMessageListAdapter(datas);
        lvFavouriteMessageList.setAdapter(adapter);
        lvFavouriteMessageList.setOnItemClickListener(this);
        // A fetch is requested here, and autoRefresh 200 ms later triggers onRefreshBegin, which
        // clears the list and asks the presenter again once this fetch has answered.
        initialFetchPending = true;
        presenter.getFravouriteMessageNotifitcations();
        swipeRefresh.setPtrHandler(new OnRefreshListener());
        swipeRefresh.setOnLoadMoreListener(this);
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
    public void initListView(List<MessagesBean> dates) {
        initialFetchPending = false;
        // Appends, so load-more pages extend the list; a refresh starts from an empty list because
        // onRefreshBegin clears datas first.
        datas.addAll(dates);
        adapter.notifyDataSetChanged();
        swipeRefresh.refreshComplete();
    }

    @Override
    public void showLoadDataFaileMessage(String message) {
        initialFetchPending = false;
        // The presenter's message is not shown; a fixed failure string is used instead.
        ViewUtils.ShowToast(R.string.loaddatafailed);
        swipeRefresh.refreshComplete();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes datas directly, as no header view is added to this list.
        MessagesBean messagesBean = datas.get(i);
        int messageId = messagesBean.getId();
        int routeId = messagesBean.getRoute_id();
        // Opens the comment screen with the message id, the route id and a since-id of 0.
        Intent intent = new Intent(this, CommentContentActivity.class);
        intent.putExtra("messageid", messageId);
        intent.putExtra("sinceid", 0);
        intent.putExtra("routeid", routeId);
        this.startActivity(intent);
    }

    class OnRefreshListener extends PtrDefaultHandler {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The list is emptied before the new request. Load-more stays off until the presenter
            // calls enableLoadMore. While the first fetch is pending, its answer completes the refresh.
            if (initialFetchPending) {
                return;
            }
            datas.clear();
            presenter.refresh();
            adapter.notifyDataSetChanged();
            disableLoadMore();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activityStack is inherited; when it is empty after super.onDestroy, MainActivity is
        // started from here.
        if (activityStack.size() == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
