package im.helmsman.helmsmanandroid.inet.RequestBean;

/**
 * Request body for a comment. The field name is the JSON key.
 */
public class CommentRequest {
    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }
}
