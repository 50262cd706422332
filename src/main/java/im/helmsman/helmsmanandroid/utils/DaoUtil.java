package im.helmsman.helmsmanandroid.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.dao.RouteModel;
import im.helmsman.helmsmanandroid.dao.WayPoint;
import im.helmsman.helmsmanandroid.eventbusmessagemodel.SaveLocalRouteCompleteMessage;
import im.helmsman.helmsmanandroid.inet.model.GetFriendsMessageResultModel;
import im.helmsman.helmsmanandroid.inet.model.LikeRouteListModel;
import im.helmsman.helmsmanandroid.polyline.it.rambow.master.javautils.PolylineEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Local storage of routes, boats and logs. Route points are stored in WGS-84, each route with
 * its Douglas-Peucker encoded polyline and, when a map picture was given, a PNG in imagePath.
 */
public class DaoUtil {
    /**
     * Folder of the route map pictures (app-private storage).
     */
    public static String imagePath = MyApplication.getContext().getFilesDir().getPath() + "/route_image";
    private static DaoUtil instance;

    private DaoUtil() {
        new File(imagePath).mkdirs();
    }

    public static synchronized DaoUtil getInstance() {
        if (instance == null) {
            instance = new DaoUtil();
        }
        return instance;
    }

    /**
     * A route downloaded from the boat, with no name or picture; returns its id.
     */
    public int saveWayPointList(List<MLatLng> points) {
        return saveWayPointList(null, points, null, null);
    }

    /**
     * A route drawn in the editor with its map snapshot; returns its id.
     */
    public int saveWayPointList(List<MLatLng> points, Bitmap bitmap) {
        return saveWayPointList(null, points, bitmap, null);
    }

    /**
     * Stores a new route dated now and returns its id. name, bitmap and identifier may be null.
     */
    public int saveWayPointList(String name, List<MLatLng> points, Bitmap bitmap, String identifier) {
        RouteModel route = new RouteModel();
        route.setName(name);
        route.setIdentifier(identifier);
        setPoints(route, points);
        route.setPictureName(savePicture(bitmap));
        route.save();
        return route.getId();
    }

    /**
     * Replaces the points and picture of the stored route with this id, keeping its name and
     * identifier, and returns the id. If the route no longer exists a new one is saved and its id
     * returned.
     */
    public int coverSaveWayPointList(int id, List<MLatLng> points, Bitmap bitmap) {
        RouteModel route = getWayPointListById(id);
        if (route == null) {
            return saveWayPointList(points, bitmap);
        }
        DataSupport.deleteAll(WayPoint.class, "routemodel_id = ?", String.valueOf(id));
        deletePicture(route.getPictureName());
        setPoints(route, points);
        route.setPictureName(savePicture(bitmap));
        route.save();
        return route.getId();
    }

    /**
     * Saves a downloaded route with the picture the ImageView shows (if it shows a bitmap).
     */
    public void saveWayPointListByImageView(String name, List<MLatLng> points, ImageView imageView, String identifier) {
        Bitmap bitmap = null;
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        saveWayPointList(name, points, bitmap, identifier);
    }

    /**
     * Saves a route from the shared-route feed with the map picture of the ImageView, then posts
     * SaveLocalRouteCompleteMessage so the local route list reloads.
     */
    public void saveRouteByWaypointsBean(String identifier, String name, ImageView imageView,
                                         List<LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean> waypoints) {
        saveWayPointListByImageView(name, wayPointBeanToLatLng(waypoints), imageView, identifier);
        EventBus.getDefault().post(new SaveLocalRouteCompleteMessage());
    }

    /**
     * Saves a route from a user's message list, without a picture, then posts
     * SaveLocalRouteCompleteMessage.
     */
    public void saveRouteByWaypointsBean(String name,
                                         List<GetFriendsMessageResultModel.MessagesBean.RouteBean.WaypointsBean> waypoints) {
        List<MLatLng> points = new ArrayList<>();
        for (GetFriendsMessageResultModel.MessagesBean.RouteBean.WaypointsBean bean : waypoints) {
            points.add(new MLatLng(bean.getLatitude(), bean.getLongitude()));
        }
        saveWayPointList(name, points, null, null);
        EventBus.getDefault().post(new SaveLocalRouteCompleteMessage());
    }

    /**
     * The route with its waypoints, or null.
     */
    public RouteModel getWayPointListById(int id) {
        List<RouteModel> routes = DataSupport.where("id = ?", String.valueOf(id)).find(RouteModel.class, true);
        return routes.isEmpty() ? null : routes.get(0);
    }

