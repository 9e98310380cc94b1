/*
 * Stand-in for the push messaging SDK's message: who sent it and its data payload.
 */
package com.pelverio.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    /**
     * The SDK builds a message from a Bundle; this stub takes sender and data directly.
     */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    /** The sender. */
    public String getFrom() {
        return from;
    }

    /** The data payload, key to value; empty when the message carries none. */
    public Map<String, String> getData() {
        return data;
    }
}
