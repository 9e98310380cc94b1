/*
 * Stand-in for the Play billing library's listener told when the connection to the billing
 * service is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
