package im.helmsman.boatsim;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.MAVLink.MAVLinkPacket;
import com.MAVLink.Messages.MAVLinkMessage;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.ui.activity.MainActivity;
import im.helmsman.helmsmanandroid.ui.activity.StartActivity;
import im.helmsman.lib.DataManager;
import im.helmsman.lib.HelmsmanSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javy.lib.jsave.JSave;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a phone runs it, launcher to main screen, with a BoatSim (type 110) behind its BLE
 * link and set as the boat to auto-connect to.
 */
public class BoatApp {

    private static int runs;
    public final Application app = ApplicationProvider.getApplicationContext();
    public final BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
    public final BleBoatLink link;
    public ActivityController<MainActivity> main;

    public BoatApp() {
        // Each run is a fresh phone: a new boat address, and no product or telemetry hub kept from
        // an earlier run.
        String address = String.format("00:B0:A7:00:00:%02X", ++runs & 0xFF);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        link = new BleBoatLink(app, boat, address);
        JSave.put("auto_connect_address", address);
        HelmsmanSDK.getDataIOManager().setProduct(null);
        DataManager.manager = null;
        TestBackend.url(); // the app's server calls go to the local stand-in
    }

    /** Launches StartActivity and, once it has moved on (5.1 s), the MainActivity it starts. */
    public MainActivity start() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle(5100);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        start.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(0);
        return main.get();
    }

    /** The boat comes into range of the app's scan and sends telemetry until the app has its link. */
    public void connect() {
        link.advertise();
        idle(0);
        for (int i = 0; i < 50 && !MyApplication.getInstance().wifiState; i++) {
            tick();
        }
        assertTrue("the app sees the boat", MyApplication.getInstance().wifiState);
    }

    /** One second of the boat's telemetry, shown once the app's threads have passed it on. */
    public void tick() {
        link.tick();
        sleep(20);
        idle(0);
    }

    /** A frame the boat or (compid 99) its remote sends beside its usual telemetry. */
    public void send(MAVLinkMessage message, int compid) {
        MAVLinkPacket packet = message.pack();
        packet.sysid = 1;
        packet.compid = compid;
        link.notifyApp(packet.encodePacket());
        idle(0);
    }

    /** Waits for the app's commands, written on its own sender thread, to reach the boat. */
    public void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public void close() {
        main.pause().stop().destroy();
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
