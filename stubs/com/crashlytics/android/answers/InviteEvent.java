/*
 * Stand-in for the analytics service's invite event (the user told a friend about the app).
 */
package com.crashlytics.android.answers;

/**
 * Holds nothing; the service's InviteEvent also records a method.
 */
public class InviteEvent {
}
