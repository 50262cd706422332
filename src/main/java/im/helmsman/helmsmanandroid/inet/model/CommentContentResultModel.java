/*
 * Model of one message reply with field names matching the JSON keys. It holds who posted the
 * message, its text, the route it shares with that route's counters, and when it was posted. Each
 * nested bean maps only the keys read from that part of the reply.
 */
package im.helmsman.helmsmanandroid.inet.model;

/**
 * One shared-route message, shown as the header of its comment thread.
 */
public class CommentContentResultModel {
    private AuthorBean author;
    private String description;
    private RouteBean route;
    /**
     * Both counters are taken as sent; a key missing from the reply leaves 0.
     */
    private int route_download_count;
    private int route_favourite_count;
    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    private String timestamp;

    public AuthorBean getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public RouteBean getRoute() {
        return route;
    }

    public int getRoute_download_count() {
        return route_download_count;
    }

    public int getRoute_favourite_count() {
        return route_favourite_count;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Only the poster's username is mapped for the message header.
     */
    public static class AuthorBean {
        private String username;

        public String getUsername() {
            return username;
        }
    }

    public static class RouteBean {
        private int route_id;
        private String static_image_url;
        private boolean is_favourite;

        public int getRoute_id() {
            return route_id;
        }

        public String getStatic_image_url() {
            return static_image_url;
        }

        public boolean isIs_favourite() {
            return is_favourite;
        }
    }
}
