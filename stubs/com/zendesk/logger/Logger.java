// Stand-in for the Zendesk SDK's Logger: switches the stand-in's logging on or off.
package com.zendesk.logger;

import android.util.Log;

public class Logger {
    private static boolean loggable;

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }

    /** Logs at debug level while logging is on. */
    public static void d(String tag, String message) {
        if (loggable) {
            Log.d(tag, message);
        }
    }
}
