/*
 * Tests the per-device Bluetooth settings screen against a simulated boat. The auto-connect switch
 * must persist across fresh instances of the screen and make the controller's auto scan connect to
 * the advertised address. The alias row leads to a rename screen that writes the new name into the
 * stored device record. open() builds a new screen with the address and name extras each time, so
 * a switch read from a second instance reflects the saved setting rather than the widget's own
 * state.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20 and 21: the per-device screen BleBlueToothActivity opens for a connected device
 * (extras address, name), its auto-connect switch and the rename screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectBleActivityTest {

    /**
     * One address shared by the simulated link, the intent extras and the database lookup by
     * address.
     */
    private static final String ADDRESS = "00:11:22:33:44:20";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void autoConnectSwitchMakesTheAppConnectToThisDevice() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        // The simulated boat is reachable under ADDRESS, but nothing connects until the link
        // advertises.
        BleBoatLink link = new BleBoatLink(app, boat, ADDRESS);
        Switch autoConnect = open().get().findViewById(R.id.switch_check_auto_connect);
        assertFalse(autoConnect.isChecked());

        autoConnect.setChecked(true);
        // A freshly built screen reads the switch back, so this checks that the setting was
        // stored.
        assertTrue(open().get().<Switch>findViewById(R.id.switch_check_auto_connect).isChecked());
        // Starts the controller's auto scan; after the link advertises and the main looper idles,
        // the controller's static gatt must point at ADDRESS.
        BleBlueBoatDataIOController.getInstance().autoScanBle(null);
        link.advertise();
        shadowOf(getMainLooper()).idle();
        assertEquals(ADDRESS, BleBlueBoatDataIOController.gatt.getDevice().getAddress());

        autoConnect.setChecked(false);
        assertFalse(open().get().<Switch>findViewById(R.id.switch_check_auto_connect).isChecked());
    }

    @Test
    public void aliasRenamesTheSavedDevice() {
        // A stored record named "BoatSim" with no alias; the rename field is expected to start
        // with that name.
        new BleBlueToothConnected("BoatSim", ADDRESS, null).save();
        ActivityController<AutoConnectBleActivity> settings = open();
        settings.get().findViewById(R.id.rel_alias_bluetooth).performClick();
        shadowOf(getMainLooper()).idle();
        // The rename screen is taken from the application's next started intent and built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BleBlueToothAliasActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BleBlueToothAliasActivity> rename = Robolectric.buildActivity(BleBlueToothAliasActivity.class, intent).setup();
        EditText alias = rename.get().findViewById(R.id.et_blebluetooth_alias);
        View tick = rename.get().findViewById(R.id.iv_alalias_tick);
        assertEquals("BoatSim", alias.getText().toString());

        // An empty name cannot be saved: the tick goes away.
        alias.setText("");
        assertEquals(View.GONE, tick.getVisibility());
        alias.setText("Bass boat");
        assertEquals(View.VISIBLE, tick.getVisibility());
        // The counter shows current length over the limit: "Bass boat" is 9 characters, out of 18.
        assertEquals("9 / 18", ((TextView) rename.get().findViewById(R.id.tv_text_lenght)).getText().toString());

        tick.performClick();
        shadowOf(getMainLooper()).idle();
        // After the tick, the alias is read back from the database by address; a success toast
        // shows and both the rename and settings screens finish.
        assertEquals("Bass boat", DataSupport.where("address = ?", ADDRESS).findFirst(BleBlueToothConnected.class).getAlais());
        assertEquals(app.getString(R.string.set_alias_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.get().isFinishing());
        assertTrue(settings.get().isFinishing());
    }

    private ActivityController<AutoConnectBleActivity> open() {
        Intent intent = new Intent(app, AutoConnectBleActivity.class);
        intent.putExtra("address", ADDRESS);
        intent.putExtra("name", "BoatSim");
        return Robolectric.buildActivity(AutoConnectBleActivity.class, intent).setup();
    }
}
