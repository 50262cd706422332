package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.utils.LogUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28, from SettingActivity: the auto-upload switch, "send logs now" (the gzipped log reaches the
 * stand-in backend under the boat's ssid) and clearing the logs.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {

    private final File logs = new File(Environment.getExternalStorageDirectory(), "helmsman");

    @Test
    public void switchSendAndClearTheLogs() throws Exception {
        Config.isUpLoadLog = true;
        DiagnosticsActivity diagnostics = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        View autoSend = diagnostics.findViewById(R.id.switch_diagnostics_autosend);
        tap(autoSend);
        Config.initConfig();
        assertFalse(Config.isUpLoadLog);

        // Send now: the closed log is gzipped and posted for the connected boat's ssid.
        TestBackend.url();
        MyApplication.getInstance().ssid = "Boat-110"; // as the main screen keeps it for the linked boat
        // The log file left open by an earlier test lies in that test's storage folder.
        LogUtil.instance().closeLogFileStream();
        LogUtil.instance().magnetometerCheck();
        tap(diagnostics.findViewById(R.id.rel_diagnostics_sendImmediately));
        TestBackend.await(() -> TestBackend.backend().log("Boat-110").contains("magnetometer check"));

        LogUtil.instance().magnetometerCheck();
        assertTrue(logs.list().length > 0);
        tap(diagnostics.findViewById(R.id.rel_diagnostics_clear));
        assertEquals(0, logs.list().length);
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }
}
