/*
 * Stand-in for the analytics service (the crash-reporting service's event log). Events are
 * written to android.util.Log instead of being sent.
 */
package com.c.a.a;

import android.util.Log;

public class a_2 {

    private static final String TAG = "Analytics";
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    /** The one instance. */
    public static a_2 c() {
        return instance;
    }

    /** Logs a custom event. */
    public void a(k event) {
        Log.i(TAG, event.toString());
    }

    /** Logs that the user invited someone to the app. */
    public void a(o event) {
        Log.i(TAG, "Invite");
    }

    /** Logs that the user shared a picture. */
    public void a(ad event) {
        Log.i(TAG, "Share");
    }
}
