/*
 * Stand-in for the Play billing library's client (the app holds it as
 * KujiApplication.billingClient). There is no billing service behind it and it answers as for a
 * user who has paid nothing: a query finds no purchases, and a purchase flow ends without one.
 * Only a test's own call to addOwnedSkuForTest makes a product owned (removeOwnedSkuForTest
 * refunds it).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    // The library's response codes that this stand-in gives.
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> ownedSkus = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Connects; the setup always succeeds. */
    public void startConnection(BillingClientStateListener stateListener) {
        // The listener hears the result within this call, whereas the library reports it only
        // after its billing service has bound.
        ready = true;
        stateListener.onBillingSetupFinished(OK);
    }

    public boolean isReady() {
        return ready;
    }

    /** The purchases of the given type that the user owns: none, unless a test added some. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // The type is ignored and every owned product is listed for any type, whereas the library
        // lists only products of the type asked for.
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : ownedSkus)
            purchases.add(new Purchase(sku));
        return new Purchase.PurchasesResult(OK, purchases);
    }

    /**
     * Starts a purchase. An owned product answers ITEM_ALREADY_OWNED (7). Otherwise the flow
     * starts (OK) and, as no purchase screen can be shown, the listener then hears that the user
     * cancelled it.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (ownedSkus.contains(params.getSku()))
            return ITEM_ALREADY_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPurchasesUpdated(USER_CANCELED, null);
            }
        });
        return OK;
    }

    /** For tests only: makes the product owned by the user. */
    public void addOwnedSkuForTest(String sku) {
        ownedSkus.add(sku);
    }

    /** For tests only: the purchase of the product is refunded, so the user no longer owns it. */
    public void removeOwnedSkuForTest(String sku) {
        ownedSkus.remove(sku);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
