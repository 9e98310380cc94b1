/*
 * Stand-in for the analytics service's share event (the user shared a picture).
 */
package com.crashlytics.android.answers;

/**
 * Holds nothing; the service's ShareEvent records a method and content details.
 */
public class ShareEvent {
}
