/*
 * Shows the comments on one message and lets the user post a new one. The message id and an
 * optional user name come from the intent. The presenter is asked for the comments at creation,
 * and the list appears when refreshRecyclerView is called. The tick icon is visible only while the
 * input has text and sends that text through the presenter. showReSend puts up a snackbar whose
 * action sends the text again.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.CommentListAdapter;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.presenter.CommentPresenterImp;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.CommentView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.List;

public class CommentActivity extends Mvp2BaseActivity<CommentView, CommentPresenterImp> implements TextWatcher, CommentView, CommentListAdapter.onItemClickListener{


    @BindView(R.id.et_comment_comment)
    EditText etCommentComment;
    @BindView(R.id.iv_comment_tick)
    ImageView ivCommentTick;
    /**
     * Looked up with findViewById in initView rather than bound by ButterKnife, so it has no entry
     * in the binding class.
     */
    private RecyclerView rvCommentList;


    /**
     * Defaults to 0 when the intent has no "messageid" extra, and that value is then used for both
     * loading and sending.
     */
    private int messageId;
    private String name;
    private CommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        setStatusBar(R.color.red_state);
        Intent intent = getIntent();
        messageId = intent.getIntExtra("messageid", 0);
        name = intent.getStringExtra("username");
        initView();
        initEvent();
        // Comes last so that rvCommentList and the text listener are set up before the presenter
        // can call back into this view.
        presenter.getCommentListByMessageId(messageId);
    }

    @Override
    public CommentPresenterImp initPresenter() {
        return new CommentPresenterImp();
    }

    private void initView() {
        rvCommentList = findViewById(R.id.rv_comment_list);
        // Without a "username" extra, the layout's own hint is kept.
        if (name != null) {
            etCommentComment.setHint("Reply:" + name);
        }
    }

    private void initEvent() {
        etCommentComment.addTextChangedListener(this);
    }

    @Override
    public void initFragment() {

    }



    @Override
    public void showCommentFailedMessage(String msg) {
        ViewUtils.ShowToast(msg);
    }

    @Override
    public void refreshRecyclerView(List<CommentListModel.CommentsBean> commentBeen) {
        // Each call builds a new adapter and replaces the old one, so the list shows exactly the
        // comments passed in.
        adapter = new CommentListAdapter(this, commentBeen);
        adapter.setOnItemClickListener(this);
        rvCommentList.setAdapter(adapter);
    }

    @Override
    public void cleanEditText() {

    }

    @Override
    public void showPostProgressBar() {

    }

    @Override
    public void hidePostProgressBar() {

    }

    @Override
    public void showReSend() {
        // LENGTH_INDEFINITE keeps the bar up until the user acts on it or it is dismissed. The
        // resend action reads the field at tap time, so any edits made since the failure are what
        // gets sent.
        Snackbar.make(etCommentComment, "SEND FAILED", Snackbar.LENGTH_INDEFINITE)
                .setAction("RESEND", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用重发消息
                        presenter.sendComment(messageId, etCommentComment.getText().toString());
                    }
                })
                .show();
    }

    @Override
    public void showNotCommentMessage() {
        ViewUtils.ShowToast(R.string.no_message);
    }

    @Override
    public void showDeleteFailedCommentMsg(String errorMsg) {
        ViewUtils.ShowToast(errorMsg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hiding the tick when the field is empty keeps the send button out of reach for blank
        // text.
        if (s.length() > 0) {
            ivCommentTick.setVisibility(View.VISIBLE);
        } else {
            ivCommentTick.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClickListener(CommentListModel.CommentsBean commentsBean) {

    }


    /**
     * Sends the text as typed, and the field is left unchanged here.
     */
    @OnClick(R.id.iv_comment_tick)
    public void onClick() {
        presenter.sendComment(messageId, etCommentComment.getText().toString());
    }
}
