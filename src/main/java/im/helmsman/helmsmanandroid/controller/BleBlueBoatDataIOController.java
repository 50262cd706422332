/*
 * Moves byte commands between the app and a boat over Bluetooth Low Energy. Outgoing data from the
 * SDK's send listener goes through sendCommand into a queue. A background thread drains that queue
 * and writes each command in 20-byte slices to the write characteristic of the shared static gatt.
 * Connections are opened by connectBlueTooth, called directly or from autoScanBle when a scanned
 * device matches the saved auto-connect address. MyBluetoothGattCallback then discovers the
 * service, picks the write and read characteristics and enables notifications, and incoming
 * notifications go to the SDK decoder and MavlinkUtil. Commands are dropped until discovery has
 * set the write characteristic, so a connection must complete before sending works.
 */
package im.helmsman.helmsmanandroid.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.MAVLink.Messages.MAVLinkMessage;
import com.bugsnag.android.Bugsnag;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.utils.LogUtil;
import im.helmsman.helmsmanandroid.utils.MavlinkUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.lib.DataIOManager;
import im.helmsman.lib.HelmsmanSDK;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javy.lib.jsave.JSave;

/**
 * 蓝牙方式连接
 */

public class BleBlueBoatDataIOController extends BaseIoController implements DataIOManager.OnSendDatasListener, MavlinkUtil.OncreateMavlinkMessageListener {
    /**
     * Address claimed by the scan callback once a match is found; it blocks repeated connects to
     * the same address and is cleared on disconnect.
     */
    private String connectAddress;//蓝牙设备地址
    private BluetoothAdapter adapter;
    /**
     * Static and read by the sender thread before each chunk; it is replaced both in
     * connectBlueTooth and in onServicesDiscovered.
     */
    public static BluetoothGatt gatt;
    private BluetoothGattCharacteristic readBluetoothGattCharacteristic;//读特征码
    private BluetoothGattCharacteristic writeBluetoothGattCharacteristic;//写特征码
    /**
     * Service looked up after discovery; uuid2 gives the write characteristic and uuid3 the
     * characteristic whose notifications are received.
     */
    private UUID uuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private UUID uuid2 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private UUID uuid3 = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter.LeScanCallback callback;//扫描设备
    private static BleBlueBoatDataIOController instance;
    private BluetoothGattCallback bluetoothGattCallback;
    /**
     * Holds at most 20 commands; when full, put in sendCommand blocks the caller until the sender
     * thread takes one.
     */
    LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(20);


    public static BleBlueBoatDataIOController getInstance() {
        if (instance == null) {
            instance = new BleBlueBoatDataIOController();
        }
        return instance;
    }

    /**
     * Registers as the SDK's send listener and as a MAVLink listener, then starts the
     * queue-draining thread; that thread loops forever, so each constructed instance leaves one
     * running.
     */
    public BleBlueBoatDataIOController() {
        HelmsmanSDK.getDataIOManager().setSendDatasListener(this);
        Thread messageQuery = new Thread(new BleBlueBoatDataIOController.sendCommandByQueue(), "messageQuery");
        messageQuery.start();
        MavlinkUtil.addOnCreateMavlinkMessageListener(this);
    }

    @Override
    public void generateMavlink(MAVLinkMessage mavLinkMessage) {

    }

    @Override
    public void onClickStop() {

    }

    @Override
    public void readtBotaMessage() {

    }

