/*
 * Stand-in for the mobile ads SDK's full-screen (interstitial) ad, such as the splash ad. It never
 * loads, so it is never shown.
 */
package com.pelverio.android.gms.ads;

/**
 * Built without a Context, which the SDK's InterstitialAd constructor requires.
 */
public class InterstitialAd {

    /** Asks for an ad; none is served. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if loaded, which it never is. */
    public void show() {
    }
}
