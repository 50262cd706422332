/*
 * Drives the boat's Wi-Fi setup in Robolectric. A simulated boat is linked over BLE, the device
 * screen's search-wifi row opens the network list, and a network row is chosen and given a
 * password. openFromDeviceSettings does the linking and opening, and returns once the remote's
 * scan lists three networks. join fills the password dialog for one row. The settings field keeps
 * the device screen so the first test can check that both screens close on success. The second
 * test wraps the simulator so a join changes the network but gets no answer, and it expects a
 * failure toast with the list still open.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: AutoConnectBleActivity's "search wifi" row, the remote control's network scan and the
 * join, through the boat's remote (compid 99).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectWifiActivityTest {

    /**
     * Context used to build the BLE link and to look up the expected toast strings.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by openFromDeviceSettings and read after the join to check that the device screen closed
     * as well.
     */
    private AutoConnectBleActivity settings;

    @Test
    public void remoteScansAndJoinsTheChosenNetwork() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        ActivityController<ConnectWifiActivity> wifi = openFromDeviceSettings(boat, "00:11:22:33:44:22");
        // Row 1 was checked in openFromDeviceSettings to be Marina-Guest, so this joins that
        // network.
        join(wifi.get().findViewById(R.id.lv_connectwifi_list), 1, "secret123");
        TestBackend.await(() -> "Marina-Guest".equals(boat.getJoinedNetwork()));
        TestBackend.await(() -> app.getString(R.string.connect_success).equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper by 500 ms so that any posted closing of the screens runs before
        // isFinishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(wifi.get().isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noAnswerFromTheRemoteEndsInConnectFailed() {
        // This remote joins but never acknowledges.
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667) {
            @Override
            public synchronized byte[] receive(byte[] fromApp) {
                // Compares the joined network before and after the simulator handles the packet.
                // If the packet changed it, as the join does, the reply is swapped for an empty
                // array, so the app gets no acknowledgement. Every other reply, the scan included,
                // passes through unchanged.
                String before = getJoinedNetwork();
                byte[] answer = super.receive(fromApp);
                return Objects.equals(before, getJoinedNetwork()) ? answer : new byte[0];
            }
        };
        ActivityController<ConnectWifiActivity> wifi = openFromDeviceSettings(boat, "00:11:22:33:44:23");
        // Row 0 is the network that the simulator reports as Home once joined.
        join(wifi.get().findViewById(R.id.lv_connectwifi_list), 0, "secret123");
        TestBackend.await(() -> "Home".equals(boat.getJoinedNetwork()));
        // Thirty seconds of looper time lets the app's wait for an acknowledgement run out, so the
        // failure toast can appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(app.getString(R.string.connectwifiactivity_connectfailed), ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.get().isFinishing());
    }

    /** Connects the boat, opens the device screen, taps "search wifi" and waits for the scan. */
    private ActivityController<ConnectWifiActivity> openFromDeviceSettings(BoatSim boat, String address) {
        // Binds the simulator to this address so that the controller's connect call below reaches
        // it.
        BleBoatLink link = new BleBoatLink(app, boat, address);
        BleBlueBoatDataIOController.getInstance().connectBlueTooth(app, address, null, null);
        // Runs the connect work posted to the main looper, and then tick pumps one exchange
        // between link and simulator so the connection is up before the device screen opens.
        shadowOf(getMainLooper()).idle();
        link.tick();
        Intent intent = new Intent(app, AutoConnectBleActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("name", "BoatSim");
        settings = Robolectric.buildActivity(AutoConnectBleActivity.class, intent).setup().get();
        View searchWifi = settings.findViewById(R.id.rel_search_wifi);
        // Checks that the row is shown before clicking it.
        assertEquals(View.VISIBLE, searchWifi.getVisibility());
        searchWifi.performClick();
        shadowOf(getMainLooper()).idle();
        // The click only records the intent it started; that intent is taken from the application
        // shadow and built into the list screen.
        ActivityController<ConnectWifiActivity> wifi = Robolectric.buildActivity(ConnectWifiActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // One second of looper time lets the screen send its scan request.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = wifi.get().findViewById(R.id.lv_connectwifi_list);
        // The scan from the simulator yields three rows, and row 1 is the network the first test
        // joins.
        TestBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Marina-Guest", list.getAdapter().getItem(1));
        return wifi;
    }

    private static void join(ListView list, int row, String password) {
        // Clicks a freshly made row view, passing the row as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Reaches the dialog's root through its password field, so the password and connect views
        // can be found there.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_ssid_password).getRootView();
        ((EditText) dialog.findViewById(R.id.et_dialog_ssid_password)).setText(password);
        dialog.findViewById(R.id.btn_dialog_ssid_connect).performClick();
    }
}
