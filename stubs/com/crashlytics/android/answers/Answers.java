/*
 * Stand-in for the analytics service (the crash-reporting service's event log). Events are
 * written to android.util.Log instead of being sent.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Analytics";
    private static final Answers instance = new Answers();

    private Answers() {
    }

    /** The one instance. */
    public static Answers getInstance() {
        return instance;
    }

    /** Logs a custom event. */
    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    /** Logs that the user invited someone to the app. */
    public void logInvite(InviteEvent event) {
        Log.i(TAG, "Invite");
    }

    /** Logs that the user shared a picture. */
    public void logShare(ShareEvent event) {
        Log.i(TAG, "Share");
    }
}
