/*
 * Links a simulated boat over BLE, opens HeadingCalibrationActivity and runs a calibration,
 * reading the heading from the simulator. A first tap with wifiState false must show the
 * not-connected banner and keep the calibration panel hidden. The motor is then switched on
 * through HelmsmanSDK and the link flag is set, so a second tap shows the panel. The test advances
 * the main looper in steps, waiting for the heading to rise, then to fall by more than 10, and
 * then for the screen to finish with the motor off and a success toast.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import im.helmsman.boatsim.BleBoatLink;
import im.helmsman.boatsim.BoatSim;
import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.controller.BleBlueBoatDataIOController;
import im.helmsman.lib.HelmsmanSDK;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26, from SettingActivity: heading calibration turns the boat right for 12 s, left for 12 s,
 * stops the motor and closes. The activity is instrumented so that its clock is the test's; this
 * also gives the test its own sandbox, so the calibration timer cannot reach other tests' boats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "im.helmsman.helmsmanandroid.ui.activity.HeadingCalibrationActivity")
public class HeadingCalibrationActivityTest {

    /**
     * Context for the BLE link, the popup shadow and the expected strings.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void calibrationTurnsRightThenLeftThenStops() {
        BoatSim boat = new BoatSim(110, 100, 22.1337987, 113.5379667);
        BleBoatLink link = new BleBoatLink(app, boat, "00:11:22:33:44:26");
        BleBlueBoatDataIOController.getInstance().connectBlueTooth(app, "00:11:22:33:44:26", null, null);
        // Runs the posted connect work, then tick pumps one exchange so the link is up before the
        // screen opens.
        shadowOf(getMainLooper()).idle();
        link.tick();
        HeadingCalibrationActivity activity = Robolectric.buildActivity(HeadingCalibrationActivity.class).setup().get();
        View start = activity.findViewById(R.id.btn_calibration_start);

        // wifiState is the boat link state the main screen keeps. Without it the check banner shows.
        MyApplication.getInstance().wifiState = false;
        start.performClick();
        PopupWindow banner = shadowOf(app).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        assertEquals(app.getString(R.string.main_no_boat_connected),
                ((TextView) banner.getContentView().findViewById(R.id.tv_popu_connection)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.frame_heading_calibration_top).getVisibility());

        // The motor is on before calibration so that the final motor-off check shows the
        // calibration stopped it.
        HelmsmanSDK.getProduct().motorComponent.motorOn();
        TestBackend.await(boat::isMotorOn);

        MyApplication.getInstance().wifiState = true;
        start.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_heading_calibration_top).getVisibility());
        // 150 ms lets the calibration start its right turn; a heading strictly between 10 and 180
        // is then taken as having turned right.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        TestBackend.await(() -> boat.getHeading() > 10 && boat.getHeading() < 180);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The heading at the end of the right phase is the reference; the left phase must bring it
        // more than 10 below.
        float right = boat.getHeading();
        TestBackend.await(() -> boat.getHeading() < right - 10);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        // After the second 12 s the screen must finish on its own.
        TestBackend.await(activity::isFinishing);
        assertFalse(boat.isMotorOn());
        assertEquals(app.getString(R.string.main_success), ShadowToast.getTextOfLatestToast());
    }
}