    @Override
    protected void sendCommand(byte[] command) {
        // Commands arriving before discovery has found the write characteristic are neither queued
        // nor logged.
        if (writeBluetoothGattCharacteristic == null) return;
        try {
            // If interrupted while waiting for room, the command is lost and only the stack trace
            // is printed.
            queue.put(command);
            LogUtil.instance().saveSendCommand(command);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendDatas(byte[] data) {
        // Data from the SDK takes the same queued path as any other command.
        sendCommand(data);
    }

    /**
     * Takes one command at a time and writes it in chunks of at most 20 bytes, sleeping 15 ms
     * before the first chunk and after each full chunk.
     */
    class sendCommandByQueue implements Runnable {

        private final int length = 20;//每包最大字节数

        public void run() {
            while (true) {
                try {
                    byte[] command = queue.take();
                    Thread.sleep(15);
                    // Example: a 45-byte command gives y = 2 full chunks (bytes 0–19 and 20–39)
                    // and x = 5, a tail of bytes 40–44.
                    int x = command.length % length;//发送完指令包后剩下的长度
                    byte[] tempValue1;
                    int y = command.length / length;
                    for (int i = 0; i < y; i++) {
                        // Re-reading gatt for every chunk means a connection cleared mid-command
                        // stops the remaining full chunks.
                        BluetoothGatt currentGatt = gatt;
                        if (currentGatt ==null) break;
                        int index = i * length;
                        tempValue1 = Arrays.copyOfRange(command, index, index + length);
                        if (tempValue1 != null) {
                            writeBluetoothGattCharacteristic.setValue(tempValue1);
                            currentGatt.writeCharacteristic(writeBluetoothGattCharacteristic);
                            Thread.sleep(15);
                        } else {
                            throw new NullPointerException("诡异~tempValue1,command:" + Arrays.toString(command) + " index:" + i);
                        }
                    }
                    // The tail gets no trailing sleep; the next command's 15 ms pre-sleep spaces
                    // it from the following write.
                    if (x > 0) {
                        byte[] tempValue2;
                        BluetoothGatt currentGatt = gatt;
                        // A missing connection here drops the tail and moves on to the next queued
                        // command.
                        if (currentGatt ==null) continue;
                        tempValue2 = Arrays.copyOfRange(command, command.length - x, command.length);//从总数组中截取尾部部分之后的字节数组
                        if (tempValue2 != null) {
                            writeBluetoothGattCharacteristic.setValue(tempValue2);
                            currentGatt.writeCharacteristic(writeBluetoothGattCharacteristic);
                        } else {
                            throw new NullPointerException("诡异~tempValue2,command:" + Arrays.toString(command) + " y:" + x);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only prints the trace; the loop keeps taking commands.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param activity 上下文
     * @param address  蓝牙设备地址
     */
    public void connectBlueTooth(Context activity, String address, BluetoothDevice device, final BluetoothGattCallback bluetoothGattCallback) {
        // The caller's callback receives forwarded connection-state changes; autoScanBle passes
        // null, which clears any earlier one.
        this.bluetoothGattCallback = bluetoothGattCallback;

        // An invalid address shows a toast and returns before connecting, but the stored callback
        // has already been replaced.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            ViewUtils.ShowToast(R.string.valid_bluetooth_device);
            return;
        }
        // Without a device object, one is built from the address through the default adapter.
        if (device == null) device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // Three cases: no GATT yet opens one with autoConnect false; a GATT to another device is
        // closed first; the same device reconnects on the existing GATT.
        if (gatt == null) {//如果没有连接过该设备
            gatt = device.connectGatt(activity, false, new MyBluetoothGattCallback());
        } else if (!gatt.getDevice().equals(device)) {//如果另外的设备连接了过
            gatt.close();
            gatt = null;
            gatt = device.connectGatt(activity, false, new MyBluetoothGattCallback());
        } else {//已经连接过该设备
            gatt.connect();
        }

    }

    class MyBluetoothGattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A connect starts service discovery, whose result arrives in onServicesDiscovered;
            // the state is then passed to the caller's callback when one is set.
            if (newState == BluetoothGatt.STATE_CONNECTED)
                gatt.discoverServices();//机器连接上 调用搜索服务
            // A dropped link lets the next scan connect to the same address again.
            else if (newState == BluetoothGatt.STATE_DISCONNECTED) connectAddress = null;
            if (bluetoothGattCallback != null)
                bluetoothGattCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //拿到服务
            BluetoothGattService service = gatt.getService(uuid);
            // Without the expected service, the characteristics keep their earlier values and
            // notifications are not enabled.
            if (service == null) return;

            //通过服务拿到写的特征码，并写入数据
            writeBluetoothGattCharacteristic = service.getCharacteristic(uuid2);
            //通过服务拿读的特征码 后开启监听，使用当读的来源改变时会有 onCharacteristicChanged(gatt,characteristic) 通知
            readBluetoothGattCharacteristic = service.getCharacteristic(uuid3);

            // Writes go without acknowledgement, so the sender thread's 15 ms sleeps are the only
            // pacing between chunks.
            writeBluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);//写入无需回复

            // The static connection is replaced with the one this callback reports. Notifications
            // are enabled only when discovery succeeded, but both characteristics are assigned
            // either way once the service is found.
            BleBlueBoatDataIOController.gatt = gatt;
            if (status == gatt.GATT_SUCCESS)
                //通过gatt设置监听读的特征码，当有数据传来时会有 onCharacteristicChanged(gatt,characteristic) 通知
                BleBlueBoatDataIOController.gatt.setCharacteristicNotification(readBluetoothGattCharacteristic, true);
        }

        //当写入的特征码时会执行这个方法
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Compares the first min(10, length) bytes of the written value with a fixed pattern,
            // stopping at the first mismatch.
            byte[] comparison = new byte[]{-2, 2, 0, -1, -56, 43, 0, 0, -12, 22};
            byte[] bytes = characteristic.getValue();
            // A shorter value, such as a 5-byte tail chunk, is compared over its own 5 bytes only,
            // so indexing stays inside it.
            int length = 10 > bytes.length ? bytes.length : 10;

            for (int i = 0; i < length; i++) {
                if (!(comparison[i] == bytes[i]))
                    return;
            }
        }

        //如果设置了监听，当读的数据有更改时执行这个方法
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The notified bytes go unchanged first to the SDK decoder and then to MavlinkUtil.
            byte[] value = characteristic.getValue();
            //处理数据

            HelmsmanSDK.getDataIOManager().decode(value);
            MavlinkUtil.dataToMAVLinkMessage(value);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    /**
     * Full list requested when the storage write permission is missing; PERMISSIONS_LOCATION is
     * the same list without the two storage entries.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_PRIVILEGED"};

    private static String[] PERMISSIONS_LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_PRIVILEGED"};

    /**
     * Requests at most one group per call, both with request code 1: the full list if
     * external-storage write is missing, otherwise the location and Bluetooth list if the
     * BLUETOOTH_SCAN check, held in location, fails.
     */
    private void checkPermissions(Activity activity) {

        int storage = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int location = ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN");
        if (storage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        } else if (location != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, 1);
        }


    }

    /**
     * 关闭蓝牙连接
     */
    public synchronized void closeConnect() {
        try {
            // Only disconnects, so gatt stays set and a later connectBlueTooth to the same device
            // can call connect() on it; a NullPointerException is reported to Bugsnag instead of
            // propagating.
            if (gatt != null) gatt.disconnect();
        } catch (NullPointerException e) {
            Bugsnag.notify(e);
        }
    }


    /**
     * 搜索扫描底层蓝牙设备
     */
    public void autoScanBle(final Activity activity) {

        // The adapter comes from the system BluetoothManager; a null adapter means no Bluetooth,
        // shown as a toast.
        if ((adapter = ((BluetoothManager) MyApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()) == null) {
            ViewUtils.ShowToast(R.string.none_bluetooth);
            return;
        } else {
            // Any earlier scan is stopped before its callback is replaced, because stopLeScan
            // needs the same callback instance.
            if (callback != null) stopScanBle();
            callback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    String name = device.getName();
                    Log.e("onLeScan:" + Thread.currentThread().getName(), name == null ? device.getAddress() : (name + device.getAddress()));

                    // The saved auto-connect address is read for each result; when none is saved,
                    // the scan stops at the first result.
                    final String str = (String) JSave.get("auto_connect_address");
                    final String address = device.getAddress();
                    if (str == null || str.equals("")) {
                        stopScanBle();
                    } else if (str.equals(address)) {
                        // Repeated results for the same device start only one connection until a
                        // disconnect clears connectAddress.
                        if (address.equals(connectAddress)) return;
                        connectAddress = address;
                        // With a device already held by the app, the connection is closed,
                        // scanning stops and connectBlueTooth runs 5 s later through a Handler;
                        // otherwise it connects at once.
                        if (MyApplication.getInstance().bluetoothDevice != null) closeConnect();
                        adapter.stopLeScan(this);
                        if (MyApplication.getInstance().bluetoothDevice != null) {
                            closeConnect();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectBlueTooth(MyApplication.getInstance(), str, device, null);
                                }
                            }, 5000);

                        } else
                            connectBlueTooth(MyApplication.getInstance(), str, device, null);
                    }
                }
            };

            //判断是否打开蓝牙设备
            if (adapter != null && adapter.enable()) {
                // enable() may only begin switching the adapter on, so isEnabled is checked first;
                // an adapter still turning on is logged and no scan starts.
                if (adapter.isEnabled()) adapter.startLeScan(callback);
                else {
                    Log.e("auto scan error", "bluetooth adapter off", new Throwable("bluetooth adapter off"));
                }
            }
        }


    }


    public void stopScanBle() {
        // Stops the scan registered with the current callback; does nothing when the adapter is
        // missing or off.
        if (adapter != null && adapter.isEnabled())
            adapter.stopLeScan(callback);
    }
}
