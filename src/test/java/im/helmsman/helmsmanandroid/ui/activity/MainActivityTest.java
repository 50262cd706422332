/*
 * Runs MainActivity under Robolectric with a BoatApp that supplies a simulated boat and its
 * Bluetooth link, and checks that the screen's controls reach the boat. One test drops the link
 * and shows that motor clicks are lost. It then advances the clock five seconds, re-advertises the
 * boat and expects the clicks to land over the new link. Another denies the scan and connect
 * permissions at first start and grants them through the permission request. The third runs under
 * the sw600dp qualifier and drives the tablet fragment's speed and turn buttons.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.fragment.TMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static im.helmsman.boatsim.BoatApp.idle;
import static im.helmsman.boatsim.BoatApp.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity from launch, with a simulated boat set to auto-connect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new test instance for each method, so every test gets its own BoatApp;
     * close() releases it afterwards.
     */
    private final BoatApp app = new BoatApp();

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        app.close();
    }

    @Test
    public void autoConnectsAgainFiveSecondsAfterTheLinkDrops() {
        MainActivity activity = app.start();
        app.connect();
        // The phone's link-up broadcast: the device screen lists the boat as connected.
        shadowOf(app.app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        ActivityController<BleBlueToothActivity> devices = Robolectric.buildActivity(BleBlueToothActivity.class).setup();
        ListView list = devices.get().findViewById(R.id.lv_ble_bluetooth);
        // The row at position 1 is the boat's row here, and its state text must read connected.
        TextView state = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_state);
        assertEquals(activity.getString(R.string.bluetooth_connected), state.getText().toString());
        devices.pause().stop().destroy();
        app.link.drop();
        // Lets the dropped link be handled before the motor is clicked.
        idle(0);
        View motor = activity.findViewById(R.id.btn_main_motor);
        // Clicked twice, as in the reconnect step below. With the link down, neither click may
        // turn the motor on.
        motor.performClick();
        motor.performClick();
        // Gives any stray command 300 ms to arrive before checking that none did.
        sleep(300);
        assertFalse("nothing reaches a boat out of range", app.boat.isMotorOn());

        // Moves time forward 5000 ms, the delay named in the test for the reconnect.
        idle(5000);
        // The boat advertises again so the reconnect attempt can find it.
        app.link.advertise();
        idle(0);
        motor.performClick();
        motor.performClick();
        // The label names the condition that was being waited for.
        app.await("motor on over the new link", app.boat::isMotorOn);
    }

    @Test
    public void grantingBluetoothAloneOnFirstStartConnectsTheBoat() {
        // Both permissions start out denied, so MainActivity has to ask for them at launch.
        shadowOf(app.app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity activity = app.start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The two denied permissions are asked for together in one request.
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(app.app).grantPermissions(asked.requestedPermissions);
        // Each result is 0, which is PackageManager.PERMISSION_GRANTED. The request code is passed
        // back unchanged so the activity can match it to its request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // The connect step is this test's check that the grant alone was enough.
        app.connect();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsItsOwnMainScreen() {
        MainActivity activity = app.start();
        // The sw600dp qualifier puts TMainFragment in the root frame.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fram_main_root) instanceof TMainFragment);
        app.connect(); // its presenter takes the boat's telemetry too
        app.tick();
        activity.findViewById(R.id.btn_add).performClick();
        idle(0); // lets ButterKnife take the next click
        // One click on btn_add is expected to raise the speed from its start to 1.
        app.await("one step faster", () -> app.boat.getSpeed() == 1);

        // Right turns the boat while held, and the turn ends on release.
        View right = activity.findViewById(R.id.btn_right);
        long t = SystemClock.uptimeMillis();
        // The down and up events share timestamp t and differ only in their action, so the button
        // counts as held from here until the up event.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A heading from 10 up to, but not including, 180 counts as having turned right.
        app.await("turning right", () -> app.boat.getHeading() >= 10 && app.boat.getHeading() < 180);
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        sleep(300);
        // Two readings taken 300 ms apart must match exactly (delta 0), which shows the heading
        // stopped changing after release.
        float heading = app.boat.getHeading();
        sleep(300);
        assertEquals(heading, app.boat.getHeading(), 0);
    }
}
