/*
 * Converts Google Maps LatLng points into AMap LatLng points, either one at a time or as a list
 * kept in the same order.
 */
package im.helmsman.helmsmanandroid.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WayPointPaser {
    public static LatLng googleToAmap(com.google.android.gms.maps.model.LatLng wp) {
        // Latitude and longitude are copied unchanged; no coordinate shift is applied.
        return new LatLng(wp.latitude, wp.longitude);
    }

    public static List<LatLng> googleWayPointToAmap(List<com.google.android.gms.maps.model.LatLng> ps){
        List<LatLng> output = new ArrayList<>();
        for(com.google.android.gms.maps.model.LatLng p:ps){
            output.add(googleToAmap(p));
        }
        return output;

    }
}
