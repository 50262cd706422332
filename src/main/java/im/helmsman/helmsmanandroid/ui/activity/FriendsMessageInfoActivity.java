/*
 * Shows one user's profile header (avatar, name, description, follower and following counts,
 * follow button) above a list of that user's messages. It acts as the view of an MVP pair: the
 * presenter does the requests and the view methods here receive the results. Loading starts from
 * the launching intent. A username is first resolved to an id through getUserId; otherwise the
 * userId extra is used directly. Pull-to-refresh reloads the message list, load-more appends to
 * it, and three event-bus messages clear the list and reload everything. Tapping a message opens
 * MessageDetailActivity with that message's fields and route waypoints as extras.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.FriendsMessageInfoAdapter;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.presenter.FriendMessageInfoPersenterImp;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.FriendsMessageInfoView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 好友的MessageInfo
 */

public class FriendsMessageInfoActivity extends Mvp2BaseActivity<FriendsMessageInfoView, FriendMessageInfoPersenterImp> implements AdapterView.OnItemClickListener, View.OnClickListener, FriendsMessageInfoView {
    private PtrClassicFrameLayout pcfRefresh;
    private ListView lvMessageList;

    private FriendsMessageInfoAdapter adapter;
    /**
     * Backing list handed to the adapter once. It is only mutated in place and never reassigned,
     * so the adapter always sees the same list after each notifyDataSetChanged.
     */
    private List<GetFriendsMessageResultModel.MessagesBean> datas = new ArrayList<>();
    private TextView tvFollower, tvFollowing;
    private CircleImageView civAvatar;
    private TextView tvName;
    private TextView tvContent;

    private String avatarUrl;

    private String userName;
    private int userId;
    private ProgressBar pbloding;

