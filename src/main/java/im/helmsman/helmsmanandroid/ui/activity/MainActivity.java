/*
 * Main screen of the app: it places a tablet or phone main fragment, listens to Bluetooth link and
 * adapter broadcasts to start or stop the boat BLE auto-scan, requests storage, location and
 * Bluetooth permissions, and shows a privacy-policy dialog when the stored accepted value is lower
 * than the stored latest one. onCreate registers the receiver and calls checkPermission.
 * checkPermission either asks for missing permissions or starts scanning and the version check at
 * once, and onRequestPermissionsResult starts the scan after the user answers. The receiver writes
 * the connected device and clears ssid on the shared application instance. It schedules no
 * reconnect while BleBlueToothActivity is on top. Two back presses within two seconds switch the
 * motor off, close the connection and end the process.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.fragment.PMainFragment;
import im.helmsman.helmsmanandroid.ui.fragment.TMainFragment;
import im.helmsman.helmsmanandroid.utils.AppVersionUtils;
import im.helmsman.helmsmanandroid.utils.UnitConvertUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.lib.HelmsmanSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javy.lib.jsave.JSave;

public class MainActivity extends Mvp2BaseActivity {

    public static final int NO_WIFI_STATE = 1;
    public static final int HAVE_WIFI_STATE = 2;
    public static final int FLICKER_SPEED_METER = 3;
    public static final int BOAT_MODEL_STATE = 4;
    public static final int BATTERY_STATE = 5;
    public static final int GPSSIGNAL_STATE = 6;
    public static final int SPEED_STATE = 7;
    public static final int POSITION_STATE = 8;
    public static final int BOAT_DIRECTION_STATE = 9;
    public static final int SERVICE_CREATE = 0;
    public static final int HEART_BEAT = 10;

    public static final int BOAT_TARGET = 11;
    public static final int REMOTE_CONTROL_BATTERY = 12;

    private long firstClick = 0;
    private Fragment mUiFragment;

    /**
     * Has the same value as PERMISSION_REQUEST_WRITE_CODE. onRequestPermissionsResult does not
     * read the request code, so every permission result goes through one path.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * 申请存储权限时的RequestCode
     */
    public static final int PERMISSION_REQUEST_WRITE_CODE = 1;
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setStatusBar(R.color.black);

        // Five actions are registered, but the receiver acts only on ACL connected, ACL
        // disconnected and adapter state changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        // A failure to register is swallowed, so the screen still opens without Bluetooth events.
        try {
            registerReceiver(BluetoothBroadcastReceiver, intentFilter);
        }catch (Exception e){
        }

        // Starts scanning here only when nothing needs to be requested; otherwise the permission
        // result callback starts it.
        checkPermission();

        showPrivatePolicyDialog();

    }

    @Override
    public BasePresenter initPresenter() {

        // This screen has no presenter, so the base activity gets null.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (BluetoothBroadcastReceiver != null)
            unregisterReceiver(BluetoothBroadcastReceiver);

    }

    @Override
    public void initFragment() {

            // isPad picks TMainFragment, otherwise PMainFragment. replace removes any fragment
            // already in fram_main_root.
            if (isPad) {
                mUiFragment = new TMainFragment();
            } else {
                mUiFragment = new PMainFragment();
            }

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fram_main_root, mUiFragment);
            fragmentTransaction.commit();      //提交事务
    }

    private void checkPermission(){

        List<String> permissionList = new ArrayList<>();

        // If any one of the three is missing, all three are asked for again in this order: read,
        // write, location. Below Android 12 onRequestPermissionsResult depends on that order,
        // because it reads index 2 as location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }
        // From Android 12 (API S) BLE scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT granted at runtime.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        // The version check runs only on this branch, when every permission is already held; the
        // result callback does not repeat it.
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(MainActivity.this, permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
        }else {
            if (BleBlueBoatDataIOController.getInstance() != null)
                BleBlueBoatDataIOController.getInstance().autoScanBle(this);
            new AppVersionUtils().checkAppVersion();
        }

    }

    /**
     * Runs the version check only when write storage and phone state are both granted; otherwise
     * it asks for both under request code 2.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AppVersionUtils appVersionUtils = new AppVersionUtils();
            appVersionUtils.checkAppVersion();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_READ_PHONE_STATE_CODE);
        }

    }

    private BroadcastReceiver BluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // The connected device is kept on the application instance, and scanning stops
                // because a link now exists.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                MyApplication.getInstance().bluetoothDevice = device;
                BleBlueBoatDataIOController.getInstance().stopScanBle();
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                MyApplication.getInstance().bluetoothDevice = null;

                // No reconnect is scheduled while BleBlueToothActivity is on top, and ssid is then
                // left unchanged.
                if (activityIsTop(BleBlueToothActivity.class))
                    return;
                MyApplication.getInstance().ssid = null;
                // Handler here uses the thread running onReceive, and the scan restarts 5000 ms
                // after the disconnect.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleBlueBoatDataIOController.getInstance().autoScanBle(MainActivity.this);
                    }
                }, 5000);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields ERROR, which matches no case, so nothing happens.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        BleBlueBoatDataIOController.getInstance().stopScanBle();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙打开时开启重连服务
                        if (activityIsTop(BleBlueToothActivity.class))
                            return;
                        // The scan is skipped only when scan, advertise and connect are all
                        // ungranted. Holding any one of them lets it go ahead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                break;
                            }
                        BleBlueBoatDataIOController.getInstance().autoScanBle(MainActivity.this);
                        break;
                }
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: firstClick is 0, a press at 10000 ms gives a gap over 2000, so the toast
            // shows and firstClick becomes 10000. A press at 11500 ms (gap 1500) exits, while one
            // at 12500 ms would only show the toast again.
            long secondClick = System.currentTimeMillis();
            if (secondClick - firstClick > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                firstClick = secondClick;// 更新firstClick
                Toast.makeText(this, getString(R.string.press_again)+" "+getString(R.string.app_name), Toast.LENGTH_LONG).show();
            } else {
                // If a product exists and its motor is running, the motor is switched off before
                // the app exits.
                if (!HelmsmanSDK.productIsNull() && HelmsmanSDK.getProduct().motorComponent != null && HelmsmanSDK.getProduct().motorComponent.isOn()) {
                    HelmsmanSDK.getProduct().motorComponent.motorOff();
                }
                finishAllActivity();
                BleBlueBoatDataIOController.getInstance().closeConnect();
                // Ends the process after the activities are finished and the BLE connection is
                // closed.
                System.exit(0); // 直接退出
            }
            return true;
        }
        // Other keys return false so the default handling still runs.
        return false;
    }

    /**
     * Returns two lines, the speed value and then its unit, with the unit drawn in a smaller
     * absolute size. status is taken as KPH.
     */
    public CharSequence intToStringSpeed(float status) {
        String value = null;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span is built from a parcel that holds 25, and it reads that as its size.
        Parcel p = Parcel.obtain();
        p.writeInt(25);
        p.setDataPosition(0);
        AbsoluteSizeSpan absss = new AbsoluteSizeSpan(p);
        SpannableString unitStr;

        // When SPEED_UNIT is 1, the converted value is rounded half-up to one decimal, so a
        // converted 6.25 shows as 6.3. Otherwise the raw float is printed, such as 10.0.
        if (Config.SPEED_UNIT==1) {
            unitStr = new SpannableString("MPH");
            BigDecimal db = new BigDecimal((float) UnitConvertUtil.kphConvertmph(status));
            value = db.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        } else {
            unitStr = new SpannableString("KPH");
            value=status+"";
        }
        unitStr.setSpan(absss, 0, unitStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(value).append("\n").append(unitStr);

        return ssb;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of the result array decides this toast, and any request code
        // reaches here.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ViewUtils.ShowToast(R.string.main_connection_established_readwirte_permission_denied);
        }
        // Below Android 12 the branch further down reads the location result by its array position
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Needs location, scan and connect all granted, whether or not each was in this
            // request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                if (BleBlueBoatDataIOController.getInstance() != null)
                    BleBlueBoatDataIOController.getInstance().autoScanBle(this);
            }else {
                ViewUtils.ShowToast(R.string.Please_turn_on_bluetooth);
            }

        } else if (grantResults!=null && grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            if (BleBlueBoatDataIOController.getInstance() != null)
                BleBlueBoatDataIOController.getInstance().autoScanBle(this);
        } else {
            ViewUtils.ShowToast(R.string.Please_turn_on_bluetooth);
        }
        // The base handler runs last, after the scan decision.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPrivatePolicyDialog(){
        // If this URL is empty, the Details button opens a fixed default page.
        final String onlinePrivatePolicyUrl = JSave.get("private_policy_url");
        long onlineValue = 0;
        long finishedValue = 0;
        // If a stored value comes back null, unboxing it into long throws. finishedValue then
        // becomes 1, and onlineValue keeps whatever it already held, so a missing accepted value
        // (0) still shows the dialog.
        try {
            onlineValue = JSave.get("read_private_policy_time");
            finishedValue = JSave.get("private_policy_time");
        } catch (NullPointerException e){
            finishedValue = 1;
        }

        // Example: accepted 0 and latest 5 shows the first-time title and text, accepted 3 and
        // latest 5 shows the update wording, and accepted 5 shows nothing.
        if (onlineValue>=finishedValue){
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(onlineValue>0?R.string.privacy_policy_update:R.string.private_policy);
        builder.setMessage(onlineValue>0?R.string.private_policy_message_update:R.string.private_policy_message);
        // Back and outside touches cannot close the dialog, so Accept is the only way to dismiss
        // it.
        builder.setCancelable(false);

        // The callback below needs an effectively final copy, because finishedValue may be
        // reassigned in the catch.
        final long finalValue = finishedValue;
        builder.setPositiveButton(R.string.Accect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saving the latest value as the accepted one makes the next check return early
                // until private_policy_time grows.
                JSave.put("read_private_policy_time",finalValue);
            }
        });
        // The real listener is set after show, because getButton returns a button only once the
        // dialog is shown. Replacing the dialog's own handler this way keeps the dialog open after
        // Details is tapped.
        builder.setNegativeButton(R.string.details, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                intent.putExtra("weburl", TextUtils.isEmpty(onlinePrivatePolicyUrl)?"http://static.vendor.example/agreement/privacy-policy.html":onlinePrivatePolicyUrl);
                intent.putExtra("title",getString(R.string.private_policy));
                startActivity(intent);
            }
        });
    }
}
