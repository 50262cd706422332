/*
 * Checks how a Rudder touch pad reports a held press, driving time through Robolectric's
 * main-looper clock rather than real waiting. A touch near the top edge must report "up" at once,
 * "longUp" only after the system long-press timeout, and "stop" on release. A listener records
 * every callback in order, so one list comparison shows both which events fired and their order.
 */
package im.helmsman.helmsmanandroid.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RudderTest {

    @Test
    public void holdingUpFiresPressThenLongPressThenStopOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rudder rudder = new Rudder(activity, null);
        // The 200 x 200 layout params give the pad the size the touch coordinates below are chosen
        // against.
        activity.setContentView(rudder, new ViewGroup.LayoutParams(200, 200));
        // Runs what attaching the view queued on the main looper, so the pad is set up before the
        // first touch arrives.
        ShadowLooper.idleMainLooper();
        final List<String> events = new ArrayList<>();
        rudder.setRudderListener(new Rudder.RudderListener() {
            public void onSteeringWheelUp() { events.add("up"); }
            public void onSteeringWheelBottom() { events.add("down"); }
            public void onSteeringWheelLeft() { events.add("left"); }
            public void onSteeringWheelRight() { events.add("right"); }
            public void onLongPressUp() { events.add("longUp"); }
            public void onLongPressDown() { events.add("longDown"); }
            public void onClickStop() { events.add("stop"); }
        });

        long t = SystemClock.uptimeMillis();
        // (100, 20) is in the top quarter of the 200 x 200 pad.
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Moves the looper clock to 50 ms short of the long-press timeout, so only the plain press
        // may have fired so far.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() - 50, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("up"), events);

        // Another 100 ms puts the clock at the timeout plus 50 ms, past the point where the long
        // press is due.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("up", "longUp"), events);

        // The release is asserted on right after dispatch, with no idling, so "stop" must be
        // delivered during dispatchTouchEvent itself.
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 20, 0));
        assertEquals(Arrays.asList("up", "longUp", "stop"), events);
    }
}
