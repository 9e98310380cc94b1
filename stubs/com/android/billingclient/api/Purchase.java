/*
 * Stand-in for the Play billing library's purchase record and the result of a query for the
 * purchases a user owns.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    /**
     * Holds the sku as given; the library's Purchase parses it from the purchase JSON.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    /** The product bought. */
    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
