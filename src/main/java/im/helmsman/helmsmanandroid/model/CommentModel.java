/*
 * Declares sending a comment on a message, paging its comments, and deleting one by id.
 */
package im.helmsman.helmsmanandroid.model;

public interface CommentModel {
    void sendComment(int messageId, String comment);
    void getCommentListByMessageId(int messageId, int page, int pageSize);
    void deleteCommentByCommentId(int commentId);
}
