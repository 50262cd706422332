/*
 * Exercises the Bluetooth device screen with Robolectric's shadow adapter and a simulated boat
 * link. The tests cover saved devices, scan counting, connecting to a tapped row and sending a
 * motor command over the link. They also cover opening a device's settings, multi-select delete,
 * the failure after a silent device and the permission-settings row. setUp clears saved records
 * and the app's current device, and enables the adapter and GPS provider, so each test starts
 * disconnected. Rows are found by address text through rowOf, because positions shift as devices
 * are saved or found; row views are built fresh from the adapter.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;
import im.helmsman.lib.HelmsmanSDK;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18, from PMainFragment's "transfer station" icon: scan, connect to a tapped device, the saved
 * list, long-press multi-select delete, and the permission row.
 */
@RunWith(RobolectricTestRunner.class)
public class BleBlueToothActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Records saved by an earlier test would otherwise add rows and shift the positions
        // asserted below.
        DataSupport.deleteAll(BleBlueToothConnected.class);
        MyApplication.getInstance().bluetoothDevice = null;
        // Both the adapter and the GPS provider are switched on; the tests that expect scan
        // results rely on this state.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void scanConnectSaveAndDeleteTheBoat() {
        // Saved under name "Old" with alias "Dinghy"; row 1 must show the alias.
        new BleBlueToothConnected("Old", "00:11:22:33:44:17", "Dinghy").save();
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        BleBoatLink link = new BleBoatLink(app, boat, "00:11:22:33:44:18");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        ActivityController<BleBlueToothActivity> controller = Robolectric.buildActivity(BleBlueToothActivity.class).setup();
        BleBlueToothActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_ble_bluetooth);
        // A saved device is listed under "my devices" by its alias, before any scan result.
        assertEquals("Dinghy", text(list, 1, R.id.tv_item_bluebooth_name));

        // Two adverts from one address still count as one found device.
        link.advertise();
        link.advertise();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_ble_bluetooth_count)).getText().toString());
        // Located by address, since its position depends on how many saved and found rows precede
        // it.
        int row = rowOf(list, "00:11:22:33:44:18");
        assertEquals("BoatSim", text(list, row, R.id.tv_item_bluebooth_name));

        // A tap connects; the device is saved and listed first under "my devices" with a check mark.
        list.performItemClick(rowView(list, row), row, row);
        // 300 ms of main-looper time lets the connection finish; the device is then current, saved
        // under its advertised name, moved to row 1 and check-marked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("00:11:22:33:44:18", MyApplication.getInstance().bluetoothDevice.getAddress());
        assertEquals("BoatSim", DataSupport.where("address = ?", "00:11:22:33:44:18")
                .findFirst(BleBlueToothConnected.class).getName());
        assertEquals(1, rowOf(list, "00:11:22:33:44:18"));
        assertEquals(View.VISIBLE, rowView(list, 1).findViewById(R.id.iv_item_bluetooth_correct).getVisibility());
        // The motor command reaches the simulator in real time rather than on the looper, so this
        // polls up to 250 times at 20 ms, about 5 seconds.
        link.tick();
        HelmsmanSDK.getProduct().motorComponent.motorOn();
        for (int i = 0; i < 250 && !boat.isMotorOn(); i++) sleep();
        assertTrue("the app's commands reach the boat", boat.isMotorOn());

        // A tap on the connected device opens its settings.
        list.performItemClick(rowView(list, 1), 1, 1);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(AutoConnectBleActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("00:11:22:33:44:18", settings.getStringExtra("address"));
        assertEquals("BoatSim", settings.getStringExtra("name"));

        // Long press, select the other saved device, delete: only its record goes; the link drops.
        int dinghy = rowOf(list, "00:11:22:33:44:17");
        // The long-press listener is called directly to enter selection mode; the following click
        // selects the Dinghy row.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, dinghy), dinghy, dinghy);
        list.performItemClick(rowView(list, dinghy), dinghy, dinghy);
        View delete = activity.findViewById(R.id.iv_ble_connect_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(getMainLooper()).idle();
        // Only the connected device's record remains, yet the current device is cleared and the
        // delete button hides again.
        List<BleBlueToothConnected> saved = DataSupport.findAll(BleBlueToothConnected.class);
        assertEquals(1, saved.size());
        assertEquals("00:11:22:33:44:18", saved.get(0).getAddress());
        assertNull(MyApplication.getInstance().bluetoothDevice);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("the kept device stays listed", 1, rowOf(list, "00:11:22:33:44:18"));
        // The activity is taken through destroy so its lifecycle ends before the next test's
        // setUp.
        controller.pause().stop().destroy();
    }

    @Test
    public void deviceThatNeverAnswersEndsInConnectionFailed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<BleBlueToothActivity> controller = Robolectric.buildActivity(BleBlueToothActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_ble_bluetooth);
        // A device made from the adapter with no simulated link behind it, so it never answers a
        // connection.
        BluetoothDevice silent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:99");
        // Hands the scan result straight to every registered LE scan callback, with RSSI -70 and
        // an empty scan record.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(silent, -70, new byte[0]);
        }
        int row = rowOf(list, "00:11:22:33:44:99");
        list.performItemClick(rowView(list, row), row, row);
        // Fifteen seconds of looper time outlasts the connection attempt; the failure toast shows,
        // no device is current and nothing is saved.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(app.getString(R.string.bluetooth_connection_fail), ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getInstance().bluetoothDevice);
        assertTrue(DataSupport.findAll(BleBlueToothConnected.class).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void deniedPermissionShowsTheSettingsRow() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<BleBlueToothActivity> controller = Robolectric.buildActivity(BleBlueToothActivity.class).setup();
        BleBlueToothActivity activity = controller.get();
        // All four permissions must be requested; the test then answers with request code 1 and
        // every one denied.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(1, asked, denied);
        View row = activity.findViewById(R.id.rel_blebluetooth_permission);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(activity.getString(R.string.location_permission_authorized_after_scan_ble_os13),
                ((TextView) activity.findViewById(R.id.tv_blebluetooth_permission_miss_hint)).getText().toString());

        // Tapping the permission row opens the system's app-details settings.
        row.performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        controller.pause().stop().destroy();
    }

    /**
     * Sleeps 20 ms of real time; an interrupt becomes an AssertionError so the test fails instead
     * of continuing.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Skips positions whose adapter item is null, which are not device rows; returns -1 when no
     * row shows the address.
     */
    private static int rowOf(ListView list, String address) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && address.equals(text(list, i, R.id.tv_item_bluebooth_address))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null convertView makes the adapter build a new row each call.
     */
    private static View rowView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }
}
