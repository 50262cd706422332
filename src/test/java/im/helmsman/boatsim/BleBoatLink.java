package im.helmsman.boatsim;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a BoatSim behind Robolectric's Bluetooth shadows, as the app's BLE code sees a real boat:
 * it answers LE scans, connectGatt gets a link that comes up on the main looper and offers service
 * ffe0 (write ffe1, notify ffe4), bytes written to ffe1 go to the boat, and the boat's answers and
 * telemetry come back as ffe4 notifications of at most 20 bytes.
 */
public class BleBoatLink {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private static final int MTU_PAYLOAD = 20;

    private final BoatSim boat;
    private final Application app;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notify;
    private volatile boolean up;

    public BleBoatLink(Context context, BoatSim boat, String address) {
        this.boat = boat;
        app = (Application) context.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("BoatSim");
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Reports the boat to every LE scan the app is running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /** The boat goes out of range: the link is down, and the phone says so, until the app connects again. */
    public void drop() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** One second of the boat's telemetry, sent to the app. */
    public void tick() {
        notifyApp(boat.tick());
    }

    /** Delivers raw bytes to the app as notifications, split like a BLE link splits them. */
    public synchronized void notifyApp(byte[] bytes) {
        if (appCallback == null) {
            throw new IllegalStateException("the app has not connected");
        }
        if (!up) return;
        for (int i = 0; i < bytes.length; i += MTU_PAYLOAD) {
            notify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + MTU_PAYLOAD)));
            appCallback.onCharacteristicChanged(gatt, notify);
        }
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        // The link comes up after connectGatt has returned, as on a phone.
        new Handler(Looper.getMainLooper()).post(() ->
                shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Passes the link's events to the app's callback and each write to the boat. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            up = newState == BluetoothProfile.STATE_CONNECTED;
            appCallback.onConnectionStateChange(g, status, newState);
            if (up) {
                // The phone says the link is up, as it says when it drops.
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue();
            appCallback.onCharacteristicWrite(g, c, status);
            if (up && WRITE.equals(c.getUuid())) {
                notifyApp(boat.receive(written));
            }
        }
    }
}
