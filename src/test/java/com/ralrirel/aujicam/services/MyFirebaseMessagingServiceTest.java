/*
 * Delivers fake push messages by starting MyFirebaseMessagingService with extras. It then replays
 * launches of MainActivity to see when a stored message is shown and cleared, and which malformed
 * messages are never stored.
 */
package com.ralrirel.aujicam.services;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.MainActivity;
import com.ralrirel.aujicam.main.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages arrive through the messaging stand-in, which hands the start Intent's extras to the
 * service as the message's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Arguments come as key, value pairs; an odd count fails on data[i + 1].
     */
    private static void receive(String... data) {
        Intent message = new Intent().putExtra("from", "server");
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        // Creating and starting the service runs its message handling once, with start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** The camera screen started again, as at the app's next start, and closed. */
    private static AlertDialog nextStart() {
        // The launch counter goes up before the screen starts, so each call looks like the next
        // app start.
        PreferenceStore.countLaunch();
        // A full lifecycle through destroy, which leaves the dialog it opened as the latest one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMessageIsKeptAndShownByTheCameraAtItsNextStart() {
        receive("title", "News", "text", "New films", "version", "3");
        assertTrue(PreferenceStore.hasNewMessage());
        // The second launch shows the delete warning first, the next one the message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_varning),
                ((TextView) nextStart().findViewById(android.R.id.message)).getText().toString());
        AlertDialog shown = nextStart();
        assertEquals("New films", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // Showing the message clears the stored flag, so the message appears only once.
        assertFalse(PreferenceStore.hasNewMessage());
    }

    @Test
    public void aMessageWithoutTitleOrWithAVersionThatIsNoNumberIsDropped() {
        receive("text", "New films", "version", "3");
        // A version that is not a number drops the message, even when title and text are present.
        receive("title", "News", "text", "New films", "version", "three");
        assertFalse(PreferenceStore.hasNewMessage());
    }
}
