/*
 * Declares paged lists of own and followed routes, and downloading a route.
 */
package im.helmsman.helmsmanandroid.model;

public interface MyRouteModel {
    void getMyRoute(int page, int pageSize);
    void getFansRoute(int page, int pageSize);
    void downLoadRouteById(int routeId, int userId);
}
