/*
 * Callbacks for a comment list's fetch, send and delete requests; each operation reports either a
 * success carrying its result model or a failure carrying a message string.
 */
package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.inet.model.CommentResultModel;
import im.helmsman.helmsmanandroid.inet.model.DeleteCommentResultModel;

public interface OnCommentListener {
    public void onGetCommentListSuccess(CommentListModel model);

    public void onGetCommentListFaile(String msg);

    public void onSendCommentSuccess(CommentResultModel model);

    public void onSendCommentFailed(String msg);

    public void onDeleteCommentSuccess(DeleteCommentResultModel model);

    public void onDeleteCommentFaile(String msg);
}
