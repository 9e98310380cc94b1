/*
 * Stand-in for the crash-reporting service's log: lines and caught exceptions that the service
 * would attach to crash reports. Here they go to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /** Logs a line with a priority (as android.util.Log numbers them) and a tag. */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    /** Logs a line. */
    public static void log(String message) {
        // The service's log(String) skips logcat and keeps the line for crash reports only.
        Log.i(TAG, String.valueOf(message));
    }

    /** Logs an exception that was caught and not rethrown. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Caught exception", throwable);
    }
}
