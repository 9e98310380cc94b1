/*
 * Stand-in for the push messaging SDK's service. There is no push server: a message is handed to
 * the service as the extras of the Intent that starts it ("from" is the sender, every other
 * string extra a data entry), and the service passes it to onMessageReceived.
 */
package com.pelverio.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    /** Called with each message received. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (!key.equals("from") && value != null)
                    data.put(key, value);
            }
            // Called on the main thread here, since onStartCommand runs there; the SDK delivers
            // messages on a background thread.
            onMessageReceived(new RemoteMessage(extras.getString("from"), data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
