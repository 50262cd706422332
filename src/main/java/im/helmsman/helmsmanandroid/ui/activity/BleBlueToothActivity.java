/*
 * Shows the Bluetooth LE devices found by a scan and lets the user connect to one, or delete
 * remembered devices. onStart checks permissions, then that Bluetooth is enabled, then that GPS is
 * on, and only then scans, and only when MyApplication holds no connected device. Each new device
 * found goes into `devices`, which the adapter shares by reference. A tap connects through
 * BleBlueBoatDataIOController: on success the GATT callback stores the device in MyApplication and
 * saves its address with LitePal. A long press switches the list into check mode, where ticked
 * rows collect in `checkDevics` until the delete icon removes their records and starts a new scan.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.BleBlueToothListAdapter;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.PermissionUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is itself the LeScanCallback passed to startLeScan, so every stopLeScan call passes
 * this same instance.
 */
public class BleBlueToothActivity extends Base2Activity implements AdapterView.OnItemLongClickListener, BluetoothAdapter.LeScanCallback, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code sent with the system's enable-Bluetooth prompt in openBlueTooth.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final String REMOVE_STOP_BLE_SCAN_TAG = "Stop_BLE_SCAN";
    /**
     * Created on the main thread in onCreate; it runs the scan stop, the delayed connect and the
     * connect timeout, and moves GATT callbacks onto the UI thread.
     */
    private Handler handler;
    /**
     * Replaced on each connect attempt; removed on a successful connect, on status 133 or when the
     * progress dialog is cancelled.
     */
    private Runnable connectTimeOutRunnable;
    private BluetoothAdapter mBlueToothAdapter;
    private ImageButton ibBack;
    /**
     * Rows of the list, shared by reference with the adapter, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Number shown in tvBleBluetoothCount; reset to 0 on refresh and on each scan start.
     */
    private int findCount = 0;
    /**
     * Devices ticked in check mode, also shared with the adapter; emptied whenever check mode
     * ends.
     */
    private List<BluetoothDevice> checkDevics = new ArrayList<>();
    private BleBlueToothListAdapter adapter;
    @BindView(R.id.iv_ble_bluetooth_swipeing)
    ImageView ivBleBluetoothSwipeing;
    @BindView(R.id.tv_ble_bluetooth_count)
    TextView tvBleBluetoothCount;
    @BindView(R.id.lv_ble_bluetooth)
    ListView lvBleBluetooth;
    @BindView(R.id.swipe_ble_bluetooth)
    SwipeRefreshLayout swipeBleBluetooth;
    @BindView(R.id.rel_blebluetooth_permission)
    RelativeLayout mRelPermissionSetting;
    @BindView(R.id.tv_blebluetooth_permission_miss_hint)
    TextView mTvPermissionHint;
    @BindView(R.id.iv_ble_connect_delete)
    ImageView ivBleConnectDelete;
    /**
     * Request code used for every permission request, whichever permissions are in the list.
     */
    private static final int PERMISSION_REQUEST_ACCESS_COARSE_LOCATION_CODE = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_blue_booth);
        setStatusBar(R.color.red_state);
        // Stops any scan the controller is running before this screen runs its own.
        if (BleBlueBoatDataIOController.getInstance() != null) {
            BleBlueBoatDataIOController.getInstance().stopScanBle();

        }
        handler = new Handler();
        mBlueToothAdapter = getBlueToothAdapter();
        // initView creates the adapter, which onStart and the callbacks use, so it must run here
        // and after the content view is set.
        initView();
        initEvent();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // The receiver follows ACL disconnects and adapter on/off changes; any exception from
        // registering is ignored.
        try {
            registerReceiver(BluetoothBroadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
        // A launch with isFinish=true closes the screen right after setup; onDestroy still
        // unregisters the receiver.
        if (getIntent().getBooleanExtra("isFinish", false)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The order is permissions, then Bluetooth enabled, then GPS; openBlueTooth returns false
        // after it opens the enable prompt, so the scan waits.
        if (checkPermissions()) {
            mRelPermissionSetting.setVisibility(View.GONE);
            if (openBlueTooth()) {
                showOpenGpsDialog();
            }
        } else {
            // The outcome arrives in onRequestPermissionsResult, which continues the same chain.
            requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]));
        }
        // Redraws the rows each time the screen becomes visible, for example after returning from
        // AutoConnectBleActivity.
        adapter.notifyDataSetChanged();
    }

    private BluetoothAdapter getBlueToothAdapter() {
        // 获取蓝牙管理器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth, which is why callers test
        // mBlueToothAdapter for null.
        return bluetoothManager.getAdapter();
    }

    /**
     * Only a successful startLeScan clears the list, resets the count, starts the spinner and
     * schedules the stop. Removing the old stop first leaves one stop pending, so each new scan
     * runs for the full 30000 ms.
     */
    private void scanBleBlueToothDevice() {
        if (mBlueToothAdapter == null) {
            return;
        }
        boolean start = mBlueToothAdapter.startLeScan(this);
        if (start) {
            startRoateAnimation();
            devices.clear();
            adapter.notifyDataSetChanged();
            findCount = 0;
            Log.e("scan", "" + start);
            handler.removeCallbacks(stopBleScanRunnable);
            handler.postDelayed(stopBleScanRunnable, 30000);
        }
    }

    private void initView() {
        ibBack = findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleBlueToothActivity.this.finish();
            }
        });

        // When MyApplication already holds a connected device, the header shows 1 before any scan
        // runs.
        if (findCount == 0 && MyApplication.getInstance().bluetoothDevice != null) {
            findCount = 1;
        }
        tvBleBluetoothCount.setText("" + findCount);

        // Both lists go to the adapter by reference; it reads them on each redraw.
        adapter = new BleBlueToothListAdapter(this, devices, checkDevics);
        lvBleBluetooth.setAdapter(adapter);

    }

    private void initEvent() {
        lvBleBluetooth.setOnItemLongClickListener(this);
        lvBleBluetooth.setOnItemClickListener(this);
        swipeBleBluetooth.setOnRefreshListener(this);
    }

    /**
     * Runs on a swipe and when Bluetooth turns on. It drops the current connection and, given
     * permissions, goes through the GPS check to scanBlueToothDevice. That method scans only when
     * MyApplication's bluetoothDevice is null, and this method does not reset it.
     */
    @Override
    public void onRefresh() {
        findCount = 0;
        devices.clear();
        BleBlueBoatDataIOController.getInstance().closeConnect();
        if (checkPermissions()) {
            showOpenGpsDialog();
        }

        // The swipe spinner stops at once; the rotating image shows scan progress instead.
        swipeBleBluetooth.setRefreshing(false);

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // In check mode the first back press only leaves the mode, clearing the selection and
        // hiding the delete icon; a second press closes the screen.
        if (adapter.getIsCheck()) {
            adapter.setIsCheck(false);
            checkDevics.clear();
            ivBleConnectDelete.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the scan with the same callback instance and stops the rotation; posted 30 s after a
     * scan starts and removed in onDestroy.
     */
    private Runnable stopBleScanRunnable = new Runnable() {
        @Override
        public void run() {
            mBlueToothAdapter.stopLeScan(BleBlueToothActivity.this);
            ivBleBluetoothSwipeing.clearAnimation();
        }
    };

    private void startRoateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.main_motor_roate);
        ivBleBluetoothSwipeing.startAnimation(animation);
    }


    /**
     * ButterKnife routes clicks on both views here through the generated binding class.
     */
    @OnClick({R.id.iv_ble_connect_delete, R.id.rel_blebluetooth_permission})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ble_connect_delete:
                // For each ticked device, the first stored record with its address is deleted, so
                // at most one row per device goes.
                for (BluetoothDevice bluetoothDevice : checkDevics) {
                    List<BleBlueToothConnected> blueToothConnectedList = DataSupport.where("address = ?", bluetoothDevice.getAddress()).find(BleBlueToothConnected.class);
                    if (blueToothConnectedList != null && blueToothConnectedList.size() > 0) {
                        blueToothConnectedList.get(0).delete();
                    }
                }
                checkDevics.clear();
                adapter.setIsCheck(false);
                ivBleConnectDelete.setVisibility(View.GONE);
                // The current device is dropped entirely, both the connection and the app-wide
                // reference, before the list is rebuilt by a fresh scan.
                if (MyApplication.getInstance().bluetoothDevice != null)
                    BleBlueBoatDataIOController.getInstance().closeConnect();
                devices.clear();
                MyApplication.getInstance().bluetoothDevice = null;
                adapter.notifyDataSetChanged();
                scanBleBlueToothDevice();
                break;
            case R.id.rel_blebluetooth_permission:
                PermissionUtils.startAppSettingActivity();
                break;
        }

    }

    /**
     * Enters check mode when the stored-record count is at least the pressed position; with 2
     * records, positions 0 to 2 qualify. Returning true consumes the press, so onItemClick does
     * not also run.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        List<BleBlueToothConnected> connectedList = DataSupport.findAll(BleBlueToothConnected.class);
        if (connectedList != null && connectedList.size() >= i) {

            adapter.setIsCheck(true);
            adapter.notifyDataSetChanged();

        }
        Log.e("onItemLongClick", "LongClick");
        return true;
    }


    /**
     * Returns true only when an adapter exists and is enabled. Otherwise it shows a toast or opens
     * the system enable prompt and returns false; when Bluetooth turns on, the receiver's STATE_ON
     * case calls onRefresh.
     */
    private boolean openBlueTooth() {
        if (mBlueToothAdapter == null) {
            ViewUtils.ShowToast(getString(R.string.transferstation_not_bluetooth));
            return false;
        } else {
            if (!mBlueToothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                return false;
            }
        }
        return true;
    }

    /**
     * A device is reported many times during one scan. BluetoothDevice equality compares
     * addresses, so each address gets one row and adds 1 to the count.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        if (devices.contains(bluetoothDevice)) {
            return;
        }
        devices.add(bluetoothDevice);
        Log.d("onLeScan", bluetoothDevice.getAddress() + "~~~~~~~~~~~~~~~~~~`" + devices.size());
        adapter.notifyDataSetChanged();
        findCount++;
        tvBleBluetoothCount.setText("" + findCount);
    }

    /**
     * In check mode a tap toggles the row's checkbox; otherwise it opens or starts a connection.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (adapter.getIsCheck()) {
            final CheckBox checkbox = view.findViewById(R.id.cb_ble_connect_delete);
            // The row's change listener is cleared before the toggle, so the toggle here does not
            // call it.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(!checkbox.isChecked());
            // Only a visible checkbox changes the selection, and a device is never added twice.
            if (checkbox.isChecked() && checkbox.getVisibility() == View.VISIBLE) {

                if (!checkDevics.contains(devices.get(position)))
                    checkDevics.add(devices.get(position));
            } else {
                if (checkbox.getVisibility() == View.VISIBLE) {

                    checkDevics.remove(devices.get(position));
                }
            }
            // The delete icon is visible exactly while at least one device is ticked.
            if (checkDevics.size() > 0) {
                ivBleConnectDelete.setVisibility(View.VISIBLE);

            }else {
                ivBleConnectDelete.setVisibility(View.GONE);


            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Address and name come from the row's text views, not from the devices list.
        TextView tvAddress = view.findViewById(R.id.tv_item_bluebooth_address);
        TextView tvBluetoothName = view.findViewById(R.id.tv_item_bluebooth_name);
        ImageView ivCorrect = view.findViewById(R.id.iv_item_bluetooth_correct);
        final String address = tvAddress.getText().toString();
        final String name = tvBluetoothName.getText().toString();
        // A visible check image marks the row as connected; the tap then opens
        // AutoConnectBleActivity with that address and name instead of reconnecting.
        if (ivCorrect.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(this, AutoConnectBleActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("name", name);
            startActivity(intent);
            ViewUtils.ShowToast(getString(R.string.bluetooth_connected));
            return;
        } else {
            // Cancelling the dialog removes the timeout and closes the connection attempt.
            ViewUtils.showProgressDialog(getString(R.string.bluetooth_connecting_bluetooth)).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    handler.removeCallbacks(connectTimeOutRunnable);
                    BleBlueBoatDataIOController.getInstance().closeConnect();
                }
            });
        }

        // Any existing connection is closed and scanning stops before the new attempt.
        if (MyApplication.getInstance().bluetoothDevice != null)
            BleBlueBoatDataIOController.getInstance().closeConnect();
        mBlueToothAdapter.stopLeScan(this);
        // The connect call runs 200 ms later and receives the GATT callback that reports the
        // result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleBlueBoatDataIOController.getInstance().connectBlueTooth(getTopActivity().getApplicationContext(), address, null, new BlueToothEventOnUIListener());

            }
        }, 200);
        // If neither success nor status 133 arrives within 15000 ms, the dialog closes and a
        // failure toast shows; the attempt itself is not closed here.
        connectTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                ViewUtils.cancelProgressDialog();
                ViewUtils.ShowToast(R.string.bluetooth_connection_fail);
            }
        };
        handler.postDelayed(connectTimeOutRunnable, 15000);
    }


    /**
     * BluetoothGattCallback methods run on a Binder thread, so each event is reposted to the
     * handler before touching views or the database.
     */
    class BlueToothEventOnUIListener extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On success the dialog and timeout go, the device becomes the app-wide
                    // connected device and its address is saved.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                        ViewUtils.cancelProgressDialog();
                        handler.removeCallbacks(connectTimeOutRunnable);
                        BluetoothDevice bluetoothDevice = gatt.getDevice();
                        MyApplication.getInstance().bluetoothDevice = bluetoothDevice;
                        String address = bluetoothDevice.getAddress();
                        Log.e("address", address);
                        List<BleBlueToothConnected> existConnectList = DataSupport.where("address = ?", address).find(BleBlueToothConnected.class);
                        // A record is inserted only when none has this address, so repeated
                        // connects do not add duplicates.
                        if (existConnectList.size() <= 0) {
                            BleBlueToothConnected connected = new BleBlueToothConnected(address);
                            connected.setName(bluetoothDevice.getName());
                            connected.save();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_DISCONNECTED) {
                        MyApplication.getInstance().bluetoothDevice = null;
                        Toast.makeText(getTopActivity(), R.string.ble_disconnected, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    } else if (status == 133) {
                        handler.removeCallbacks(connectTimeOutRunnable);
                        ViewUtils.cancelProgressDialog();
                        ViewUtils.ShowToast(R.string.bluetooth_connection_fail);
                    }
                }
            });

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        }

    }

    /**
     * Rebuilt by each checkPermissions call; onStart requests whatever it holds.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Returns true when nothing is missing. On Android 12 and later with location missing the list
     * is FINE_LOCATION, SCAN, ADVERTISE, CONNECT (4 items); with only Bluetooth permissions
     * missing it has 3 items; on earlier versions it has 0 or 1.
     */
    private boolean checkPermissions() {
        mPermissionList.clear();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 检查权限
            mPermissionList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
            // The size check in the condition adds all three Bluetooth permissions whenever
            // location is missing, even if they are already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || mPermissionList.size() > 0) {
                mPermissionList.add(android.Manifest.permission.BLUETOOTH_SCAN);
                mPermissionList.add(android.Manifest.permission.BLUETOOTH_ADVERTISE);
                mPermissionList.add(android.Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        return mPermissionList.size() <= 0;
    }

    private void requestPermission(String[] permissionArray) {
        ActivityCompat.requestPermissions(this, permissionArray, PERMISSION_REQUEST_ACCESS_COARSE_LOCATION_CODE);
    }


    /**
     * Scans only when MyApplication holds no connected device. The list and count are also cleared
     * here, so they are empty even when startLeScan failed.
     */
    private void scanBlueToothDevice() {
        if (MyApplication.getInstance().bluetoothDevice == null) {
            scanBleBlueToothDevice();
            findCount = 0;
            devices.clear();
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Scanning needs the GPS provider on. Otherwise a dialog offers location settings; on return,
     * onStart runs again and repeats the checks.
     */
    private void showOpenGpsDialog() {
        if (gpsIsOn()) {
            scanBlueToothDevice();
        } else {
            ViewUtils.showAlertDialog(R.string.location_is_not_open, R.string.location_is_not_open_message, R.string.setting, R.string.ignore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Branches on result length to match the list sizes built in checkPermissions: 1 (below
     * Android 12, location only), 4 (location plus three Bluetooth) or 3 (Bluetooth only). Any
     * other length, such as an empty result from an interrupted request, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_ACCESS_COARSE_LOCATION_CODE: {
                if (grantResults.length == 1 || grantResults.length == 4) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限被允许的场合
                        // With 4 results, index 0 is location and indices 1 to 3 are the Bluetooth
                        // permissions; all must be granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && grantResults.length > 3) {
                            if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                                if (openBlueTooth()) {
                                    showOpenGpsDialog();
                                }
                                mRelPermissionSetting.setVisibility(View.GONE);
                            } else {// 权限被拒绝的场合
                                mRelPermissionSetting.setVisibility(View.VISIBLE);
                                mTvPermissionHint.setText(R.string.location_permission_authorized_after_scan_ble_os13);
                                ViewUtils.ShowToast(R.string.blebluetoothactivity_bluetooth_permission_denied_os13);
                            }
                        } else {// Android版本低于12的场合。
                            if (openBlueTooth()) {
                                showOpenGpsDialog();
                            }
                            mRelPermissionSetting.setVisibility(View.GONE);
                        }
                    } else {// 权限被拒绝的场合
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            mTvPermissionHint.setText(R.string.location_permission_authorized_after_scan_ble_os13);
                            ViewUtils.ShowToast(R.string.blebluetoothactivity_bluetooth_permission_denied_os13);
                        } else {
                            mTvPermissionHint.setText(R.string.location_permission_authorized_after_scan_ble);
                            ViewUtils.ShowToast(R.string.blebluetoothactivity_bluetooth_permission_denied);
                        }
                        mRelPermissionSetting.setVisibility(View.VISIBLE);
                    }
                } else if (grantResults.length == 3) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        if (openBlueTooth()) {
                            showOpenGpsDialog();
                        }
                        mRelPermissionSetting.setVisibility(View.GONE);
                    } else {// 权限被拒绝的场合
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            mTvPermissionHint.setText(R.string.location_permission_authorized_after_scan_ble_os13);
                            ViewUtils.ShowToast(R.string.blebluetoothactivity_bluetooth_permission_denied_os13);
                        }
                        mRelPermissionSetting.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unregisters the receiver, cancels the pending scan stop and stops any running scan; the
     * connection itself stays open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(BluetoothBroadcastReceiver);
        handler.removeCallbacks(stopBleScanRunnable);
        if (mBlueToothAdapter != null) {
            mBlueToothAdapter.stopLeScan(this);
        }
        BluetoothDevice bluetoothDevice = MyApplication.getInstance().bluetoothDevice;

    }

    /**
     * Keeps the app-wide device and the rows in step with system Bluetooth events while this
     * screen exists.
     */
    private BroadcastReceiver BluetoothBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Disconnects of other devices are ignored; a missing device extra is treated as
                // the current one.
                if (device != null && !device.equals(MyApplication.getInstance().bluetoothDevice)) {
                    return;
                }
                MyApplication.getInstance().bluetoothDevice = null;
                Toast.makeText(getTopActivity(), R.string.ble_disconnected, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                // STATE_OFF forgets the device; STATE_ON runs onRefresh, which rescans when
                // permissions and GPS allow.
                int blueToothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (blueToothState) {
                    case BluetoothAdapter.STATE_OFF:
                        MyApplication.getInstance().bluetoothDevice = null;
                        adapter.notifyDataSetChanged();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onRefresh();
                        break;
                }

            }
        }
    };

    /**
     * Only the GPS provider is checked; network location alone does not count as on.
     */
    private boolean gpsIsOn() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
