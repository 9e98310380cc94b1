/*
 * Stand-in for the mobile ads SDK's rewarded-video listener (ProcessingFragment's reward gate
 * implements it).
 */
package com.pelverio.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** An ad has loaded. */
    void onRewardedVideoAdLoaded();

    /** The ad has opened. */
    void onRewardedVideoAdOpened();

    /** The video has started. */
    void onRewardedVideoStarted();

    /** The ad has closed. */
    void onRewardedVideoAdClosed();

    /** The user left the app from the ad. */
    void onRewardedVideoAdLeftApplication();

    /** The video has played to its end. */
    void onRewardedVideoCompleted();

    /** No ad could be loaded. */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The user has earned the reward. */
    void onRewarded(RewardItem reward);
}
