package im.helmsman.helmsmanandroid.inet.model;

/**
 * Reply after liking a route: the new favourite total.
 */
public class LikeRouteModel {
    private int route_favourite_count;

    public int getRoute_favourite_count() {
        return route_favourite_count;
    }
}
