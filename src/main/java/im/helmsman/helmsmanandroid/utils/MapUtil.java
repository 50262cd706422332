package im.helmsman.helmsmanandroid.utils;

import com.amap.api.maps.AMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import im.helmsman.helmsmanandroid.dao.MLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounds and camera helpers for both maps. The find* methods return null for an empty list.
 */
public class MapUtil {

    /**
     * The largest latitude and the largest longitude of the points (they may come from different
     * points).
     */
    public static MLatLng findNorthEastLatLng(List<MLatLng> points) {
        if (points.isEmpty()) return null;
        float lat = points.get(0).latitude;
        float lng = points.get(0).longitude;
        for (MLatLng point : points) {
            lat = Math.max(lat, point.latitude);
            lng = Math.max(lng, point.longitude);
        }
        return new MLatLng(lat, lng);
    }

    /**
     * The smallest latitude and the smallest longitude of the points.
     */
    public static MLatLng findSouthWestLatLng(List<MLatLng> points) {
        if (points.isEmpty()) return null;
        float lat = points.get(0).latitude;
        float lng = points.get(0).longitude;
        for (MLatLng point : points) {
            lat = Math.min(lat, point.latitude);
            lng = Math.min(lng, point.longitude);
        }
        return new MLatLng(lat, lng);
    }

    public static LatLng findNorthEastMarker(List<Marker> markers) {
        MLatLng northEast = findNorthEastLatLng(positions(markers));
        return northEast == null ? null : northEast.toGoogleLatlng();
    }

    public static LatLng findSouthWestMarker(List<Marker> markers) {
        MLatLng southWest = findSouthWestLatLng(positions(markers));
        return southWest == null ? null : southWest.toGoogleLatlng();
    }

    /**
     * The bounds of all marker positions; the list must not be empty.
     */
    public static LatLngBounds buildLatLngBound(List<Marker> markers) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        return builder.build();
    }

    /**
     * Moves the Google map to the position, keeping the zoom.
     */
    public static void UpdateMapCenter(GoogleMap googleMap, LatLng latLng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Centres whichever map is not null on the middle of the points' bounds, keeping the zoom.
     * An empty list leaves the camera alone.
     */
    public static void moveToCenter(AMap aMap, GoogleMap googleMap, List<MLatLng> points) {
        if (points == null || points.isEmpty()) return;
        MLatLng northEast = findNorthEastLatLng(points);
        MLatLng southWest = findSouthWestLatLng(points);
        MLatLng center = new MLatLng((northEast.latitude + southWest.latitude) / 2,
                (northEast.longitude + southWest.longitude) / 2);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(center.toGoogleLatlng()));
        } else if (aMap != null) {
            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(center.toAmapLatlng()));
        }
    }

    private static List<MLatLng> positions(List<Marker> markers) {
        List<MLatLng> points = new ArrayList<>();
        for (Marker marker : markers) {
            points.add(new MLatLng(marker.getPosition()));
        }
        return points;
    }
}
