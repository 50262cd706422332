package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply after posting a comment: the id of the message that was commented on.
 */
public class CommentResultModel {
    private int message_id;

    public int getMessage_id() {
        return message_id;
    }
}
