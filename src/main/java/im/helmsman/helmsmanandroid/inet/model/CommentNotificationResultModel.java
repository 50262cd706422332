/*
 * Parses a page of comment notifications. Each CommentsBean carries the comment, its author, and a
 * MessageBean naming the commented message, whose RouteBean names the route that message shares.
 * The nesting mirrors the JSON, so the route of notification c is
 * c.getMessage().getRoute().getRoute_id(). Every class here exposes only getters, so values are
 * fixed once parsed.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of notifications about comments, with the paging keys next_page and since_id.
 */
public class CommentNotificationResultModel {
    private int next_page;
    /**
     * Both paging keys are taken from the reply as sent; a missing key leaves 0.
     */
    private int since_id;
    private List<CommentsBean> comments;

    public int getNext_page() {
        return next_page;
    }

    public int getSince_id() {
        return since_id;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * message is the shared-route message the comment belongs to.
     */
    public static class CommentsBean {
        private int id;
        private String comment_text;
        private String timestamp;
        private AuthorBean author;
        private MessageBean message;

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

        public MessageBean getMessage() {
            return message;
        }

        /**
         * Has the same fields as the author in CommentListModel but is a separate type, so the two
         * are not interchangeable.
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

        public static class MessageBean {
            /**
             * The id of the commented message, as distinct from the comment's own id in
             * CommentsBean.
             */
            private int id;
            private RouteBean route;

            public int getId() {
                return id;
            }

            public RouteBean getRoute() {
                return route;
            }

            /**
             * Only route_id is mapped; any other route keys in the reply are skipped by Gson.
             */
            public static class RouteBean {
                private int route_id;

                public int getRoute_id() {
                    return route_id;
                }
            }
        }
    }
}
