/*
 * Sets Config to KPH and metres/kilometres, opens the unit screen, and uses pick to choose units
 * through each row's dialog. With OK, the row text changes. After initConfig reloads, Config's
 * fields and the stored speed_unit change too. With Cancel, Config keeps the saved units. pick
 * finds the dialog by the fragment tag FRAGMENT_DIALOG and idles the looper after the row click
 * and after the button, so the dialog exists before use and its choice is applied before the
 * caller checks.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;

import javy.lib.jsave.JSave;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: SettingActivity's unit row opens UnitSelectActivity; each row's dialog picks a unit that
 * OK saves and the row then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitSelectActivityTest {

    @Test
    public void chosenUnitsAreSavedAndShown() {
        // Fixes the starting units so the first assertion reads KPH.
        Config.SPEED_UNIT = Config.KPH_SPEED_UNIT;
        Config.DISTANCE_UNIT = Config.M_KM_DISTANCE_UNIT;
        UnitSelectActivity units = Robolectric.buildActivity(UnitSelectActivity.class).setup().get();
        TextView speed = units.findViewById(R.id.tv_speed_unit);
        TextView distance = units.findViewById(R.id.tv_distance_unit);
        assertEquals("KPH", speed.getText().toString());

        pick(units, R.id.rel_unitconvert_speed, R.id.rb_speed_mph, DialogInterface.BUTTON_POSITIVE);
        pick(units, R.id.rel_unitconvert_distance, R.id.rb_distance_FT_NM, DialogInterface.BUTTON_POSITIVE);
        assertEquals("MPH", speed.getText().toString());
        assertEquals("FT or NM", distance.getText().toString());
        // Reloading from storage shows the choices were saved and not only shown on screen.
        Config.initConfig();
        assertEquals(Config.MPH_SPEED_UNIT, Config.SPEED_UNIT);
        assertEquals(Config.FT_NM_DISTANCE_UNIT, Config.DISTANCE_UNIT);
        // MPH is stored as the Integer 1.
        assertEquals(Integer.valueOf(1), JSave.get("speed_unit"));

        // Cancel leaves the saved unit in use.
        pick(units, R.id.rel_unitconvert_speed, R.id.rb_speed_kph, DialogInterface.BUTTON_NEGATIVE);
        pick(units, R.id.rel_unitconvert_distance, R.id.rb_distance_m_km, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Config.MPH_SPEED_UNIT, Config.SPEED_UNIT);
        assertEquals(Config.FT_NM_DISTANCE_UNIT, Config.DISTANCE_UNIT);
    }

    private static void pick(UnitSelectActivity units, int row, int button, int choice) {
        units.findViewById(row).performClick();
        // The dialog fragment is committed through the main looper, so without idling
        // findFragmentByTag would not find it yet.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) units.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_DIALOG")).getDialog();
        // Checks the radio button first, then presses OK or Cancel by the DialogInterface constant
        // passed in.
        dialog.findViewById(button).performClick();
        dialog.getButton(choice).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
