/*
 * Shows a paged list of route entries from the presenter in a RecyclerView with pull-to-refresh
 * and load-more. A refresh replaces the shared datas list through setRecyclerViewData, and
 * load-more appends to it through addRecyclerViewData; the header-and-footer wrapper is always the
 * adapter that gets notified. Load-more is turned on after a successful refresh and off after a
 * failed one. Comment and like events re-run the refresh.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.MyShareRouteAdapter;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.presenter.MyShareRoutePresenter;
import im.helmsman.helmsmanandroid.ui.common.BaseV4Fragment;
import im.helmsman.helmsmanandroid.ui.view.MyShareRouteRouteView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyShareRouteFragment extends BaseV4Fragment<MyShareRouteRouteView, MyShareRoutePresenter> implements MyShareRouteRouteView {
    private View mViewParent;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView mRvContent;
    private MyShareRouteAdapter adapter;
    private List<LikeRouteListModel.MessagesBean> datas = new ArrayList<>();
    private RecyclerAdapterWithHF adapterWithHF;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        mViewParent = inflater.inflate(R.layout.fragment_myshare_route, null);
        initView();
        setRecycleViewAdapter();
        initEvent();
        // Registered after the views exist, because both event handlers call autoRefresh on the
        // refresh layout.
        registerEventBus();
        return mViewParent;
    }

    private void initView() {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mViewParent.findViewById(R.id.ptr_userfavourite);
        mRvContent = (RecyclerView) mViewParent.findViewById(R.id.rv_favourite_route);
    }

    private void initEvent() {
        ptrClassicFrameLayout.setOnLoadMoreListener(new onRecyclerViewLoadMorelistener());
        ptrClassicFrameLayout.setPtrHandler(new onRecyclerViewRefreshListener());

    }

    private void setRecycleViewAdapter() {
        // The adapter shares the datas list, and the HF wrapper below is what the RecyclerView
        // shows.
        adapter = new MyShareRouteAdapter(getActivity(), datas);
        adapterWithHF = new RecyclerAdapterWithHF(adapter);
        //自动加载第一页
        presenter.getMyFavouriteRoute();
        mRvContent.setAdapter(adapterWithHF);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(50).build());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 200);

    }

    @Override
    public MyShareRoutePresenter initPresenter() {
        return new MyShareRoutePresenter();
    }

    class onRecyclerViewRefreshListener extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            presenter.getMyFavouriteRoute();
        }
    }

    class onRecyclerViewLoadMorelistener implements OnLoadMoreListener {

        @Override
        public void loadMore() {
            presenter.loadMore();

        }
    }


    @Override
    public void showRefreshSuccessMessage() {
        // Load-more is enabled only once a refresh has succeeded and disabled again on failure.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ViewUtils.ShowToast(R.string.RefreshSuccessMessage);
    }

    @Override
    public void enableLoadMore() {
    }



    @Override
    public void showRefreshFailedMessage(String e) {
        ViewUtils.ShowToast(getString(R.string.RefreshFailedMessage) + e);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
    }


    @Override
    public void RefreshComplete() {
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void LoadMoreComplete() {
        // Only ends the footer when a load-more is actually running, so the end of a plain refresh
        // leaves the footer alone.
        if (ptrClassicFrameLayout.isLoadingMore()) {
            ptrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void noMessage() {
        ViewUtils.ShowToast(R.string.no_message);
    }

    @Override
    public void setRecyclerViewData(List<LikeRouteListModel.MessagesBean> list) {
        // A refresh replaces the whole list, while addRecyclerViewData below appends a page.
        datas.clear();
        datas.addAll(list);
        // The wrapper must be notified so that its header and footer positions stay in step with
        // datas.
        adapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void addRecyclerViewData(List<LikeRouteListModel.MessagesBean> list) {
        datas.addAll(list);
        adapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void dismissDiaLog() {
        ptrClassicFrameLayout.refreshComplete();
    }

    @Subscribe
    public void onEventMainThread(SendCommentSuccessMessage message) {
        // Refetches the first page so the list shows a newly sent comment or like.
        ptrClassicFrameLayout.autoRefresh();
    }

    @Subscribe
    public void onEventMainThread(LikeRouteSucessMessage message) {
        ptrClassicFrameLayout.autoRefresh();
    }
}
