/*
 * Shows a paged list of the followers of the user whose id is read from the hosting
 * FriendsActivity, with pull-to-refresh and load-more. onCreateView creates the presenter with
 * this fragment as its view and asks for the first page, then builds the RecyclerView and the
 * refresh layout. The presenter answers through the MyFollowerView callbacks. refreshRecyclerView
 * replaces the contents of datas and addDataToRecycler appends to it, while the enable, disable
 * and complete callbacks drive the PtrClassicFrameLayout. The fragment hands the datas list object
 * to FriendsAdapter and afterwards only changes it in place, announcing each change on the
 * wrapping adapter.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.FriendsAdapter;
import im.helmsman.helmsmanandroid.inet.model.GetMyFollowerResultModel;
import im.helmsman.helmsmanandroid.presenter.FriendsPersenterImp;
import im.helmsman.helmsmanandroid.ui.activity.FriendsActivity;
import im.helmsman.helmsmanandroid.ui.view.MyFollowerView;
import im.helmsman.helmsmanandroid.utils.AutoLayoutExtendsUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowerFragment extends Fragment implements MyFollowerView {
  private View view;
  private int userid;
  private RecyclerView mRvFollowerList;
  private FriendsPersenterImp friendsPersenter;
  private PtrClassicFrameLayout ptrClassicFrameLayout;
  private List<GetMyFollowerResultModel.UsersBean> datas = new ArrayList<>();
  private FriendsAdapter adapter;
  private RecyclerAdapterWithHF adapterWithHF;

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    view = View.inflate(getActivity(), R.layout.fragment_follower, null);
    // The cast requires the host to be FriendsActivity; any other host throws ClassCastException
    // here.
    userid = ((FriendsActivity) getActivity()).userId;
    friendsPersenter = new FriendsPersenterImp(this, userid);
    friendsPersenter.getMyFollowerList(userid);
    initView();
    initEvent();
    return view;
  }

  private void initView() {
    ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_friendslist_refresh);
    mRvFollowerList = (RecyclerView) view.findViewById(R.id.rv_follower_list);
    mRvFollowerList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The trailing 0 is what this fragment passes to FriendsAdapter; FollowingFragment passes 1 to
    // the same adapter.
    adapter = new FriendsAdapter(getActivity(), datas, friendsPersenter,0);
    // The RecyclerView is given the wrapper, so data changes are announced on adapterWithHF and
    // not on adapter.
    adapterWithHF = new RecyclerAdapterWithHF(adapter);
    mRvFollowerList.setAdapter(adapterWithHF);
    // Adds 4-pixel dividers inset on the left by widthConvert(216) and not inset on the right.
    mRvFollowerList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(4)
        .margin(
        AutoLayoutExtendsUtils.widthConvert(216), 0).build());
  }

  private void initEvent() {
    ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMore());
    ptrClassicFrameLayout.setPtrHandler(new OnRereshListener());
  }

  /**
   * Clears first and then copies, so the argument must be a different list from this.datas;
   * passing the field itself would leave the list empty.
   */
  @Override public void refreshRecyclerView(List<GetMyFollowerResultModel.UsersBean> datas) {
    this.datas.clear();
    this.datas.addAll(datas);
    adapterWithHF.notifyDataSetChanged();
  }

  @Override public void addDataToRecycler(List<GetMyFollowerResultModel.UsersBean> addData) {
    datas.addAll(addData);
    adapterWithHF.notifyDataSetChanged();
  }

  @Override public void showNoMoreDataMessage() {
    ViewUtils.ShowToast(R.string.no_message);
  }

  /**
   * The message argument is ignored; a fixed load-failed string is shown.
   */
  @Override public void showGetDataFailedMessage(String message) {
    ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.loaddatafailed));
  }

  /**
   * The argument is ignored here too; a fixed follow-failed string is shown.
   */
  @Override public void showFollowFailedMessage(String massage) {
    ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.followfailed));
  }

  @Override public void refreshComplete() {
    ptrClassicFrameLayout.refreshComplete();
  }

  @Override public void enableLoadMore() {
    ptrClassicFrameLayout.setLoadMoreEnable(true);
  }

  @Override public void disableLoadMore() {
    ptrClassicFrameLayout.setLoadMoreEnable(false);
  }

  @Override public void loadMoreComplete() {
    // Completion is signalled only while a load-more is actually running, so a call at any other
    // time leaves the footer alone.
    if (ptrClassicFrameLayout.isLoadingMore()){
      ptrClassicFrameLayout.loadMoreComplete(true);
    }
  }

  /**
   * A pull reloads the first page through getMyFollowerList. When a pull may start is inherited
   * from PtrDefaultHandler.
   */
  class OnRereshListener extends PtrDefaultHandler{

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      friendsPersenter.getMyFollowerList(userid);
    }
  }

  /**
   * Reaching the end of the list asks the presenter for the next page of followers. The results
   * arrive through addDataToRecycler.
   */
  class OnLoadMore implements OnLoadMoreListener{

    @Override public void loadMore() {
      friendsPersenter.loadMoreMyFollower(userid);
    }
  }
}
