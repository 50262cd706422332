package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.fragment.TMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static im.helmsman.boatsim.BoatApp.idle;
import static im.helmsman.boatsim.BoatApp.sleep;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MainActivity from launch, with a simulated boat set to auto-connect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final BoatApp app = new BoatApp();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void autoConnectsAgainFiveSecondsAfterTheLinkDrops() {
        MainActivity activity = app.start();
        app.connect();
        app.link.drop();
        idle(0);
        View motor = activity.findViewById(R.id.btn_main_motor);
        motor.performClick();
        motor.performClick();
        sleep(300);
        assertFalse("nothing reaches a boat out of range", app.boat.isMotorOn());

        idle(5000);
        app.link.advertise();
        idle(0);
        motor.performClick();
        motor.performClick();
        app.await("motor on over the new link", app.boat::isMotorOn);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGetsItsOwnMainScreen() {
        MainActivity activity = app.start();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fram_main_root) instanceof TMainFragment);
        app.connect(); // its presenter takes the boat's telemetry too
        app.tick();
        assertTrue(activity.findViewById(R.id.btn_add).isShown());
    }
}
