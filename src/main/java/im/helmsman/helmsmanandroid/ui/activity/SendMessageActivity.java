/*
 * Screen that sends one of four kinds of text post: a route like, a route share, a comment or a
 * reply. The mode comes from the "model" short extra of the launching intent. initModel reads the
 * extras for that mode, initView sets the title and any reply prefill, and initEvent attaches the
 * text watcher last. Tapping send starts the matching RequestInetUtils call and shows a progress
 * dialog, which every callback listener dismisses; on success the like and comment listeners post
 * an EventBus message carrying the list position they were given, then close the screen. Typing
 * "@" or tapping the @ row opens AtFriendsActivity, and the chosen name is appended in
 * onActivityResult.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.LikeRouteSucessMessage;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteModel;
import im.helmsman.helmsmanandroid.presenter.SendMessagePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.SendMessageView;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.TitleBar;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Description: 点赞、分享、评论和回复的发送页面.
 */
public class SendMessageActivity extends Mvp2BaseActivity<SendMessageView, SendMessagePresenter>
    implements TextWatcher, SendMessageView {
  @BindView(R.id.titleBar)
  TitleBar titleBar;
  @BindView(R.id.iv_send)
  ImageView tvSend;
  @BindView(R.id.et_share_description)
  EditText etShareDescription;
  @BindView(R.id.rel_send_message_at)
  RelativeLayout relSendMessageAt;
  /**
   * Holds one of the four mode constants below and picks the branch in initModel, initView,
   * onClick and afterTextChanged.
   */
  private short model;
  public static final short LIKE_MODEL = 1;
  public static final short SHARE_MODEL = 2;
  public static final short COMMENT_MODEL = 3;
  public static final short REPLY_MODEL = 4;
  private int routeId;
  private String userName;
  private String routeName;
  /**
   * List row to update after a successful like; stays -1 when the intent gives none and is passed
   * unchanged in the EventBus message.
   */
  private int likeUpdatePosition = -1;
  private RouteModel wayPointList;
  private ProgressDialog pd;
  /**
   * List row of the commented item, -1 by default, handed to SendCommentListener and posted back
   * on success.
   */
  private int commentPosition = -1;
  @BindView(R.id.tv_send_message_text_count)
  TextView tvSendMessageTextCount;
  private int commentMessageid;
  /**
   * Text length seen at the previous afterTextChanged call, used to tell growth from deletion.
   */
  private int beforeTextCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_edit_description);
    setStatusBar(R.color.red_state);
    // initModel must run first because initView branches on model and reads userName; initEvent
    // comes last so the reply prefill set in initView never reaches the text watcher.
    initModel();
    initView();
    initEvent();
  }

  private void initEvent() {
    etShareDescription.addTextChangedListener(this);
  }

  private void initModel() {
    Intent intent = getIntent();
    // A missing "model" extra falls back to like mode.
    model = intent.getShortExtra("model", LIKE_MODEL);
    switch (model) {
      case LIKE_MODEL: //点赞
        routeId = intent.getIntExtra("routeid", 0);
        likeUpdatePosition = intent.getIntExtra("likeUpdatePosition", -1);
        break;
      case SHARE_MODEL: // 分享
        int shareRouteId = intent.getIntExtra("routeId", 0);
        routeName = intent.getStringExtra("routename");
        // Loads the route's waypoints from local storage; a null result makes the later send show
        // a "no route" toast instead of sharing.
        wayPointList = DaoUtil.getInstance().getWayPointListById(shareRouteId);
        break;
      // Comment and reply fall through to the same reads, so they differ only in the username a
      // reply also reads and in their titles.
      case COMMENT_MODEL:  //评论
      case REPLY_MODEL: //回复
        if (model == REPLY_MODEL) {
          userName = intent.getStringExtra("username");
        }
        commentMessageid = intent.getIntExtra("messageid", 0);
        commentPosition = intent.getIntExtra("commentPosition", -1);
        break;
    }
  }

  @OnClick({R.id.iv_send, R.id.rel_send_message_at})
  public void onClick(View view) {
    if (view.getId() == R.id.iv_send) {
      String text = etShareDescription.getText().toString();
      // Empty text stops every mode here with a toast, before any history is saved.
      if (TextUtils.isEmpty(text)) {
        ViewUtils.ShowToast(R.string.failure_to_fill_in_comments);
        return;
      }
      // History is saved before the mode checks, so a share that stops for a null route still
      // records the text.
      presenter.saveHistory(text);
      switch (model) {
        case LIKE_MODEL: //点赞
          // The request is started first and the progress dialog is assigned to pd afterwards; the
          // listener dismisses pd on both success and failure.
          RequestInetUtils.instance().likeRouteById(routeId, text, new LikeMessageListener(
            likeUpdatePosition));
          pd = ProgressDialog.show(this, getString(R.string.shareeditdescriptionactivity_likeing),
              getString(R.string.pulltorefreshlistadapter_pleasewait));
          break;
        case SHARE_MODEL://分享路线
          if (wayPointList == null) {
            ViewUtils.ShowToast(R.string.route_no_route);
            return;
          }
          if (TextUtils.isEmpty(routeName)) {
            // A blank route name is sent as the placeholder string instead.
            routeName = getString(R.string.edit_no_name);
          }
          RequestInetUtils.instance().shareMyWayPoint(routeName, text, wayPointList,
              new ShareWayPointListener());
          pd = ProgressDialog.show(this, getString(R.string.shareeditdescriptionactivity_shareing),
              getString(R.string.pulltorefreshlistadapter_pleasewait));
          break;
        case COMMENT_MODEL://评论
          RequestInetUtils.instance().sendComment(commentMessageid, text,
              new SendCommentListener(commentPosition));
          pd = ProgressDialog.show(this, getString(R.string.shareeditdescriptionactivity_sendcomment),
              getString(R.string.pulltorefreshlistadapter_pleasewait));
          break;
        case REPLY_MODEL://回复
          // A reply uses the same comment request as a comment; the "@name" prefill is already
          // part of text, so only the dialog title differs.
          RequestInetUtils.instance().sendComment(commentMessageid, text,
              new SendCommentListener(commentPosition));
          pd = ProgressDialog.show(this, getString(R.string.shareeditdescriptionactivity_reply),
              getString(R.string.pulltorefreshlistadapter_pleasewait));
          break;
      }
    } else if (view.getId() == R.id.rel_send_message_at) {
      atFriends();
    }
  }

  @Override
  public void initFragment() {

  }

  @Override
  public SendMessagePresenter initPresenter() {
    return new SendMessagePresenter();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    Log.e("afterTextChanged", s.length() + "afterTextChanged" + beforeTextCount);
    tvSendMessageTextCount.setText(s.length() + " / 140");
    if (s.length() > 0 && s.length() > beforeTextCount) {
      if ("@".equals(s.charAt(s.length() - 1) + "")) {
        atFriends();
      }
      // beforeTextCount is updated before setText because setText fires this method again; that
      // nested call sees no growth, skips the block and so does not recurse endlessly.
      beforeTextCount = s.length();
      SpannableString spannableString = StringUtils.userNameToBlueColor(s.toString());
      // Replaces the whole text with a span-colored copy and then moves the cursor to the end, so
      // typing continues after the last character.
      etShareDescription.setText(spannableString);
      etShareDescription.setSelection(s.length());

    }
    beforeTextCount = s.length();
    // Only comment mode toggles the send icon with the text; in the other modes its enabled state
    // is left untouched here.
    if (model == COMMENT_MODEL) {
      if (s.length() > 0) {
        tvSend.setEnabled(true);
      } else {
        tvSend.setEnabled(false);
      }
    }
  }

  private void initView() {
    switch (model) {
      case LIKE_MODEL: //点赞
        titleBar.setCenterViewText(R.string.like);
        break;
      case SHARE_MODEL://分享路线
        titleBar.setCenterViewText(R.string.share);
        break;
      case COMMENT_MODEL://评论
        titleBar.setCenterViewText(R.string.comment_title);
        break;
      case REPLY_MODEL://回复
        titleBar.setCenterViewText(R.string.reply);
        // Prefills the reply hint followed by "@username " in color with the cursor at the end;
        // the watcher is not attached yet, so this does not run afterTextChanged and
        // beforeTextCount stays 0.
        SpannableString text = StringUtils.userNameToBlueColor(getString(R.string.reply_hint) + "@" + userName + " ");
        etShareDescription.setText(text);
        etShareDescription.setSelection(etShareDescription.getText().length());
        break;
    }
  }



  private void atFriends() {
    // The request code 1 is not checked on return; onActivityResult treats any returned data the
    // same way.
    startActivityForResult(new Intent(this, AtFriendsActivity.class), 1);

  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without data changes nothing.
    if (data == null) {
      return;
    }
    String text = etShareDescription.getText().toString();
    String laststr = "";
    int length = text.length();
    if (length > 0) {
      laststr = text.charAt(text.length() - 1) + "";
    }
    String username = data.getStringExtra("username");
    // An empty or missing username also leaves the text as it is.
    if (TextUtils.isEmpty(username)) {

      return;
    }
    // If the user already typed the "@", only the name and a space are added; otherwise "@" is
    // added too. Example: "hi @" with "bob" becomes "hi @bob ", and "hi" becomes "hi@bob ".
    if (laststr.equals("@")) {
      text += username + " ";
    } else {
      text = text + "@" + username + " ";
    }
    // This setText grows the text, so afterTextChanged recolors it; the trailing space keeps it
    // from reopening the picker.
    etShareDescription.setText(text);
    etShareDescription.setSelection(text.length());
  }

  /**
   * Like-request callback bound to the list position captured at send time.
   */
  class LikeMessageListener extends Callback<LikeRouteModel> {
    private final int listdataPosition;

    public LikeMessageListener(int listdataPosition) {
      this.listdataPosition = listdataPosition;
    }

    @Override
    public void onResponse(Response<LikeRouteModel> response) {
      LikeRouteSucessMessage message = new LikeRouteSucessMessage();
      message.setPosition(listdataPosition);
      // The new favourite count comes from the response body, so the receiving list can show it
      // without reloading.
      message.setLikeCount(response.body().getRoute_favourite_count());
      EventBus.getDefault().post(message);
      ViewUtils.ShowToast(R.string.like_message_success);
      pd.dismiss();
      finish();
    }

    @Override
    public void onFailure(final ErrorCode code) {
      ViewUtils.ShowToast(R.string.like_message_error);
      // On failure the dialog closes but the screen stays open, so the text can be sent again.
      pd.dismiss();
    }
  }

  /**
   * Share callback on the raw Callback type, so the body is only logged as a string; success
   * leaves through onBackPressed rather than finish.
   */
  class ShareWayPointListener extends Callback {
    @Override
    public void onResponse(Response response) {
      Log.e("response", response.body().toString());
      ViewUtils.ShowToast(R.string.shareeditdescriptionactivity_sharecompleted);
      pd.dismiss();
      onBackPressed();
    }

    @Override
    public void onFailure(ErrorCode code) {
      ViewUtils.ShowToast(getString(R.string.shareeditdescriptionactivity_sharefailed));
      pd.dismiss();
    }
  }

  class SendCommentListener extends Callback<CommentResultModel> {

    private final int position;

    public SendCommentListener(int position) {
      this.position = position;
    }

    @Override
    public void onResponse(Response<CommentResultModel> response) {
      // Clearing the text first runs afterTextChanged with length 0, which in comment mode
      // disables the send icon before the screen closes.
      etShareDescription.setText("");
      SendCommentSuccessMessage message = new SendCommentSuccessMessage();
      message.setListdataPositionl(position);
      EventBus.getDefault().post(message);
      pd.dismiss();
      finish();
    }

    @Override
    public void onFailure(ErrorCode code) {
      ViewUtils.ShowToast(R.string.comment_failed);
      pd.dismiss();
    }
  }
}
