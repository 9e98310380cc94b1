/*
 * Drives Countdown with a real TextView and the paused main looper of Robolectric. Time is
 * advanced on that looper to run the whole sequence. The tests check the shown value, the hiding
 * at the end, and how many times the finish listener fires across restart, reset and a start value
 * of zero.
 */
package com.ralrirel.aujicam.common;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    private final TextView view = new TextView(RuntimeEnvironment.getApplication());
    /**
     * The finish listener adds the countdown it is given, so the list size counts notifications.
     */
    private final List<Countdown> finished = new ArrayList<>();

    private Countdown countdown(int start) {
        Countdown countdown = new Countdown(view, start);
        countdown.setOnFinishListener(finished::add);
        return countdown;
    }

    @Test
    public void showsTheStartValueThenHidesAndNotifiesOnce() {
        Countdown countdown = countdown(3);
        countdown.start();
        assertEquals("3", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());

        // Ten seconds of looper time is taken as enough for a count from 3 to finish.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, finished.size());
    }

    @Test
    public void restartRunsOneSequenceAndResetNeverNotifies() {
        Countdown countdown = countdown(2);
        countdown.start();
        // A second start before the first ends must replace it, so only one notification follows.
        countdown.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, finished.size());

        countdown.start();
        // Reset right after start must cancel the run without notifying, leaving the count at one.
        countdown.reset();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, finished.size());

        countdown.setStartValue(0);
        countdown.start();
        // With a start value of 0, running only the tasks already due must be enough to finish; no
        // time is advanced.
        ShadowLooper.idleMainLooper();
        assertEquals(2, finished.size());
    }
}
