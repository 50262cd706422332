/*
 * Shows a list of route messages loaded by MyRoutePresenterImp, with pull-to-refresh and
 * load-more, and shows a login hint instead when no user is signed in. BaseV4Fragment provides the
 * presenter field from initPresenter. The first load runs in onActivityCreated when signed in.
 * onStart switches between the list and the hint and remembers, through fetchOnLogin, to load once
 * after a later sign-in. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroy. While registered, it receives download, like and comment events that update counts on
 * the item at the given position in listData and then refresh the wrapping adapter.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.HomeRouteAdapter;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.presenter.MyRoutePresenterImp;
import im.helmsman.helmsmanandroid.ui.activity.LoginActivity;
import im.helmsman.helmsmanandroid.ui.activity.MyFollowingRouteActivity;
import im.helmsman.helmsmanandroid.ui.common.BaseV4Fragment;
import im.helmsman.helmsmanandroid.ui.view.MyRouteView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeRouteFragment extends BaseV4Fragment<MyRouteView, MyRoutePresenterImp>
    implements MyRouteView, View.OnClickListener, DialogInterface.OnDismissListener {
  private View view;
  private RecyclerView mRvContent;
  private CardView cardView;
  private PtrClassicFrameLayout mRefresh;
  private ImageView ivEmpyImage;
  private HomeRouteAdapter adapter;
  private ProgressDialog progressDialog;
  private RecyclerAdapterWithHF adapterWithHF;
  /**
   * Backing list handed to HomeRouteAdapter. Event handlers index into it by position, so those
   * positions must match its current order.
   */
  private List<LikeRouteListModel.MessagesBean> listData = new ArrayList<>();
  private Button btnLogin;
  private RelativeLayout relHint;
  /**
   * Set when onStart finds no signed-in user. The next onStart that finds a user clears it and
   * fetches once. Example: signed out, the flag is set, the user goes to LoginActivity and signs
   * in, and on return onStart fetches and resets the flag, so later onStarts do not fetch again.
   */
  private boolean fetchOnLogin;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_friend_route, null);
    initView();
    initEvent();
    setRecycleView();
    // onCreateView can run again for the same instance while the registration lasts until
    // onDestroy, and EventBus throws if a subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The flag starts false, so the onStart that follows this call does not issue a second fetch.
    if (UserMe.isLogin()){
      presenter.getMyRouteListData();
    }
  }

  @Override public void onStart() {
    super.onStart();
    if (UserMe.isLogin()){
      mRefresh.setVisibility(View.VISIBLE);
      relHint.setVisibility(View.GONE);
      if (fetchOnLogin) {
        fetchOnLogin = false;
        presenter.getMyRouteListData();
      }
    }else {
      fetchOnLogin = true;
      mRefresh.setVisibility(View.GONE);
      relHint.setVisibility(View.VISIBLE);
      // The card stays visible while signed out; setRecyclerView and showEmpyBoatIcon hide it.
      cardView.setVisibility(View.VISIBLE);
    }
  }

  private void initView() {
    cardView = (CardView) view.findViewById(R.id.cardview2);
    ivEmpyImage = (ImageView) view.findViewById(R.id.iv_empy_boat);
    relHint = (RelativeLayout) view.findViewById(R.id.rel_trip);
    btnLogin = (Button) view.findViewById(R.id.btn_sinin);
    mRvContent = (RecyclerView) view.findViewById(R.id.rv_my_following_route);
    mRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.srl_my_following_route);
    // The adapter receives this fragment and the shared listData.
    adapter = new HomeRouteAdapter(this, listData);
    adapterWithHF = new RecyclerAdapterWithHF(adapter);
    mRvContent.setAdapter(adapterWithHF);
  }

  @Override public MyRoutePresenterImp initPresenter() {
    // The 1 passed to the presenter is fixed for this fragment.
    return new MyRoutePresenterImp(this, 1);
  }

  @Override public void onDestroy() {
    // Balances the registration in onCreateView so the bus stops delivering events to a destroyed
    // fragment.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void initEvent() {
    btnLogin.setOnClickListener(this);
    mRefresh.setPtrHandler(new onRefreshListener());
    mRefresh.setOnLoadMoreListener(new onLoadMoreListener());
  }

  private void setRecycleView() {
    mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
    // 50-pixel white dividers, which in practice act as spacing between the route cards.
    mRvContent.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(50)
        .color(0xffffffff)
        .build());
  }

  @Override public void showGetDataErrorMsg(String message) {
    // getString needs the fragment to be attached, so a failure reported after detachment is
    // dropped rather than throwing IllegalStateException.
    if (isAdded()) {
      ViewUtils.ShowToast(getString(R.string.loaddatafailed));
    }
  }

  @Override public void enableLoadMore() {
    mRefresh.setLoadMoreEnable(true);
  }

  @Override public void disableLoadMore() {
    mRefresh.setLoadMoreEnable(false);
  }

  @Override public void loadmoreComplete() {
    mRefresh.loadMoreComplete(true);
  }

  @Override public void refreshComplete() {
    mRefresh.refreshComplete();
  }

  /**
   * Replaces the whole list and hides the card. An empty result hides the list and shows the hint;
   * for example, an empty list leaves mRefresh GONE and relHint VISIBLE.
   */
  @Override public void setRecyclerView(List<LikeRouteListModel.MessagesBean> messagesBeanList) {
    listData.clear();
    listData.addAll(messagesBeanList);
    adapter.notifyDataSetChanged();
    cardView.setVisibility(View.GONE);
    if (messagesBeanList.isEmpty()) {
      mRefresh.setVisibility(View.GONE);
      relHint.setVisibility(View.VISIBLE);
    } else {
      mRefresh.setVisibility(View.VISIBLE);
      relHint.setVisibility(View.GONE);
    }
  }

  @Override public void addDataToRecycler(List<LikeRouteListModel.MessagesBean> addList) {
    listData.addAll(addList);
    adapter.notifyDataSetChanged();
  }

  @Override public void showProgress() {
    // Each call creates a new dialog and keeps only the latest in the field, which is the one
    // hideProgress dismisses.
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setTitle(R.string.loading);
    progressDialog.show();
  }

  @Override public void hideProgress() {
    // The null check covers hideProgress being called before any showProgress.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override public MyRoutePresenterImp getPresenter() {
    return presenter;
  }

  @Override public void showLoginFaileMessage(String message) {
    ViewUtils.ShowToast(R.string.loginerror);
  }

  /**
   * Shown when there is nothing to list: the refresh area and the card are hidden, and the
   * empty-boat image and the hint are shown.
   */
  @Override public void showEmpyBoatIcon() {
    mRefresh.setVisibility(View.GONE);
    ivEmpyImage.setVisibility(View.VISIBLE);
    relHint.setVisibility(View.VISIBLE);
    cardView.setVisibility(View.GONE);
  }

  @Override public void onClick(View v) {
    // Only the login button is handled; clicks from any other view are ignored.
    if (v.equals(btnLogin)) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    }
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    // After a dialog closes while still signed out, the host switches to page 0. The host must be
    // MyFollowingRouteActivity, or the cast fails.
    if (!UserMe.isLogin()) {
      ((MyFollowingRouteActivity) getActivity()).selectPageIndex(0);
    }
  }

  @Override public void dimissLoginProgress() {

  }

  /**
   * A pull reloads the first page from the presenter.
   */
  class onRefreshListener extends PtrDefaultHandler {

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      presenter.getMyRouteListData();
    }
  }

  class onLoadMoreListener implements OnLoadMoreListener {

    @Override public void loadMore() {
      presenter.loadMoreMyRouteListData();
    }
  }

  /**
   * With no threadMode given, EventBus 3 delivers on the posting thread; the method name does not
   * select the main thread.
   */
  @Subscribe public void onEventMainThread(DowloadCompleteMessage downloadCompleteMessage) {
    int listDataPosition = downloadCompleteMessage.getListDataPosition();
    // A position of -1 means no list item to update. Otherwise the position indexes listData
    // directly; for example, position 2 with a count of 7 sets item 2's download count to 7.
    if (listDataPosition == -1) {
      return;
    }
    int downLoadCount = downloadCompleteMessage.getDownLoadCount();
    listData.get(listDataPosition).setRoute_download_count(downLoadCount);
    adapterWithHF.notifyDataSetChangedHF();
  }

  @Subscribe public void onEventMainThread(LikeRouteSucessMessage likeRouteSucessMessage) {
    int position = likeRouteSucessMessage.getPosition();
    if (position == -1) {
      return;
    }
    LikeRouteListModel.MessagesBean messagesBean = listData.get(position);
    // Counts the like locally: a favourite count of 4 becomes 5, and the route is marked as a
    // favourite.
    messagesBean.setRoute_favourite_count(messagesBean.getRoute_favourite_count() + 1);
    messagesBean.getRoute().setIs_favourite(true);
    adapterWithHF.notifyDataSetChangedHF();
  }

  @Subscribe public void onEventMainThread(SendCommentSuccessMessage sendCommentSuccessMessage) {
    int position = sendCommentSuccessMessage.getListdataPositionl();
    // -1 means no list item; otherwise the item at that position gets its comment count raised by
    // one, for example 3 to 4.
    if (position == -1) {
      return;
    }
    LikeRouteListModel.MessagesBean messagesBean = listData.get(position);
    messagesBean.setMessage_comment_count(messagesBean.getMessage_comment_count() + 1);
    adapterWithHF.notifyDataSetChangedHF();
  }
}
