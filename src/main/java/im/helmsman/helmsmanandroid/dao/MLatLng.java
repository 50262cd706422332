/*
 * Immutable latitude/longitude pair in float degrees that bridges the Google Maps and AMap LatLng
 * types, Android Parcels, the Trackpoint interface and WayPoint lists. Doubles are narrowed to
 * float on the way in and widened back on the way out, so precision lost at construction is not
 * recovered. GCJ-02 conversion is handed to CoordinateTransform.
 */
package im.helmsman.helmsmanandroid.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import im.helmsman.helmsmanandroid.polyline.it.rambow.master.javautils.Trackpoint;
import im.helmsman.helmsmanandroid.utils.CoordinateTransform;

import java.util.ArrayList;
import java.util.List;

public class MLatLng implements Parcelable, Trackpoint {

    /**
     * Latitude, in degrees.
     */
    public final float latitude;

    /**
     * Longitude, in degrees.
     */
    public final float longitude;

    /**
     * Creates a new immutable tuple of latitude and longitude coordinates.
     *
     * @param latitude  the latitude of the coordinate, in degrees.
     * @param longitude the longitude of the coordinate, in degrees.
     */
    public MLatLng(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public MLatLng(LatLng latLng) {
        // The cast drops precision: near 31 degrees a float step is 2^-19, about 1.9e-6 degrees or
        // roughly 0.2 m.
        latitude = (float) latLng.latitude;
        longitude = (float) latLng.longitude;
    }

    public MLatLng(com.amap.api.maps.model.LatLng latLng) {
        latitude = (float) latLng.latitude;
        longitude = (float) latLng.longitude;
    }

    /**
     * Reads latitude then longitude, the same order writeToParcel writes them. Changing one order
     * without the other swaps the coordinates.
     */
    protected MLatLng(Parcel in) {
        latitude = in.readFloat();
        longitude = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double getLatDouble() {
        return latitude;
    }

    @Override
    public double getLonDouble() {
        return longitude;
    }

    public LatLng toGoogleLatlng() {
        return new LatLng(latitude, longitude);
    }

    public com.amap.api.maps.model.LatLng toAmapLatlng() {
        return new com.amap.api.maps.model.LatLng(latitude, longitude);
    }

    public static List<com.amap.api.maps.model.LatLng> toAmapLatlngs(List<MLatLng> m) {
        List<com.amap.api.maps.model.LatLng> latLngs = new ArrayList<>();
        for (MLatLng mLatLng : m) {
            latLngs.add(mLatLng.toAmapLatlng());
        }
        return latLngs;
    }

    public static List<LatLng> toGoogleLatlngs(List<MLatLng> m) {
        List<LatLng> latLngs = new ArrayList<>();
        for (MLatLng mLatLng : m) {
            latLngs.add(mLatLng.toGoogleLatlng());
        }
        return latLngs;
    }

    /**
     * A null Google LatLng gives null, while the AMap overload below dereferences its argument and
     * throws NullPointerException on null.
     */
    public static MLatLng toMLatLng(LatLng latLng) {
        if (latLng == null)
            return null;
        return new MLatLng(
                (float) latLng.latitude,
                (float) latLng.longitude
        );
    }

    public static MLatLng toMLatLng(com.amap.api.maps.model.LatLng latLng) {
        return new MLatLng(
                (float) latLng.latitude,
                (float) latLng.longitude
        );
    }

    /**
     * Each WayPoint gets only the latitude and longitude; an empty input list gives an empty
     * result.
     */
    public static List<WayPoint> LntLngToWayPointList(List<MLatLng> mLatLngs) {
        List<WayPoint> wayPoints = new ArrayList<>();
        for (MLatLng mLatLng : mLatLngs) {
            WayPoint wayPoint = new WayPoint();
            wayPoint.setLatitude(mLatLng.latitude);
            wayPoint.setLongitude(mLatLng.longitude);
            wayPoints.add(wayPoint);
        }
        return wayPoints;
    }

    /**
     * Treats this point as WGS-84 and returns whatever CoordinateTransform builds; this object's
     * final fields are not changed.
     */
    public MLatLng convertToGcj02() {
        return CoordinateTransform.Wgs84ToGcj02(this);
    }

    public static List<MLatLng> convertListToGcj02(List<MLatLng> latLngs) {
        return CoordinateTransform.latLngWGS84ToGCJ02(latLngs);
    }

    /**
     * Android finds the Parcelable factory through this static field named CREATOR, which rebuilds
     * points with the Parcel constructor above.
     */
    public static final Parcelable.Creator<MLatLng> CREATOR
            = new Parcelable.Creator<MLatLng>() {
        public MLatLng createFromParcel(Parcel in) {
            return new MLatLng(in);
        }

        public MLatLng[] newArray(int size) {
            return new MLatLng[size];
        }
    };
}
