/*
 * Handles incoming Firebase Cloud Messaging messages: a data payload with text, title and a
 * numeric version is stored through PreferenceStore.saveMessage, together with the optional url
 * and purchase values.
 */
package com.ralrirel.aujicam.services;

import android.util.Log;

import com.pelverio.firebase.messaging.FirebaseMessagingService;
import com.pelverio.firebase.messaging.RemoteMessage;
import com.ralrirel.aujicam.main.PreferenceStore;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            String url = remoteMessage.getData().get("url");
            String text = remoteMessage.getData().get("text");
            String title = remoteMessage.getData().get("title");
            String purchase = remoteMessage.getData().get("purchase");

            String versionStr = remoteMessage.getData().get("version");

            // Stays null when version is missing or not a number, since Integer.valueOf throws
            // NumberFormatException for both; the message is then dropped.
            Integer version = null;
            try {
                version = Integer.valueOf(versionStr);
            } catch(NumberFormatException e) {

            }

            // url and purchase may be null. For example, version "4" is saved, while "4a" is
            // ignored.
            if (text != null && title != null && versionStr != null && version != null) {

                PreferenceStore.saveMessage(url, text, title, version, purchase);
            }
        }

    }
}
