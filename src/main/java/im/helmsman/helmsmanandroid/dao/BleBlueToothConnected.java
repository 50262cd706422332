/*
 * Stores a Bluetooth device's name, address and alias as a LitePal row, and turns stored rows back
 * into BluetoothDevice handles. Every conversion goes through the default adapter's
 * getRemoteDevice with the stored address, so only the address affects the result. The list
 * converter calls the static converter once for each element and keeps their order.
 */
package im.helmsman.helmsmanandroid.dao;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BleBlueToothConnected extends DataSupport {

    public BleBlueToothConnected(String name, String address, String alais){
        this.name = name;
        this.address = address;
        this.alais =alais;
    }

    /**
     * Leaves name and alias null, which is enough for the address-only conversions below.
     */
    public BleBlueToothConnected(String address){
        this.address = address;
    }

    private String name;

    private String address;

    private String alais;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlais() {
        return alais;
    }

    public void setAlais(String alais) {
        this.alais = alais;
    }

    public BluetoothDevice toBlueToothDevice(){
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and
        // getDefaultAdapter returns null on hardware without Bluetooth.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        return device;
    }

    public static BluetoothDevice toBlueToothDevice(BleBlueToothConnected model){
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(model.address);
        return device;
    }

    public static List<BluetoothDevice> toBlueToothDevices(List<BleBlueToothConnected> model){
        List<BluetoothDevice> devices = new ArrayList<>();
        for (BleBlueToothConnected tmp: model){
            devices.add(BleBlueToothConnected.toBlueToothDevice(tmp));
        }
        return devices;
    }
}
