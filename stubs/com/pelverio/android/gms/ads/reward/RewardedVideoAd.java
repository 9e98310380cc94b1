/*
 * Stand-in for the mobile ads SDK's rewarded video ad. There are no ads to serve: every load ends
 * with the listener hearing a failure to load, so the ad is never shown and never rewards.
 */
package com.pelverio.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.pelverio.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** The SDK's "no fill" error code: no ad was available for the request. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad; after this call returns the listener hears that none could be loaded. */
    public void loadAd(String adUnitId, AdRequest request) {
        // Unlike the SDK, no ad is requested and adUnitId and request are ignored; only the
        // failure is posted to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if loaded, which it never is. */
    public void show() {
    }
}
