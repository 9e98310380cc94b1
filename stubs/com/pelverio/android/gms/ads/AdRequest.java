/*
 * Stand-in for the mobile ads SDK's ad request (what a banner or full-screen ad is asked to load).
 * No ad is ever loaded, so the request carries nothing.
 */
package com.pelverio.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /** Marks a device as a test device; with no ads to serve, the stand-in keeps nothing. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
