/*
 * Saves two boats through DaoUtil, opens the boat list and checks that both appear. It taps the
 * second row and follows the started intent into MyDevicesActivity. The details screen must show
 * that boat's name, firmware version and mode label; the ssid extra is what ties the tapped row to
 * its details.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.utils.DaoUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23, drawer item 2: the boats the app has met (saved as MainPresenter saves them) are listed
 * and a tapped one opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatListActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void tappedBoatOpensItsDetails() {
        // Clearing first makes the expected count exactly 2.
        DataSupport.deleteAll(Boat.class);
        save("Boat-11", 11, 205);
        save("Boat-110", 110, 102);
        BoatListActivity boats = Robolectric.buildActivity(BoatListActivity.class).setup().get();
        ListView list = boats.findViewById(R.id.lv_boatlist);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 holds Boat-110, the second one saved.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("Boat-110", intent.getStringExtra("ssid"));
        MyDevicesActivity details = Robolectric.buildActivity(MyDevicesActivity.class, intent).setup().get();
        assertEquals("Boat-110", ((TextView) details.findViewById(R.id.tv_mydevices_name)).getText().toString());
        assertEquals("102", ((TextView) details.findViewById(R.id.tv_mydevices_version)).getText().toString());
        // The mode field is checked against a fixed label, not against the raw stored mode 110.
        assertEquals("50736", ((TextView) details.findViewById(R.id.tv_mydevices_mode)).getText().toString());
    }

    /**
     * Only ssid, mode and firmware version are set on the saved boat.
     */
    private static void save(String ssid, int mode, int firmware) {
        Boat boat = new Boat();
        boat.setSsid(ssid);
        boat.setMode(mode);
        boat.setFirmwareVersion(firmware);
        DaoUtil.getInstance().saveBoatToDataBase(boat);
    }
}
