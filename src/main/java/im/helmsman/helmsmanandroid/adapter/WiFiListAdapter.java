/*
 * Shows Wi-Fi scan results in a list, one row per ScanResult with its SSID. It marks the network
 * the device is currently connected to with a check icon. The connected SSID comes from a
 * WifiManager, either taken from the application context or passed in by the caller.
 */
package im.helmsman.helmsmanandroid.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;

import java.util.List;

public class WiFiListAdapter extends BaseAdapter {
    private List<ScanResult> mScanResults;
    private Context mContext;
    private WifiManager mWifimanger;
    private String mSsid;

    /**
     * Takes the WifiManager from the context.
     */
    public WiFiListAdapter(Context context, List<ScanResult> scanResults) {
        mScanResults = scanResults;
        mContext = context;
        // The system service is fetched through the application context rather than the given
        // context.
        mWifimanger = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WiFiListAdapter(Context context, List<ScanResult> scanResults, WifiManager wifiManager) {
        mScanResults = scanResults;
        mContext = context;
        mWifimanger = wifiManager;
    }

    @Override
    public int getCount() {
        // The scan list is held by reference, so it must be non-null and changes to it show on the
        // next refresh.
        return mScanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return mScanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the check icon starts
        // from the layout's own visibility for each row.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bluebooth_list, null);
        TextView txbluebooth = (TextView) inflate.findViewById(R.id.tv_item_bluebooth_name);
        ImageView corrects = (ImageView) inflate.findViewById(R.id.iv_item_bluetooth_correct);
        ScanResult userModel = (ScanResult) getItem(position);
        txbluebooth.setText(userModel.SSID);
        //当前连接的WiFi，SSID带引号
        WifiInfo connectionInfo = mWifimanger.getConnectionInfo();
        // Read anew for each row, so mSsid always reflects the connection at the time that row was
        // built.
        mSsid = connectionInfo.getSSID();
        // The first and last characters are stripped to drop the quotes around the connected SSID:
        // a connected name of "Boat" in quotes becomes Boat and matches a scan result whose SSID
        // is Boat.
        boolean equals = mSsid.subSequence(1, mSsid.length() - 1).equals(userModel.SSID);
        if (equals) {
            corrects.setVisibility(View.VISIBLE);
        }
        return inflate;
    }
}
