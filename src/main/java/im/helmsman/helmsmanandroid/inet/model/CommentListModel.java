/*
 * One page of a message's comments as the server returns it. Each comment carries its own id,
 * text, raw timestamp and an author with name and avatar. The field names match the JSON keys.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of the comments on a message. count is the total number of comments.
 */
public class CommentListModel {
    private int count;
    /**
     * The page number to request next, taken as the server sends it; a missing key leaves 0.
     */
    private int next_page;
    private List<CommentsBean> comments;

    public int getCount() {
        return count;
    }

    public int getNext_page() {
        return next_page;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public static class CommentsBean {
        /**
         * The id of the comment itself, separate from the message it belongs to.
         */
        private int id;
        private String comment_text;
        private String timestamp;
        private AuthorBean author;

        public int getId() {
            return id;
        }

        public String getComment_text() {
            return comment_text;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        /**
         * A different type from CommentContentResultModel.AuthorBean, and this one also carries
         * avatar_url.
         */
        public static class AuthorBean {
            private String username;
            private String avatar_url;

            public String getUsername() {
                return username;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }
    }
}
