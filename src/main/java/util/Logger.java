package util;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag. log and debug lines are
 * written only in debug mode.
 */
public class Logger {
    private static final String TAG = "LeyoSDK";

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String message) {
        if (debug) Log.v(TAG, message);
    }

    public static void debug(String message) {
        if (debug) Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
