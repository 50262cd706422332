package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28, from SettingActivity: the auto-upload switch, "send logs now" (only that the log archive
 * is posted; the server side is not checked here) and clearing the logs.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {

    private final File logs = new File(Environment.getExternalStorageDirectory(), "helmsman");
    private OkHttpClient realClient;

    @After
    public void tearDown() throws Exception {
        if (realClient != null) {
            clientField().set(OkHttpUtils.getInstance(), realClient);
        }
    }

    @Test
    public void switchSendAndClearTheLogs() throws Exception {
        Config.isUpLoadLog = true;
        DiagnosticsActivity diagnostics = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        View autoSend = diagnostics.findViewById(R.id.switch_diagnostics_autosend);
        tap(autoSend);
        Config.initConfig();
        assertFalse(Config.isUpLoadLog);

        // Send now: the closed log is gzipped and posted for the connected boat's ssid.
        List<Request> posted = answerUploads();
        MyApplication.getInstance().ssid = "Boat-110"; // as the main screen keeps it for the linked boat
        // The log file left open by an earlier test lies in that test's storage folder.
        LogUtil.instance().closeLogFileStream();
        LogUtil.instance().magnetometerCheck();
        tap(diagnostics.findViewById(R.id.rel_diagnostics_sendImmediately));
        for (int i = 0; i < 250 && posted.isEmpty(); i++) Thread.sleep(20);
        assertEquals(1, posted.size());
        assertEquals("POST", posted.get(0).method());
        assertTrue(posted.get(0).url().encodedPath().endsWith("/log"));
        assertTrue(posted.get(0).url().toString(), posted.get(0).url().query().startsWith("ssid=Boat-110&filename="));
        assertEquals("gzip", posted.get(0).header("Content-Encoding"));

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

    /** Answers every OkHttpUtils request with 200 and keeps the requests. */
    private List<Request> answerUploads() throws Exception {
        List<Request> requests = new CopyOnWriteArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "ok")).build();
        }).build();
        realClient = OkHttpUtils.getInstance().getOkHttpClient();
        clientField().set(OkHttpUtils.getInstance(), client);
        return requests;
    }

    private static Field clientField() throws NoSuchFieldException {
        Field field = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }
}
