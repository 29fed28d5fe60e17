/*
 * Thin static wrappers over android.util.Log at info, debug and error level; log and info are
 * shorthands for info level, info using the tag App.
 */
package utils;

import android.util.Log;

/**
 * The app's log: every screen writes its progress here under a tag.
 */
public class Logger {

    public static void logInfo(String tag, String message) {
        // A null message is written as "null" rather than passed on to Log.
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void log(String tag, String message) {
        logInfo(tag, message);
    }

    public static void info(String message) {
        logInfo("App", message);
    }
}
