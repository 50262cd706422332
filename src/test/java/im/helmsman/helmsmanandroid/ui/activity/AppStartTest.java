package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.product.HMMotor50736;
import javy.lib.jsave.JSave;

/**
 * Starts the app as the launcher does, with the stand-in backend and boat running, and prints
 * what the main screen shows: `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String BOAT = "00:11:22:33:44:55";

    @Test
    public void startKeepsLaunchImageAndReachesMainScreenConnectedToBoat() {
        TestBackend.url();
        Application app = ApplicationProvider.getApplicationContext();
        BleBoatLink link = new BleBoatLink(app, new BoatSim(110, 100, 22.1337987, 113.5379667), BOAT);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSave.put("auto_connect_address", BOAT);

        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        TestBackend.await(() -> JSave.get("lauchimage") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        link.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        link.tick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotor50736);
        print(main.getWindow().getDecorView(), "");

        // The next start shows the launch image kept from the server.
        StartActivity again = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        ImageView image = again.findViewById(R.id.iv_start_display2);
        // Glide keeps the request on the view: its model is the kept Bitmap, not the default resource.
        assertTrue(String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=android.graphics.Bitmap"));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Prints the visible views that show something: text, or an image. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + id + " [image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
