package im.helmsman.helmsmanandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Users and shared routes for the route-list tests, made with the app's own calls against
 * TestBackend.
 */
public class TestRoutes {

    /** Registers a new user, signs in as the app does and waits for the stored profile; returns the name. */
    public static String logIn() {
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        return logIn(name);
    }

    /** Signs in as this user (password1) as the app does and waits for the stored profile; returns the name. */
    public static String logIn(String name) {
        TestBackend.signIn(name + "@example.com", "password1");
        RequestInetUtils.instance().getUserInfo(null);
        TestBackend.await(() -> UserMe.getUser() != null && name.equals(UserMe.getUser().getUsername()));
        return name;
    }

    /** Saves a local route of n points going north-east from 60.1N 10.5E, 0.01 degree apart; returns its id. */
    public static int saveRoute(String name, int n) {
        List<MLatLng> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            points.add(new MLatLng(60.1f + i * 0.01f, 10.5f + i * 0.01f));
        }
        return DaoUtil.getInstance().saveWayPointList(name, points, null, null);
    }

    /** Shares a new local route of three points as the signed-in user; returns the server's route id. */
    public static int share(String name, String description) {
        int[] routeId = {0};
        RequestInetUtils.instance().shareMyWayPoint(name, description,
                DaoUtil.getInstance().getWayPointListById(saveRoute(name, 3)), new Callback<Object>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        routeId[0] = ((Number) ((Map<?, ?>) ((Map<?, ?>) response.body()).get("route")).get("route_id")).intValue();
                    }

                    @Override
                    public void onFailure(ErrorCode errorCode) {
                        throw new AssertionError(errorCode.getMessage());
                    }
                });
        TestBackend.await(() -> routeId[0] > 0);
        return routeId[0];
    }

    /** Shares a route of one point as the signed-in user over plain HTTP; returns the message's id. */
    public static int post(String name, String description) {
        return TestBackend.send("POST", "api/v2.2/messages/routes", "{\"name\":\"" + name + "\",\"description\":\"" + description
                + "\",\"waypoints\":[{\"latitude\":60.1,\"longitude\":10.5}]}").get("id").getAsInt();
    }

    /** Waits until the list holds count rows, letting the screen lay out meanwhile. */
    public static void awaitRows(RecyclerView list, int count) {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter().getItemCount() == count;
        });
    }

    /** The text of a view in the row at this position, scrolled into sight. */
    public static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
