/*
 * Parses a page of like notifications into MessagesBean items. Each item has its own id, the liked
 * route's id given directly, a raw timestamp, and the user who liked the route.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of notifications that someone liked a route, with the paging keys next_page and since_id.
 */
public class FavouriteNotifitcationMessageListResultModel {
    private int next_page;
    /**
     * Paging keys are taken as sent; a missing key leaves 0.
     */
    private int since_id;
    private List<MessagesBean> messages;

    public int getNext_page() {
        return next_page;
    }

    public int getSince_id() {
        return since_id;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private int id;
        /**
         * The route id sits flat on the item here, unlike the nested message.route used by comment
         * notifications.
         */
        private int route_id;
        private String timestamp;
        private AuthorBean author;

        public int getId() {
            return id;
        }

        public int getRoute_id() {
            return route_id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        /**
         * Same fields as the other author beans but a separate type.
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
