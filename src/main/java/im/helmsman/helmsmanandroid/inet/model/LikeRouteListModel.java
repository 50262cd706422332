/*
 * Holds one page of shared-route messages in the same nested shape as
 * GetFriendsMessageResultModel, adding type and sharing_url to each message and an id to the route
 * creator. The three counters and the route's is_favourite have setters, so a screen can change
 * one item in place and rebind it. Every other value stays as parsed. Paging uses next_page only.
 */
package im.helmsman.helmsmanandroid.inet.model;

import java.util.List;

/**
 * One page of shared-route messages (timeline, own or followed messages).
 */
public class LikeRouteListModel {
    /**
     * An int, so a reply without this key leaves it at 0.
     */
    private int next_page;
    /**
     * Stays null, not empty, when the reply has no messages key.
     */
    private List<MessagesBean> messages;

    public int getNext_page() {
        return next_page;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    /**
     * The counters have setters so a list can show a like, comment or download before it reloads.
     */
    public static class MessagesBean {
        private int id;
        /**
         * Kept as the raw int; nothing in this class maps its values.
         */
        private int type;
        private String description;
        private String timestamp;
        /**
         * Taken as received; nothing here builds or checks it.
         */
        private String sharing_url;
        private int message_comment_count;
        private int route_download_count;
        private int route_favourite_count;
        private AuthorBean author;
        private RouteBean route;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSharing_url() {
            return sharing_url;
        }

        public int getMessage_comment_count() {
            return message_comment_count;
        }

        /**
         * Takes the new total, not a change, so a caller works it out from
         * getMessage_comment_count() first.
         */
        public void setMessage_comment_count(int message_comment_count) {
            this.message_comment_count = message_comment_count;
        }

        public int getRoute_download_count() {
            return route_download_count;
        }

        /**
         * Overwrites only the local copy; the next fetch of the page replaces it with the server's
         * value.
         */
        public void setRoute_download_count(int route_download_count) {
            this.route_download_count = route_download_count;
        }

        public int getRoute_favourite_count() {
            return route_favourite_count;
        }

        /**
         * Can take the total that LikeRouteModel returns. For example, after a like on a route
         * showing 4, passing 5 updates the row without fetching the page again.
         */
        public void setRoute_favourite_count(int route_favourite_count) {
            this.route_favourite_count = route_favourite_count;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public RouteBean getRoute() {
            return route;
        }

        public static class AuthorBean {
            private int id;
            private String username;
            private String avatar_url;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }

        /**
         * creator is the user who made the route; the message author may only have shared it.
         */
        public static class RouteBean {
            private int route_id;
            private String route_name;
            private String identifier;
            private String static_image_url;
            private float distance;
            private int waypoint_count;
            private boolean is_favourite;
            private CreatorBean creator;
            /**
             * Stays null when the reply has no waypoints key, whatever waypoint_count says.
             */
            private List<WaypointsBean> waypoints;

            public int getRoute_id() {
                return route_id;
            }

            public String getRoute_name() {
                return route_name;
            }

            public String getIdentifier() {
                return identifier;
            }

            public String getStatic_image_url() {
                return static_image_url;
            }

            public float getDistance() {
                return distance;
            }

            public int getWaypoint_count() {
                return waypoint_count;
            }

            public boolean isIs_favourite() {
                return is_favourite;
            }

            /**
             * Changes only the local flag, so a caller also sets route_favourite_count to keep the
             * flag and the count in step on the next rebind.
             */
            public void setIs_favourite(boolean is_favourite) {
                this.is_favourite = is_favourite;
            }

            public CreatorBean getCreator() {
                return creator;
            }

            public List<WaypointsBean> getWaypoints() {
                return waypoints;
            }

            public static class CreatorBean {
                /**
                 * Present here, unlike the creator in GetFriendsMessageResultModel; 0 if the reply
                 * omits it.
                 */
                private int id;
                private String username;
                private String avatar_url;

                public int getId() {
                    return id;
                }

                public String getUsername() {
                    return username;
                }

                public String getAvatar_url() {
                    return avatar_url;
                }
            }

            public static class WaypointsBean {
                /**
                 * A float keeps about 7 significant digits, roughly 20 centimetres of precision
                 * near 31 degrees.
                 */
                private float latitude;
                private float longitude;

                public float getLatitude() {
                    return latitude;
                }

                public float getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
