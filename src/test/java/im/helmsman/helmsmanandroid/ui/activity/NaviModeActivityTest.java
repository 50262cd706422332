/*
 * Connects a BoatSim to the app's Bluetooth controller through a BleBoatLink, opens
 * NaviModeActivity and checks what the save button sends. An anonymous BoatSim subclass copies
 * each byte the app sends into received, so the test can search the text the boat got. Picking
 * accurate mode changes the description text. Saving while MyApplication's wifiState is false
 * shows the no-boat banner. Saving with wifiState true sends the expected STO line, and no line
 * starting "STO,1,12," is ever sent.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27, from SettingActivity: the chosen navigation mode goes to the boat (as its "STO,..." text
 * line) once the Wi-Fi check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviModeActivityTest {

    /**
     * Serves as the link's context and as the source of strings.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Holds every byte the app has written to the boat, in order.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Test
    public void savedModeReachesTheBoatAfterTheWifiCheck() {
        // receive is overridden to record the bytes first and then pass them on, so the simulated
        // boat still answers.
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667) {
            @Override
            public synchronized byte[] receive(byte[] fromApp) {
                received.write(fromApp, 0, fromApp.length);
                return super.receive(fromApp);
            }
        };
        BleBoatLink link = new BleBoatLink(app, boat, "00:11:22:33:44:27");
        // The controller connects to the same address the link was given, so it reaches this boat.
        BleBlueBoatDataIOController.getInstance().connectBlueTooth(app, "00:11:22:33:44:27", null, null);
        // Runs the main looper so the connection callbacks finish before the link ticks.
        shadowOf(getMainLooper()).idle();
        link.tick();
        NaviModeActivity navi = Robolectric.buildActivity(NaviModeActivity.class).setup().get();
        // The standard mode's description is shown before any choice is made.
        assertEquals(app.getString(R.string.navimode_standard_mode_spec),
                ((TextView) navi.findViewById(R.id.tv_navi_mode_description)).getText().toString());
        navi.findViewById(R.id.rb_accurate_mode).performClick();
        assertEquals(app.getString(R.string.navimode_accurate_mode_spec),
                ((TextView) navi.findViewById(R.id.tv_navi_mode_description)).getText().toString());

        // wifiState is the boat link state the main screen keeps. Without it the check banner shows.
        MyApplication.getInstance().wifiState = false;
        navi.findViewById(R.id.rel_navi_mode_save).performClick();
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        assertEquals(app.getString(R.string.main_no_boat_connected),
                ((TextView) banner.getContentView().findViewById(R.id.tv_popu_connection)).getText().toString());

        MyApplication.getInstance().wifiState = true;
        navi.findViewById(R.id.rel_navi_mode_save).performClick();
        // The bytes reach the boat after the click returns, so the test waits for the whole line
        // to appear in received.
        TestBackend.await(() -> received.toString().contains("STO,1,20,30,4.00,0.007,0.80,12,15,1.50,2.00,10,"));
        // received keeps everything written so far, so this check covers the banner-blocked save
        // as well.
        assertFalse(received.toString().contains("STO,1,12,"));
    }
}
