/*
 * Stand-in for the Play billing library's listener told how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null unless responseCode is 0 (OK). */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
