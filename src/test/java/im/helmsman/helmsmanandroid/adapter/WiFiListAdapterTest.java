/*
 * Checks that the Wi-Fi list adapter marks only the row whose SSID matches the connection info
 * from the app's WifiManager. The shadowed connection reports "Dock5", and the adapter gets two
 * scan results, "Home" then "Dock5".
 */
package im.helmsman.helmsmanandroid.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import im.helmsman.helmsmanandroid.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** Job 75: the Wi-Fi scan list marks the network the phone is on. */
@RunWith(RobolectricTestRunner.class)
public class WiFiListAdapterTest {

    @Test
    public void marksTheNetworkThePhoneIsOn() {
        Application app = ApplicationProvider.getApplicationContext();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Dock5");
        // The connection info is set on the application's WifiManager before the adapter is built
        // and before any row is asked for.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        ScanResult dock = new ScanResult();
        dock.SSID = "Dock5";

        WiFiListAdapter adapter = new WiFiListAdapter(app, Arrays.asList(home, dock));
        // Each getView call gets a null convertView and parent, so it inflates a new row. Position
        // 0 is "Home", which differs from "Dock5", so its mark is GONE; position 1 matches and is
        // VISIBLE.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.iv_item_bluetooth_correct).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, null).findViewById(R.id.iv_item_bluetooth_correct).getVisibility());
    }
}
