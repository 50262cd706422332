/*
 * Carries out comment operations by issuing requests through RequestInetUtils and relaying each
 * outcome to the single OnCommentListener given at construction. Every operation has its own
 * success and failure callback pair on that listener. Success passes the response body and failure
 * passes the error message string. Because all three operations share one listener, a caller
 * running several requests at once can tell the results apart only by which callback fires.
 */
package im.helmsman.helmsmanandroid.model.imp;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.CommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.DeleteCommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.model.CommentModel;
import im.helmsman.helmsmanandroid.presenter.listener.OnCommentListener;

import retrofit2.Response;

public class CommentModelImp implements CommentModel {

    /**
     * Fixed for the life of the object; every request's callbacks are delivered here.
     */
    private OnCommentListener onCommentListener;

    public CommentModelImp(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @Override
    public void sendComment(int messageId, String comment) {
        // The comment text is sent as given, with no trimming or empty check here.
        RequestInetUtils.instance().sendComment(messageId, comment, new Callback<CommentResultModel>() {
            @Override
            public void onResponse(Response<CommentResultModel> data) {
                onCommentListener.onSendCommentSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onCommentListener.onSendCommentFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void getCommentListByMessageId(int messageId, int page, int pageSize) {
        // page and pageSize are passed through unchanged and in the same order.
        RequestInetUtils.instance().getAllCommentByMessageId(messageId, page, pageSize, new Callback<CommentListModel>() {
            @Override
            public void onResponse(Response<CommentListModel> data) {
                onCommentListener.onGetCommentListSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onCommentListener.onGetCommentListFaile(errorCode.getMessage());
            }
        });
    }

    @Override
    public void deleteCommentByCommentId(int commentId) {
        // Deletion outcome arrives through its own pair of callbacks, separate from the list
        // callbacks, so the caller must reload the list itself if needed.
        RequestInetUtils.instance().deleteCommentById(commentId, new Callback<DeleteCommentResultModel>() {
            @Override
            public void onResponse(Response<DeleteCommentResultModel> data) {
                onCommentListener.onDeleteCommentSuccess(data.body());
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                onCommentListener.onDeleteCommentFaile(errorCode.getMessage());
            }
        });
    }
}
