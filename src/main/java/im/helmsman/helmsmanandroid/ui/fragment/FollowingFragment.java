/*
 * Shows a paged list of the users that the user from the hosting FriendsActivity follows, with
 * pull-to-refresh and load-more. It uses the same layout and adapter as the follower list, but
 * calls getMyFollowingList and loadMoreMyFollowing and passes mode 1 to FriendsAdapter.
 * onCreateView first builds the views and listeners, then reads the user id, creates the presenter
 * and requests the first page. Presenter callbacks replace or extend the datas list in place and
 * notify the wrapping adapter, and the refresh layout's state follows the enable, disable and
 * complete callbacks.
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

public class FollowingFragment extends Fragment implements MyFollowerView{
  private View view;
  private int userId;
  private RecyclerView mRvFollowerList;
  private FriendsPersenterImp friendsPersenter;
  private PtrClassicFrameLayout ptrClassicFrameLayout;
  private List<GetMyFollowerResultModel.UsersBean> datas = new ArrayList<>();
  private FriendsAdapter adapter;
  private RecyclerAdapterWithHF adapterWithHF;

  @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Reuses fragment_follower, so the ids looked up in initView are the same ones the follower
    // list uses.
    view = View.inflate(getActivity(), R.layout.fragment_follower, null);
    initView();
    initEvent();
    // The host must be FriendsActivity, or the cast throws ClassCastException.
    userId = ((FriendsActivity)getActivity()).userId;
    friendsPersenter = new FriendsPersenterImp(this, userId);
    friendsPersenter.getMyFollowingList(userId);
    return view;
  }
  private void initView(){
    ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_friendslist_refresh);
    mRvFollowerList = (RecyclerView) view.findViewById(R.id.rv_follower_list);
    mRvFollowerList.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The trailing 1 is what this fragment passes, where FollowerFragment passes 0.
    adapter = new FriendsAdapter(getActivity(),datas, friendsPersenter,1);
    adapterWithHF = new RecyclerAdapterWithHF(adapter);
    mRvFollowerList.setAdapter(adapterWithHF);
    // Same divider as the follower list: 4 pixels thick, inset on the left by widthConvert(216)
    // and not on the right.
    mRvFollowerList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(
        AutoLayoutExtendsUtils.widthConvert(216), 0).size(4).build());
  }
  private void initEvent(){
    ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMore());
    ptrClassicFrameLayout.setPtrHandler(new OnRereshListener());
  }
  @Override public void showFollowFailedMessage(String s) {

  }

  /**
   * The list is emptied before copying, so the argument must not be this.datas itself.
   */
  @Override public void refreshRecyclerView(List<GetMyFollowerResultModel.UsersBean> datas) {
    this.datas.clear();
    this.datas.addAll(datas);
    adapterWithHF.notifyDataSetChanged();
  }

  @Override public void addDataToRecycler(List<GetMyFollowerResultModel.UsersBean> addData) {
    this.datas.addAll(addData);
    adapterWithHF.notifyDataSetChanged();
  }

  @Override public void showNoMoreDataMessage() {
    ViewUtils.ShowToast(R.string.no_message);
  }

  /**
   * Shows a fixed load-failed string and ignores the message.
   */
  @Override public void showGetDataFailedMessage(String message) {
    ViewUtils.ShowToast(MyApplication.getInstance().getString(R.string.loaddatafailed));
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

  /**
   * Unlike FollowerFragment, this does not check isLoadingMore before signalling completion.
   */
  @Override public void loadMoreComplete() {
    ptrClassicFrameLayout.loadMoreComplete(true);
  }

  /**
   * A pull reloads the first page of followed users for userId.
   */
  class OnRereshListener extends PtrDefaultHandler{
    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      friendsPersenter.getMyFollowingList(userId);
    }
  }

  /**
   * Load-more asks the presenter for the next page of followed users; the results come back
   * through addDataToRecycler.
   */
  class OnLoadMore implements OnLoadMoreListener{
    @Override public void loadMore() {
      friendsPersenter.loadMoreMyFollowing(userId);
    }
  }
}
