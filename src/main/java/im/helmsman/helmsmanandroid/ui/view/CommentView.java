/*
 * Drives comment posting: show or hide a progress bar, report failure with a resend option,
 * refresh the list, clear the input, and close the screen.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.inet.model.CommentListModel;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface CommentView extends MvpView {
    /**
     * 显示刷新的marker的progressbar
     */
    void showPostProgressBar();
    /**
     * 取消刷新的marker
     */
    void hidePostProgressBar();

    void showCommentFailedMessage(String msg);

    void showReSend();

    void refreshRecyclerView(List<CommentListModel.CommentsBean> data);

    void cleanEditText();

    void showNotCommentMessage();

    void finishActivity();

    void showDeleteFailedCommentMsg(String msg);
}
