/*
 * Shows one route message (map image, author, time, text and counts) in a list header, with its
 * comments as list rows below. onCreate asks the presenter for the message and the first page of
 * comments, and the answers arrive through getMessageSuccess and initListView. Pull-up paging goes
 * to the presenter through MyOnLoadMoreListener. A long press stores the chosen comment's id,
 * author and text, and the popup menu's reply, copy and delete buttons read those values in
 * onClick. Event-bus messages reload the comments or the message after other screens act.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.CommentContentAdapter;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.DowloadCompleteMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.model.CommentContentResultModel;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.presenter.CommentContentPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.CommentContentView;
import im.helmsman.helmsmanandroid.utils.AutoLayoutExtendsUtils;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.TimeUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CommentContentActivity extends
    Mvp2BaseActivity<CommentContentView, CommentContentPresenter> implements
    CommentContentView,
    AdapterView.OnItemClickListener, View.OnClickListener,
    AdapterView.OnItemLongClickListener {

    @BindView(R.id.tv_comment_content_username)
    TextView tvCommentContentUsername;
    @BindView(R.id.tv_comment_content_content)
    TextView tvCommentContentContent;
    @BindView(R.id.iv_comment_content_map)
    ImageView ivCommentContentMap;
    @BindView(R.id.tv_comment_content_time)
    TextView tvCommentContentTime;
    private PtrClassicFrameLayout pcfRefresh;
    /**
     * Comments in display order. List row N maps to datas[N - 1] because the header view takes row
     * 0. initListView only appends to this list, and refreshListView is the only method here that
     * empties it.
     */
    private List<CommentListModel.CommentsBean> datas = new ArrayList<>();
    private CommentContentAdapter adapter;
    /**
     * Id of the message shown, read from the launch intent (0 when absent). Every reload, reply
     * and comment request uses it.
     */
    private int messageid;
    /**
     * The PopupWindow is built anew on each long press. The inflated menu layout below it and its
     * three buttons are created once and reused.
     */
    private PopupWindow popupWindownew;
    private View popupWindows;
    private TextView tvReply;// reply
    private TextView tvCopy;// Copy
    private TextView tvDel;//delete
    /**
     * copyStr, commentItemusername and delCommentId hold the comment that was last long-pressed,
     * and the popup buttons read them in onClick.
     */
    private String copyStr;
    private String commentItemusername;
    private int delCommentId;
    private FrameLayout frameFavouritel;
    private ImageView ivFavourite;
    private TextView tvCommentCount;
    private TextView tvDownLoadCount;
    private TextView tvFavouriteCount;
    private LinearLayout linearDownload;
    private LinearLayout linearComment;
    private View headerview;
    ListView lvCommentContent;
    /**
     * Route of the shown message. It stays -1 until getMessageSuccess sets it.
     */
    private int routeid = -1;
    private boolean isFavourite = false;
    /**
     * Passed through unchanged to SendMessageActivity, and -1 when the launching intent has none.
     */
    private int commentPosition = -1;

    @Override
    public CommentContentPresenter initPresenter() {
        return new CommentContentPresenter();
    }

    @Override
    public void initFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this activity to the @Subscribe handlers further down.
        registerEventBus();
        isBind = false;
        setContentView(R.layout.activity_comment_content);
        setStatusBar(R.color.red_state);
        Intent intent = getIntent();
        commentPosition = intent.getIntExtra("commentPosition", -1);
        messageid = intent.getIntExtra("messageid", 0);
        // sinceid shapes only this first comment request, because refreshListView always reloads
        // from 0.
        int sinceid = intent.getIntExtra("sinceid", 0);
        // Both requests start here, and their answers come back through getMessageSuccess and
        // initListView.
        presenter.getMessageById(messageid);
        presenter.getCommentLists(messageid, sinceid, 1);
        initView();

    }

    private void initView() {
        pcfRefresh = (PtrClassicFrameLayout) findViewById(R.id.pcfl_refresh);
        // Pulling down only ends the refresh indicator at once, and nothing is reloaded.
        pcfRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pcfRefresh.refreshComplete();
            }
        });
        ivFavourite = (ImageView) findViewById(R.id.iv_myroute_heart_like);
        tvCommentCount = (TextView) findViewById(R.id.tv_item_my_following_comment);
        tvDownLoadCount = (TextView) findViewById(R.id.tv_item_my_following_download);
        tvFavouriteCount = (TextView) findViewById(R.id.tv_item_my_folowing_favourite);
        frameFavouritel = (FrameLayout) findViewById(R.id.frame_item_my_following_favourite);
        linearDownload = (LinearLayout) findViewById(R.id.tlinear_item_my_following_download);
        linearComment = (LinearLayout) findViewById(R.id.lin_item_my_following_comment);
        // The favourite frame stays disabled until getMessageSuccess finds the route not yet
        // favourited.
        frameFavouritel.setEnabled(false);//不按时只显示样纸
        linearComment.setOnClickListener(this);
        linearDownload.setOnClickListener(this);
        frameFavouritel.setOnClickListener(this);
        //init listview
        lvCommentContent = (ListView) findViewById(R.id.lv_comment_content);
        adapter = new CommentContentAdapter(this, datas);
        lvCommentContent.setAdapter(adapter);
        lvCommentContent.setOnItemClickListener(this);
        lvCommentContent.setOnItemLongClickListener(this);
        pcfRefresh.setOnLoadMoreListener(new MyOnLoadMoreListener());
        // The header is inflated against the list but not attached (false). onResume and
        // getMessageSuccess add it to the list.
        View view = LayoutInflater.from(this).inflate(R.layout.heade_comment_content, lvCommentContent, false);
        headerview = view;
        // Binds the four @BindView header fields from the inflated header rather than from the
        // activity layout, through CommentContentActivity_ViewBinding.
        ButterKnife.bind(this, view);
    }


    @Override
    public void getMessageSuccess(CommentContentResultModel model) {
        // Removing before adding keeps exactly one header, even though onResume also adds it.
        lvCommentContent.removeHeaderView(headerview);
        lvCommentContent.addHeaderView(headerview);
        CommentContentResultModel.RouteBean route = model.getRoute();
        String authorname = model.getAuthor().getUsername();
        String url = route.getStatic_image_url();
        String timestamp = model.getTimestamp();
        // TimeUtils converts the server timestamp to local time and then turns it into an
        // elapsed-time text.
        timestamp = TimeUtils.getTimeElapse(TimeUtils.timeZoneToLocal(timestamp));
        String description = model.getDescription();
        int downlad_count = model.getRoute_download_count();
        int fav_count = model.getRoute_favourite_count();
        isFavourite = model.getRoute().isIs_favourite();
        Glide.with(this).load(url).into(ivCommentContentMap);
        // StringUtils colours usernames in the description, and LinkMovementMethod lets any
        // clickable spans in the text respond to taps.
        SpannableString string = StringUtils.userNameToBlueColor(description);
        tvCommentContentContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvCommentContentContent.setText(string);
        tvCommentContentTime.setText(timestamp);
        tvCommentContentUsername.setText(authorname);
        // A count of 0 shows the label instead of a number. For example, fav_count 0 shows the
        // Favourite string, while 12 shows "12". The download count works the same way.
        tvFavouriteCount.setText(fav_count > 0 ? fav_count + "" : getString(R.string.Favourite));
        tvDownLoadCount.setText(downlad_count > 0 ? downlad_count + "" : getString(R.string.download));
        routeid = model.getRoute().getRoute_id();
        // For a route already favourited, the red heart shows and the frame is disabled, so
        // onClick never receives taps on it. Otherwise the empty heart shows, and a tap opens
        // SendMessageActivity with model 1.
        if (isFavourite) {
            ivFavourite.setImageResource(R.drawable.icon_redheart);
            frameFavouritel.setEnabled(false);
        } else {
            ivFavourite.setImageResource(R.drawable.icon_favourite_empty_heart);
            frameFavouritel.setEnabled(true);
        }

    }

    @Override
    public void showGetDatasFaileMessage(String message) {
        ViewUtils.ShowToast(message);
    }

    @Override
    public void initListView(CommentListModel model) {
        // Appends rather than replaces, so the first page and each load-more page accumulate.
        datas.addAll(model.getComments());
        adapter.notifyDataSetChanged();
        tvCommentCount.setText(model.getCount() + "");
        // Closes the load-more state only when paging is what triggered this answer.
        if (pcfRefresh.isLoadingMore()) {
            pcfRefresh.loadMoreComplete(true);
        }
    }

    @Override
    public void showDeleteCommentFailed(String string) {
        // Shows a fixed message from resources, and the passed text is not displayed.
        ViewUtils.ShowToast(R.string.deleteCommentFailed);
    }

    @Override
    public void refreshListView() {
        // Clears first because initListView appends. Reloads with sinceid 0 rather than the
        // intent's value. Load-more stays off until the first page answers, so the emptied list
        // does not fetch the next page ahead of it.
        datas.clear();
        adapter.notifyDataSetChanged();
        diableLoadMore();
        presenter.getCommentLists(messageid, 0, 1);
    }

    @Override
    public void enableLoadMore() {
        pcfRefresh.setLoadMoreEnable(true);
    }

    @Override
    public void diableLoadMore() {
        pcfRefresh.setLoadMoreEnable(false);
    }

    @Override
    public void showDownLoadRouteSuccessMessage() {
        ViewUtils.ShowToast(R.string.myfanrouteadapter_route_download_complete);
    }

    @Override
    public void showDownLoadRouteFailedMessage(String message) {
        // Shows a fixed message from resources, not the passed message.
        ViewUtils.ShowToast(getString(R.string.download_route_failed));
    }

    /**
     * Forwards pull-up paging to the presenter. initListView closes the load-more state when a
     * page comes back.
     */
    class MyOnLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void loadMore() {
            presenter.loadMore();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) return;//head is not do anything
        // Row positions count the header, so position 3 reads datas index 2. That comment's author
        // becomes the name sent to SendMessageActivity.
        String name = datas.get(position - 1).getAuthor().getUsername();
        Intent intent = new Intent(this, SendMessageActivity.class);
        // Sends the same model 4 as the popup's reply button, but here commentPosition is passed
        // as well.
        intent.putExtra("model", (short) 4);
        intent.putExtra("messageid", messageid);
        intent.putExtra("username", name);
        intent.putExtra("commentPosition", commentPosition);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lvCommentContent.removeHeaderView(headerview);// 防止嵌套
        lvCommentContent.addHeaderView(headerview);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityStack.size() == 0) {// no activity left, reopen the main screen
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Any click, including the popup's own buttons, first closes an open popup. Its dismiss
        // listener then restores the window alpha.
        if (popupWindownew != null && popupWindownew.isShowing()) {
            popupWindownew.dismiss();
        }
        if (v.equals(linearComment)) {
            Intent intent = new Intent(this, SendMessageActivity.class);
            intent.putExtra("model", (short) 3);
            intent.putExtra("messageid", messageid);
            intent.putExtra("commentPosition", commentPosition);
            startActivity(intent);
        } else if (v.equals(linearDownload)) {
            // Passes the header map view and routeid to the presenter. The loading toast shows at
            // once, and the two showDownLoadRoute methods show the outcome.
            presenter.downLoadWayPointToPhone(ivCommentContentMap, routeid);
            ViewUtils.ShowToast(R.string.loading);
        } else if (v.equals(frameFavouritel)) {
            Intent intent = new Intent(this, SendMessageActivity.class);
            //if not this route favourite
            intent.putExtra("model", (short) 1);
            intent.putExtra("routeid", routeid);
            startActivity(intent);
        } else if (v.equals(tvCopy)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Puts the text read from the long-pressed row on the system clipboard, labelled
            // "text".
            cmb.setPrimaryClip(ClipData.newPlainText("text", copyStr));
        } else if (v.equals(tvReply)) {
            Intent intent = new Intent(this, SendMessageActivity.class);
            intent.putExtra("model", (short) 4);
            intent.putExtra("messageid", messageid);
            // The reply goes to the author saved by onItemLongClick.
            intent.putExtra("username", commentItemusername);
            startActivity(intent);
        } else if (v.equals(tvDel)) {
            // Deletes the comment saved by onItemLongClick. tvDel is visible only for the current
            // user's own comments.
            presenter.deleteComment(delCommentId);
        }
    }

    @Subscribe
    public void onEventMainThread(SendCommentSuccessMessage message) {
        // A comment sent elsewhere reloads the comment list from its first page.
        refreshListView();
    }

    @Subscribe
    public void onEventMainThread(DowloadCompleteMessage message) {
        // A finished download fetches the message again, so getMessageSuccess redraws the header
        // counts.
        presenter.getMessageById(messageid);

    }

    @Subscribe
    public void onEventMainThread(LikeRouteSucessMessage message) {
        // A like fetches the message again, so the heart and favourite count update and the frame
        // becomes disabled.
        presenter.getMessageById(messageid);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) return false;//0 header
        // Saves the comment's id, author and displayed text for the popup buttons, then opens the
        // menu.
        CommentListModel.CommentsBean item = datas.get(position - 1);
        CommentListModel.CommentsBean.AuthorBean authorBean = item.getAuthor();
        delCommentId = item.getId();
        commentItemusername = authorBean.getUsername();
        // The copied text comes from the row's view, so it is exactly what the adapter put in
        // tv_commentlist_comment.
        copyStr = ((TextView) view.findViewById(R.id.tv_commentlist_comment)).getText().toString();

        showPopupMenu(view);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    //popwindows
    private void showPopupMenu(View view) {

        // The menu layout and its buttons are inflated and wired to onClick once, and every later
        // popup reuses them.
        if (popupWindows == null) {
            popupWindows = getLayoutInflater().inflate(R.layout.popup_comment_menu, null);
            tvReply = (TextView) popupWindows.findViewById(R.id.tv_popup_comment_reply);
            tvCopy = (TextView) popupWindows.findViewById(R.id.tv_popup_comment_copy);
            tvDel = (TextView) popupWindows.findViewById(R.id.tv_popup_comment_del);
            tvReply.setOnClickListener(this);
            tvCopy.setOnClickListener(this);
            tvDel.setOnClickListener(this);
        }
        // Delete shows only when the comment's author name equals the logged-in user's name from
        // UserMe.
        if (commentItemusername.equals(UserMe.getUser().getUsername())) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
        // Each time, a new PopupWindow wraps the same layout. Its width is 984 design units scaled
        // by AutoLayoutExtendsUtils, and its height wraps the content.
        popupWindownew = new PopupWindow(popupWindows,
            AutoLayoutExtendsUtils.widthConvert(984), WindowManager.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        popupWindownew.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindownew.setFocusable(true);
        popupWindownew.setOutsideTouchable(true);
        // On older Android versions, a PopupWindow needs a background for outside touches to
        // dismiss it. A drawable with no bitmap meets that need and draws nothing.
        popupWindownew.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        //聚光
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to half alpha while the popup shows, and the dismiss listener
        // sets alpha back to 1.0.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindownew.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The pressed row serves only as the anchor that supplies a window token, and the popup is
        // centred on the screen.
        popupWindownew.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


}