    /**
     * Set by changeFollowTextViewState; it decides whether a tap on ivFollow follows or unfollows.
     */
    private boolean isFollow = false;
    private ImageView ivFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_message_info);
        setStatusBar(R.color.red_state);
        // Registered before any request, so the three @Subscribe handlers below can receive events
        // for the whole life of the screen.
        registerEventBus();
        Intent intent = getIntent();
        userName = intent.getStringExtra("username");
        // 0 is used when no userId extra is given; this value is only consulted when username is
        // absent.
        userId = intent.getIntExtra("userId", 0);
        getDataByInet();
        initView();
        initEvent();
        // The progress bar lives in the list header, so it can only be shown after initView has
        // inflated it; hideProgressBar hides it again.
        pbloding.setVisibility(View.VISIBLE);
    }

    /**
     * 通过网络获取数据
     */
    private void getDataByInet() {
        // A username needs a lookup first. getUserId receives the resolved id and then requests
        // messages and profile with it.
        if (userName != null)
            presenter.getUserIdByUserName(userName);
        else {
            presenter.getFriendsMessageInfo(userId);
            presenter.getUserInfoById(userId);
        }
    }

    @Override
    public FriendMessageInfoPersenterImp initPresenter() {
        return new FriendMessageInfoPersenterImp();
    }

    private void initView() {
        pcfRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptr_friendsmessageinfo_refresh);
        lvMessageList = (ListView) findViewById(R.id.lv_friendmessageinfo_messagelist);
        lvMessageList = (ListView) findViewById(R.id.lv_friendmessageinfo_messagelist);
        adapter = new FriendsMessageInfoAdapter(datas, this);
        lvMessageList.setAdapter(adapter);
        // The header is inflated without a parent and added as ListView row 0. List positions are
        // therefore one ahead of indices in datas (see onItemClick).
        View headerViewf = LayoutInflater.from(this).inflate(R.layout.item_friends_message_info_headerview, null);
        pbloding = (ProgressBar) headerViewf.findViewById(R.id.pb_friendsmessageinfo_progress);
        ivFollow = (ImageView) headerViewf.findViewById(R.id.iv_friendsmessageinfo_follow);
        lvMessageList.addHeaderView(headerViewf);
        tvFollower = (TextView) findViewById(R.id.tv_friendmessageinfo_follower);
        tvFollowing = (TextView) findViewById(R.id.tv_friendmessageinfo_follow);
        civAvatar = (CircleImageView) findViewById(R.id.civ_friendsmessageinfo_avatar);
        tvName = (TextView) findViewById(R.id.tv_friendsmessageinfo_name);
        tvContent = (TextView) findViewById(R.id.tv_friendsmessageinfo_content);
        // Shows the intent's username at once. setFriendName replaces it when the profile arrives.
        // The value is null when only an id was given.
        tvName.setText(userName);
    }

    private void initEvent() {
        ivFollow.setOnClickListener(this);
        pcfRefresh.setPtrHandler(new OnRefreshListener());
        pcfRefresh.setOnLoadMoreListener(new LoadMoreListener());
        tvFollower.setOnClickListener(this);
        tvFollowing.setOnClickListener(this);
        civAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(civAvatar)) {
            // No avatar url has arrived yet through setAvatar, so there is nothing to open.
            if (avatarUrl == null)
                return;
            Intent intent = new Intent(FriendsMessageInfoActivity.this, AvatarActivity.class);
            intent.putExtra("avatarurl", avatarUrl);
            startActivity(intent);
        } else if (view.equals(ivFollow)) {
            // The header progress bar is shown while the request runs. isFollow picks unfollow or
            // follow for the same userId.
            pbloding.setVisibility(View.VISIBLE);
            if (isFollow) {
                presenter.cancelFollowUserById(userId);
            } else {
                presenter.followFriend(userId);
            }
        } else if (view.equals(tvFollowing)) {
            // Both count labels open FriendsActivity for this user, on the following or the
            // follower page respectively.
            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra("index",FriendsActivity.SELECT_FOLLOWING);
            intent.putExtra("userid", userId);
            startActivity(intent);
        } else if (view.equals(tvFollower)) {
            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra("index",FriendsActivity.SELECT_FOLLOWER);
            intent.putExtra("userid", userId);
            startActivity(intent);
        }
    }

    @Override
    public void setFollowerCount(int follower) {
        // Example: a follower count of 12 renders as 12, two line breaks, then the localized
        // follower label.
        tvFollower.setText(follower + "\n\n" + getString(R.string.friendsactivity_Follower));
    }

    @Override
    public void setFollowingCount(int following) {
        tvFollowing.setText(following + "\n\n" + getString(R.string.friendsactivity_following));
    }

    @Override
    public void setContent(String description) {
        tvContent.setText(description);
    }

    @Override
    public void setAvatar(String avatar_url) {
        this.avatarUrl = avatar_url;
        // The url is kept so an avatar tap can open AvatarActivity with it; Glide loads the image
        // into the circle view asynchronously.
        Glide.with(FriendsMessageInfoActivity.this).load(avatar_url).into(civAvatar);
    }

    @Override
    public void showNoMoreMessageMessage() {
        ViewUtils.ShowToast(getString(R.string.no_message));
    }

    @Override
    public void loadDataFailed(String error) {
        // The error text is appended directly after the localized failure prefix.
        ViewUtils.ShowToast(getString(R.string.loaddatafailed) + error);
    }

    @Override
    public void refreshListView(List<GetFriendsMessageResultModel.MessagesBean> messageInfoDatas) {
        // Replaces the whole list, as after a first load or a pull-to-refresh. The item click
        // listener is attached only once data has arrived.
        datas.clear();
        datas.addAll(messageInfoDatas);
        adapter.notifyDataSetChanged();
        lvMessageList.setOnItemClickListener(this);
    }

    @Override
    public void addDataTolistView(List<GetFriendsMessageResultModel.MessagesBean> messageInfoDatasLoadMore) {
        // Appends a load-more page after the existing rows without clearing them.
        datas.addAll(messageInfoDatasLoadMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void disableLoadMore() {
        // These two toggle whether the frame offers load-more; loadMoreComplete and
        // refreshComplete end its running indicators.
        pcfRefresh.setLoadMoreEnable(false);
    }

    @Override
    public void enableLoadMore() {
        pcfRefresh.setLoadMoreEnable(true);
    }

    @Override
    public void loadmoreComplete() {
        pcfRefresh.loadMoreComplete(true);
    }

    @Override
    public void refreshComplete() {
        pcfRefresh.refreshComplete();
    }

    @Override
    public void setFriendName(String user_name) {
        tvName.setText(user_name);
    }

    @Override
    public void hideProgressBar() {
        pbloding.setVisibility(View.GONE);
    }

    @Override
    public void hideFollowTextView() {
        ivFollow.setVisibility(View.GONE);
    }

    @Override
    public void showFollowTextView() {
        ivFollow.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeFollowTextViewState(String state, boolean isFollow) {
        // Stores the new state for the next ivFollow tap. The state string is not used here; only
        // the flag picks the icon.
        this.isFollow = isFollow;
        if (isFollow) {
            ivFollow.setImageResource(R.drawable.icon_userinfo_unfollow);
        } else {
            ivFollow.setImageResource(R.drawable.icon_userinfo_follow);
        }
    }

    /**
     * 不能关注
     *
     * @param msg 不能关注的理由
     */
    @Override
    public void showFollowFailedMessage(String msg) {
        ViewUtils.ShowToast(getString(R.string.followfailed) + msg);
    }

    /**
     * 不能取消关注
     *
     * @param msg 不能取消关注的理由
     */
    @Override
    public void showCacncelFollowUserFailedMessage(String msg) {
        ViewUtils.ShowToast(getString(R.string.cancelfollowfailed));
    }

    @Override
    public void getUserId(int id) {
        // Receives the username lookup result. It stores the resolved id so refresh, load-more and
        // follow use it, then requests messages and profile.
        this.userId = id;
        presenter.getFriendsMessageInfo(id);
        presenter.getUserInfoById(id);
    }

    @Override
    public void initFragment() {

    }

    /**
     * listView的条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view. Example: tapping the first message gives position 1,
        // which becomes index 0 in datas.
        if (position == 0)
            return;
        position--;
        Log.e("onItemClick", position + "");
        List<MLatLng> latLngList;
        Intent intent;
        Bundle bundle = new Bundle();
        //当前messageInfo发布者的头像
        String avatar_url = datas.get(position).getAuthor().getAvatar_url();
        //当前messageInfo是否被点赞
        boolean is_favourite = datas.get(position).getRoute().isIs_favourite();
        //当前messageInfo的内容
        String description = datas.get(position).getDescription();
        //当前messageInfo的发布者的ID
        int userId = datas.get(position).getAuthor().getId();
        //当前messageInfo的Id
        int message_id = datas.get(position).getId();
        //当前messageInfo的路径的identifier
        String map_identifer = datas.get(position).getRoute().getIdentifier();
        //当前messageInfo的路径名称
        String route_name = datas.get(position).getRoute().getRoute_name();
        //当前messageInfo的下载次数
        int route_download_count = datas.get(position).getRoute_download_count();
        //当前messageInfo的评论数
        int comment_count = datas.get(position).getMessage_comment_count();
        //当前messageInfo下载的路径的Id
        int route_id = datas.get(position).getRoute().getRoute_id();
        String map_url = datas.get(position).getRoute().getStatic_image_url();
        //路径的航点数量
        int waypoint_count = datas.get(position).getRoute().getWaypoint_count();
        //当前messageInfo的路径长度
        float distance = datas.get(position).getRoute().getDistance();
        //所有航点坐标集合
        List<GetFriendsMessageResultModel.MessagesBean.RouteBean.WaypointsBean> waypoints = datas.get(position).getRoute().getWaypoints();
        // Each waypoint becomes an MLatLng in route order. The cast when filling the bundle holds
        // because an ArrayList is built here.
        latLngList = new ArrayList<>();
        for (GetFriendsMessageResultModel.MessagesBean.RouteBean.WaypointsBean waypoint : waypoints) {
            MLatLng latLng = new MLatLng(waypoint.getLatitude(), waypoint.getLongitude());
            latLngList.add(latLng);
        }
        bundle.putParcelableArrayList("latlngs", (ArrayList<? extends Parcelable>) latLngList);
        intent = new Intent(FriendsMessageInfoActivity.this, MessageDetailActivity.class);

        intent.putExtra("avatarurl", avatar_url);
        intent.putExtra("islike", is_favourite);
        intent.putExtra("description", description);
        intent.putExtra("userid", userId);
        intent.putExtra("messageid", message_id);
        intent.putExtra("identifier", map_identifer);
        intent.putExtra("routename", route_name);
        intent.putExtra("downloadcount", route_download_count);
        intent.putExtra("commentcount", comment_count);
        intent.putExtra("routeid", route_id);
        intent.putExtra("mapurl", map_url);
        intent.putExtra("waypointcount", waypoint_count);
        intent.putExtra("distance", distance);
        // The waypoint bundle, under key latlngs, is merged into the intent's extras alongside the
        // scalar fields above.
        intent.putExtras(bundle);
        FriendsMessageInfoActivity.this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发表评论后重新刷新页面
     */
    @Subscribe
    public void onEventMainThread(SendCommentSuccessMessage message) {
        // Clearing first empties the list on screen until new results arrive. With a username,
        // getDataByInet runs the lookup again.
        datas.clear();
        adapter.notifyDataSetChanged();
        getDataByInet();
    }

    /**
     * 路径下载成功后刷新页面
     */
    @Subscribe
    public void onEventMainThread(DowloadCompleteMessage message) {
        datas.clear();
        adapter.notifyDataSetChanged();
        getDataByInet();
    }

    /**
     * 点赞成功后刷新页面
     */
    @Subscribe
    public void onEventMainThread(LikeRouteSucessMessage message) {
        datas.clear();
        adapter.notifyDataSetChanged();
        getDataByInet();
    }

    /**
     * 刷新
     */
    class OnRefreshListener extends PtrDefaultHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Reloads only the message list for the current userId; profile info is not requested
            // again.
            presenter.getFriendsMessageInfo(userId);
        }
    }

    /**
     * 加载更多
     */
    class LoadMoreListener implements OnLoadMoreListener {
        @Override
        public void loadMore() {
            // Uses the current userId, which getUserId may have replaced after a username lookup.
            presenter.loadMoreFriendMessageInfo(userId);
        }
    }
}
