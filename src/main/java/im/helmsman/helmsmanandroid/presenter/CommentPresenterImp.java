/*
 * Posts comments on a message and keeps an accumulated comment list for it. The work goes through
 * CommentModelImp, which is built with this presenter and reports results through the
 * OnCommentListener methods here. Each successful post or delete reloads the list from page 1 for
 * the message. A successful post also announces a SendCommentSuccessMessage on the default
 * EventBus.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SendCommentSuccessMessage;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.CommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.DeleteCommentResultModel;
import im.helmsman.helmsmanandroid.model.CommentModel;
import im.helmsman.helmsmanandroid.model.imp.CommentModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.presenter.listener.OnCommentListener;
import im.helmsman.helmsmanandroid.ui.view.CommentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentPresenterImp extends BasePresenter<CommentView> implements OnCommentListener {
    private CommentModel commentModel;
    private int page;
    private int sinceId;
    /**
     * Comments gathered across responses; cleared on every reload and handed whole to the view
     * each time it grows.
     */
    private List<CommentListModel.CommentsBean> commentsBeens;
    /**
     * Last message whose comments were requested; used to reload after a delete succeeds.
     */
    private int messageId;

    public CommentPresenterImp() {
        page = 1;
        sinceId = 0;
        commentsBeens = new ArrayList<>();
        commentModel = new CommentModelImp(this);
    }

    public void sendComment(int messageId, String comment) {
        // Null or empty text is rejected locally with a message and never sent.
        if (comment == null || comment.equals("")) {
            view.showCommentFailedMessage(MyApplication.getInstance().getString(R.string.comment_cannot_null));
        } else {
            commentModel.sendComment(messageId, comment);
            view.showPostProgressBar();
        }
    }

    /**
     * Resets the list and paging state, then always asks for page 1 with sinceId 0, whatever page
     * was in use before.
     */
    public void getCommentListByMessageId(int messageId) {
        commentsBeens.clear();
        page = 1;
        sinceId = 0;
        commentModel.getCommentListByMessageId(messageId, 0, 1);
        this.messageId = messageId;
    }

    @Override
    public void onSendCommentSuccess(CommentResultModel model) {
        if (view != null) {
            view.hidePostProgressBar();
            view.cleanEditText();
            view.finishActivity();
        }
        // Reloads comments for the message id returned in the post result, which also updates
        // messageId.
        getCommentListByMessageId(model.getMessage_id());

        EventBus.getDefault().post(new SendCommentSuccessMessage());

    }

    @Override
    public void onSendCommentFailed(String error) {
        if (view != null) {
            view.showCommentFailedMessage(MyApplication.getInstance().getString(R.string.comment_failed) + error);
            view.showReSend();
        }
    }

    @Override
    public void onGetCommentListSuccess(CommentListModel result) {
        // An empty response leaves the list, sinceId and the view unchanged. Otherwise sinceId
        // becomes the id of the first comment in the response.
        if (result.getComments().size() > 0) {
            if (view != null) {
                sinceId = result.getComments().get(0).getId();
                commentsBeens.addAll(result.getComments());
                view.refreshRecyclerView(commentsBeens);
            }
        }
    }


    @Override
    public void onGetCommentListFaile(String error) {
        if (view != null) {
            view.showCommentFailedMessage("获取评论列表失败:" + error);
        }
    }

    @Override
    public void onDeleteCommentSuccess(DeleteCommentResultModel resultModel) {
        getCommentListByMessageId(messageId);
    }

    @Override
    public void onDeleteCommentFaile(String error) {
        view.showDeleteFailedCommentMsg(MyApplication.getContext().getString(R.string.deleteCommentFailed) + error);
    }
}
