/*
 * Searches users by name and shows them in a list with follow buttons and paged loading. Each text
 * change starts a fresh search through the presenter, which calls back into loadDataToList to
 * replace the rows, while a load-more gesture asks for the next page to be appended. Follow taps
 * hand the row position to the presenter, which then updates that row's button state through the
 * adapter. Tapping a row opens that user's profile screen with their id. The presenter also
 * decides whether load-more stays enabled through closeLoadMore and openLoadMode.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.tt.whorlviewlibrary.WhorlView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.AddFriendsListAdapter;
import im.helmsman.helmsmanandroid.inet.model.FindFriendsResultModel;
import im.helmsman.helmsmanandroid.presenter.AddFriendsPresenterImp;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.AddFriendsView;
import im.helmsman.helmsmanandroid.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class AddFrinedsActivity extends Mvp2BaseActivity<AddFriendsView, AddFriendsPresenterImp> implements AddFriendsView, SearchView.OnSearchViewTextChangeListener, OnLoadMoreListener, AddFriendsListAdapter.OnFollowOnClickListener, AdapterView.OnItemClickListener {

    /**
     * The row data for the adapter; it is changed in place and the adapter is told with
     * notifyDataSetChanged.
     */
    private List<FindFriendsResultModel.UsersBean> datas = new ArrayList<>();
    private AddFriendsListAdapter adapter;
    /**
     * Decides whether the next result replaces the rows (false, a new search) or is appended to
     * them (true, a further page).
     */
    private boolean isLoadMore = false;
    @BindView(R.id.seachview_addFriends_searchfiends_)
    SearchView searchView;
    @BindView(R.id.lv_addfriend_friendlist)
    ListView lvFriendList;
    @BindView(R.id.whorlview_addfriend_progressbar)
    WhorlView progressbar;
    @BindView(R.id.ptr_addfriends_refresh)
    PtrClassicFrameLayout ptrAddfriendsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frineds);
        ButterKnife.bind(this);
        adapter = new AddFriendsListAdapter(this, datas);
        searchView.setOnSearchViewTextChangeListener(this);
        ptrAddfriendsRefresh.setOnLoadMoreListener(this);
        adapter.setOnFollowClickListener(this);
        lvFriendList.setAdapter(adapter);
        lvFriendList.setOnItemClickListener(this);
        // Pull-to-refresh reloads nothing; it only ends the refresh gesture straight away.
        ptrAddfriendsRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrAddfriendsRefresh.refreshComplete();
            }
        });

    }

    @Override
    public AddFriendsPresenterImp initPresenter() {
        return new AddFriendsPresenterImp();
    }


    @Override
    public void initFragment() {

    }

    @Override
    public void loadDataToList(FindFriendsResultModel model) {
        // Example: after a search has shown 20 users, a new search clears them so only its own
        // results show, while a further page adds its users after the 20.
        if (!isLoadMore) {
            datas.clear();
        }
        datas.addAll(model.getUsers());
        adapter.notifyDataSetChanged();
        // The spinner is stopped only if running, since it was started only for non-empty search
        // text.
        if (progressbar.isCircling()) {
            progressbar.stop();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadDataErrorMsg(String msg) {
        // On failure the spinner is hidden so it does not keep turning; the rows already shown
        // stay.
        if (progressbar.isCircling()) {
            progressbar.stop();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeFollowBtnState(int position, boolean isFollowing) {
        adapter.changeFollowBtnState(position, isFollowing);
    }

    /**
     * Takes an id rather than a list position, unlike changeFollowBtnState; the adapter resolves
     * it.
     */
    @Override
    public void cancelFollowBtnLoading(int id) {
        adapter.cancelFollowBtnLoading(id);
    }

    @Override
    public void closeLoadMore() {
        ptrAddfriendsRefresh.setLoadMoreEnable(false);
    }

    @Override
    public void openLoadMode() {
        ptrAddfriendsRefresh.setLoadMoreEnable(true);
    }

    @Override
    public void loadMoreComplete() {
        // Only ends a load-more that is actually in progress.
        if (ptrAddfriendsRefresh.isLoadingMore())
            ptrAddfriendsRefresh.loadMoreComplete(true);
    }


    @Override
    public void onTextChange(String changeText) {
        // Reset before searching so that the results of this query replace the list instead of
        // being appended.
        isLoadMore = false;
        presenter.searchFriendsByUserName(changeText);
        // Empty text still reaches the presenter, but the spinner is shown only for real input and
        // is never started twice.
        if (!TextUtils.isEmpty(changeText) && !progressbar.isCircling()) {
            progressbar.start();
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissFollowingDialog() {

    }

    @Override
    public void showFollowingDialog() {

    }


    @Override
    public void loadMore() {
        presenter.loadMoreFriendsByUserName();
        // Set so the page the presenter returns is appended to the current rows instead of
        // replacing them.
        isLoadMore = true;
    }

    @Override
    public void onClick(int position) {
        presenter.followFriendById(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of the data list open nothing.
        if (datas.size() > position) {
            int userId = datas.get(position).getId();
            Intent intent = new Intent(this, FriendsMessageInfoActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
}