    /**
     * All routes with their waypoints, newest first.
     */
    public List<RouteModel> getAllWayPointList() {
        return DataSupport.where().order("id desc").find(RouteModel.class, true);
    }

    /**
     * Whether a stored route has the same encoded polyline, i.e. the same points to about a metre.
     * False for null (no route came from the boat).
     */
    public boolean isRepeatRoute(List<MLatLng> points) {
        if (points == null) return false;
        String encoded = new PolylineEncoder().dpEncode(points);
        return DataSupport.where("encodePolyline = ?", encoded).findFirst(RouteModel.class) != null;
    }

    /**
     * Stores a copy of the route (waypoints, name, polyline and its own copy of the picture),
     * dated now and not shared.
     */
    public void copyRoute(RouteModel source) {
        RouteModel copy = new RouteModel();
        copy.setName(source.getName());
        copy.setDate(System.currentTimeMillis());
        copy.setEncodePolyline(source.getEncodePolyline());
        List<WayPoint> wayPoints = new ArrayList<>();
        for (int i = 0; i < source.getWaypoint().size(); i++) {
            wayPoints.add(newWayPoint(source.getWaypoint().get(i).getLatitude(),
                    source.getWaypoint().get(i).getLongitude(), i));
        }
        copy.setWaypoint(wayPoints);
        if (source.getPictureName() != null && new File(imagePath, source.getPictureName()).exists()) {
            String pictureName = UUID.randomUUID() + ".png";
            if (copyFile(new File(imagePath, source.getPictureName()), new File(imagePath, pictureName))) {
                copy.setPictureName(pictureName);
            }
        }
        copy.save();
    }

    /**
     * Deletes the route, its waypoints and its picture.
     */
    public void deleteWayPointList(RouteModel route) {
        deletePicture(route.getPictureName());
        route.delete();
    }

    /**
     * In the order the points are given, as MLatLng.
     */
    public List<MLatLng> wayPointListToLatLng(List<WayPoint> wayPoints) {
        List<MLatLng> points = new ArrayList<>();
        for (WayPoint wayPoint : wayPoints) {
            points.add(new MLatLng(wayPoint.getLatitude(), wayPoint.getLongitude()));
        }
        return points;
    }

    /**
     * Server waypoints (WGS-84) as an ArrayList, so they can go into a Bundle.
     */
    public ArrayList<MLatLng> wayPointBeanToLatLng(List<LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean> beans) {
        ArrayList<MLatLng> points = new ArrayList<>();
        for (LikeRouteListModel.MessagesBean.RouteBean.WaypointsBean bean : beans) {
            points.add(new MLatLng(bean.getLatitude(), bean.getLongitude()));
        }
        return points;
    }

    /**
     * Keeps one row per ssid: an earlier row for the same boat is replaced.
     */
    public void saveBoatToDataBase(Boat boat) {
        DataSupport.deleteAll(Boat.class, "ssid = ?", String.valueOf(boat.getSsid()));
        boat.save();
    }

    public List<Boat> queryAllBoatList() {
        return DataSupport.findAll(Boat.class);
    }

    /**
     * The stored boat with this ssid, or null.
     */
    public Boat queryBoatBySSID(String ssid) {
        return DataSupport.where("ssid = ?", String.valueOf(ssid)).findFirst(Boat.class);
    }

    /**
     * Deletes every file in the log folder, the plain logs and the archives not yet uploaded.
     */
    public void deleteAllLogFile() {
        File[] files = new File(FileUtils.getInnerSDCardPath() + "/helmsman").listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private void setPoints(RouteModel route, List<MLatLng> points) {
        List<WayPoint> wayPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            wayPoints.add(newWayPoint(points.get(i).latitude, points.get(i).longitude, i));
        }
        route.setWaypoint(wayPoints);
        route.setEncodePolyline(new PolylineEncoder().dpEncode(points));
        route.setDate(System.currentTimeMillis());
    }

    private static WayPoint newWayPoint(float latitude, float longitude, int sequence) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.setLatitude(latitude);
        wayPoint.setLongitude(longitude);
        wayPoint.setSequence(sequence);
        return wayPoint;
    }

    /**
     * Writes the bitmap as a PNG under a new name in imagePath and returns the name; null for no
     * bitmap or a failed write.
     */
    private String savePicture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        String name = UUID.randomUUID() + ".png";
        try (OutputStream out = new FileOutputStream(new File(imagePath, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? name : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void deletePicture(String pictureName) {
        if (pictureName != null) {
            new File(imagePath, pictureName).delete();
        }
    }

    private static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
