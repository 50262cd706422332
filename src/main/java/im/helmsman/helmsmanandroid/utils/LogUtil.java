package im.helmsman.helmsmanandroid.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the boat link log: one text file per open stream in the folder that
 * RequestInetUtils.upLogFile gzips and uploads (external storage /helmsman).
 */
public class LogUtil {

    private static LogUtil instance;
    private OutputStream stream;

    private LogUtil() {
    }

    public static synchronized LogUtil instance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    /**
     * Starts a new file named after the current time, e.g. 20240501_134501.log. A stream already
     * open is closed first. Writes open a stream themselves when none is open.
     */
    public synchronized void initLogFileStream() {
        closeLogFileStream();
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/helmsman");
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            dir.mkdirs();
            stream = new FileOutputStream(new File(dir, name), true);
        } catch (IOException e) {
            Log.e("LogUtil", "cannot open log file: " + e);
        }
    }

    /**
     * Flushes and closes the file, so it is complete before it is zipped.
     */
    public synchronized void closeLogFileStream() {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            Log.e("LogUtil", "" + e);
        }
        stream = null;
    }

    /**
     * Logs a command written to the boat as hex bytes.
     */
    public void saveSendCommand(byte[] command) {
        StringBuilder sb = new StringBuilder("send");
        for (byte b : command) {
            sb.append(' ').append(String.format("%02X", b & 0xFF));
        }
        write(sb.toString());
    }

    public void saveIsConnectedStatelog(boolean isConnected) {
        write(isConnected ? "boat connected" : "boat disconnected");
    }

    /**
     * Marks the start of a heading (magnetometer) calibration.
     */
    public void magnetometerCheck() {
        write("magnetometer check");
    }

    private synchronized void write(String text) {
        if (stream == null) {
            initLogFileStream();
            if (stream == null) return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            stream.write((time + " " + text + "\n").getBytes());
        } catch (IOException e) {
            Log.e("LogUtil", "" + e);
        }
    }
}
