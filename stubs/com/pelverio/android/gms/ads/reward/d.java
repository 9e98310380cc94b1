/*
 * Stand-in for the mobile ads SDK's rewarded-video listener (ProcessingFragment's reward gate
 * implements it).
 */
package com.pelverio.android.gms.ads.reward;

public interface d {

    /** An ad has loaded. */
    void a();

    /** The ad has opened. */
    void b();

    /** The video has started. */
    void c();

    /** The ad has closed. */
    void d();

    /** The user left the app from the ad. */
    void e();

    /** The video has played to its end. */
    void f();

    /** No ad could be loaded. */
    void a(int errorCode);

    /** The user has earned the reward. */
    void a(b_2 reward);
}
