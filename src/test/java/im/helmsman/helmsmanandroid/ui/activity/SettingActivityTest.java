/*
 * Checks the settings screen against a simulated boat and the stored preferences. The Wi-Fi test
 * links a BoatSim over a BLE link and connects the app's Bluetooth controller to the same address.
 * It then enters three passwords through the dialog: the two rejected ones each add a toast, and
 * only the last reaches the boat. The switch test seeds JSave, reloads Config, clicks both
 * switches and reloads again, so the asserted values must have been stored and not only shown.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;

import javy.lib.jsave.JSave;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25 and 29 on the settings screen (drawer item 1): the boat's Wi-Fi password dialog and the
 * vibration and China-map switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Application context used to build the boat link and to resolve expected strings.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void wifiPasswordReachesTheBoatOnlyWhenValid() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        BleBoatLink link = new BleBoatLink(app, boat, "00:11:22:33:44:25");
        // Uses the same address as the link built above.
        BleBlueBoatDataIOController.getInstance().connectBlueTooth(app, "00:11:22:33:44:25", null, null);
        // Idles the main looper so posted connection work runs before the link ticks.
        shadowOf(getMainLooper()).idle();
        link.tick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Two inputs the screen rejects, each adding one toast, so the count is 2 after both.
        enterWifiPassword(settings, "short");
        assertEquals(app.getString(R.string.setting_warning), ShadowToast.getTextOfLatestToast());
        enterWifiPassword(settings, "bad-pass!!");
        assertEquals(2, ShadowToast.shownToastCount());
        enterWifiPassword(settings, "Harbor_123");
        // The accepted password reaches the boat asynchronously, so the test waits for the
        // simulated boat to report it.
        TestBackend.await(() -> "Harbor_123".equals(boat.getPassword()));
        // The count is unchanged, so the valid password raised no toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void vibrationAndChinaMapSwitchesAreKept() {
        JSave.put("isVibration", true);
        JSave.put("isChineseCoordinateCorrection", false);
        // initConfig loads the seeded values into Config before the screen reads them.
        Config.initConfig();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch vibration = settings.findViewById(R.id.sv_isvibrator);
        Switch chinaMap = settings.findViewById(R.id.sv_ischina_opimization);
        assertTrue(vibration.isChecked());

        // Each click toggles its switch; the reload below shows the toggles were saved.
        vibration.performClick();
        chinaMap.performClick();
        Config.initConfig();
        assertEquals(false, Config.isVibration);
        assertEquals(true, Config.isChineseCoordinateCorrection);
        // Turning China-map correction on also selects the GAODE_MAP map type.
        assertEquals(Config.GAODE_MAP, Config.MAP_TYPE);
    }

    private static void enterWifiPassword(SettingActivity settings, String password) {
        settings.findViewById(R.id.rel_wifi_password).performClick();
        // Each row click opens a new dialog, and the latest one is the one just shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_login_pwd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the positive button, such as a toast, run before the caller
        // checks.
        shadowOf(getMainLooper()).idle();
    }
}
