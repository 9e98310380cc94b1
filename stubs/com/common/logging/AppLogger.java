/*
 * Stand-in for the crash-reporting service's log: lines and caught exceptions that the service
 * would attach to crash reports. Here they go to android.util.Log. The app also called this log
 * under the shortened name com.c.a.a_2 (a(int, String, String), a(String), a(Throwable)); those
 * calls now name this class.
 */
package com.common.logging;

import android.util.Log;

public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    /** Logs a line with a priority (as android.util.Log numbers them) and a tag. */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    /** Logs a line. */
    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Logs an exception that was caught and not rethrown. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Caught exception", throwable);
    }
}
