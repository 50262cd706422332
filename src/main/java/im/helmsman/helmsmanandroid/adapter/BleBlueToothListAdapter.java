/*
 * Builds a sectioned Bluetooth device list for a ListView from one shared list in which null
 * entries act as section headers. The constructor and notifyDataSetChanged arrange the list as a
 * header, then the devices stored in the local database with the app's current device moved to the
 * top, then a second header, then any other devices. getView renders headers and device rows from
 * that arrangement. Row labels prefer a stored alias or name over the name the Bluetooth stack
 * reports, and the current device is highlighted. setIsCheck toggles selection checkboxes on the
 * stored-device rows and rebuilds the order.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BleBlueToothListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BluetoothDevice> mDatas;//已连接设备和可连接设备的汇总
    private List<BluetoothDevice> mCheckLists = new ArrayList<>();//已选中的记录
    /**
     * Whether selection checkboxes are shown; when true, rows at positions 1 to connectedSize get
     * a checkbox.
     */
    private boolean isCheck = false;
    /**
     * Count of stored connection records, refreshed in notifyDataSetChanged; rows before
     * connectedSize + 1 are treated as the stored section.
     */
    private int connectedSize = 0;


    /**
     * Keeps the caller's lists by reference, so the insertions and clears done here also change
     * the caller's list.
     */
    public BleBlueToothListAdapter(Context context, List<BluetoothDevice> mDatas, List<BluetoothDevice> mCheckLists) {
        mContext = context;
        this.mDatas = mDatas;
        this.mCheckLists = mCheckLists;
        // Appends the app's current device if it is absent; it is only moved under the first
        // header once notifyDataSetChanged runs.
        if (MyApplication.getInstance().bluetoothDevice != null && !(this.mDatas).contains(MyApplication.getInstance().bluetoothDevice)) {
            this.mDatas.add(MyApplication.getInstance().bluetoothDevice);
        }
    }

    @Override
    public int getCount() {
        // On Android 12 and later, if any of the scan, advertise or connect permissions is
        // missing, the shared list is emptied and replaced by two null headers, so only the
        // section titles render.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                mDatas.clear();
                mDatas.add(0, null);
                mDatas.add(1, null);
                return 2;
            }
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so visibility,
        // color and checkbox state never carry over from another row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bluebooth_list, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_bluebooth_name);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_item_bluebooth_address);
        ImageView ivCorrent = (ImageView) convertView.findViewById(R.id.iv_item_bluetooth_correct); //右上角是否连接上的标记
        TextView tvMyDevices = (TextView) convertView.findViewById(R.id.tv_item_mydevices);
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_item_state);
        CheckBox cb_ble_blueTooth_delete = convertView.findViewById(R.id.cb_ble_connect_delete);
        BluetoothDevice remoteDevice = (BluetoothDevice) getItem(position);
        // Null entries are section headers: position 0 gets the my-device title, and any other
        // null gets the other-devices title.
        if (remoteDevice == null) {
            cb_ble_blueTooth_delete.setVisibility(View.GONE);
            if (position == 0) {
                tvMyDevices.setText(mContext.getString(R.string.blebluetooth_connect_mydevice));
            } else {
                tvMyDevices.setText(mContext.getString(R.string.blebluetooth_connect_device));
            }
            tvName.setVisibility(View.GONE);
            tvMyDevices.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
            // A clickable row view consumes its own clicks, so the ListView's item click does not
            // fire for headers; device rows below are set non-clickable so that it does.
            convertView.setClickable(true);
            return convertView;
        } else if (position < connectedSize + 1 && isCheck) {
            cb_ble_blueTooth_delete.setVisibility(View.VISIBLE);
            cb_ble_blueTooth_delete.setChecked(mCheckLists.contains(remoteDevice));
        } else {
            cb_ble_blueTooth_delete.setVisibility(View.GONE);
        }
        // Re-fetches the device from the default adapter by its address before its name is read.
        remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(remoteDevice.getAddress());
        convertView.setClickable(false);
        tvName.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.VISIBLE);
        tvMyDevices.setVisibility(View.GONE);
        tvName.setText(remoteDevice.getName());
        // A stored record for this address wins, using its alias if non-empty and otherwise its
        // stored name; without a record the reported name is used, or the unknown-device text when
        // that is null or empty.
        List<BleBlueToothConnected> list = DataSupport.where("address=?", remoteDevice.getAddress()).find(BleBlueToothConnected.class);
        if (list.size() > 0) {
            String name = list.get(0).getName();
            String alias = list.get(0).getAlais();
            tvName.setText(!TextUtils.isEmpty(alias) ? alias : name);
        } else {
            if (remoteDevice.getName() != null && !remoteDevice.getName().equals(""))
                tvName.setText(remoteDevice.getName());
            else
                tvName.setText(R.string.unknow_device);
        }
        tvAddress.setText(remoteDevice.getAddress());
        // Only the device equal to the app's current device gets the tick marker, the blue name
        // and the connected state text.
        if (MyApplication.getInstance().bluetoothDevice != null) {
            if (MyApplication.getInstance().bluetoothDevice.equals(remoteDevice)) {
                ivCorrent.setVisibility(View.VISIBLE);
                tvName.setTextColor(mContext.getResources().getColor(R.color.bluetool_blue));
                tvState.setText(mContext.getString(R.string.bluetooth_connected));
            }
        }
        return convertView;
    }

    /**
     * 设置是否显示checkbox
     *
     * @param b
     */
    public void setIsCheck(boolean b) {
        // notifyDataSetChanged here also rebuilds the section order and connectedSize before the
        // list redraws.
        this.isCheck = b;
        notifyDataSetChanged();
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    @Override
    public void notifyDataSetChanged() {
        // Headers are inserted only while the list holds no null, so repeated calls add no more
        // headers. Example: stored A then B with scanned [C] gives [null, C], then [null, A, C],
        // then [null, B, A, C], and the second header at index 3 gives [null, B, A, null, C].
        List<BluetoothDevice> connectedDevices;
        List<BleBlueToothConnected> findAll = DataSupport.findAll(BleBlueToothConnected.class);
        connectedSize = findAll.size();
        if (!mDatas.contains(null)) {
            mDatas.add(0, null);
            connectedDevices = BleBlueToothConnected.toBlueToothDevices(findAll);
            if (connectedDevices != null) {
                sortConnectedDevices(connectedDevices);
            }
            mDatas.add(connectedDevices.size() + 1, null);
        }
        // On every call the current device is moved, not duplicated, to index 1, directly under
        // the first header.
        if (MyApplication.getInstance().bluetoothDevice != null) {
            if ((mDatas).contains(MyApplication.getInstance().bluetoothDevice)) {
                (mDatas).remove(MyApplication.getInstance().bluetoothDevice);
            }
            (mDatas).add(1, MyApplication.getInstance().bluetoothDevice);
        }

        super.notifyDataSetChanged();
    }

    /**
     * Each stored device is removed if already present and reinserted at index 1, so the list
     * holds it once and the last stored device ends up first.
     */
    private void sortConnectedDevices(List<BluetoothDevice> connectedDevices) {
        for (int i = 0; i < connectedDevices.size(); i++) {
            if (mDatas.contains(connectedDevices.get(i))) {
                mDatas.remove(connectedDevices.get(i));
            }
            mDatas.add(1, connectedDevices.get(i));
        }
    }

}
