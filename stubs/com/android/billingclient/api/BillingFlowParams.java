/*
 * Stand-in for the Play billing library's purchase request: which product (sku) a purchase flow
 * is for.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    /** Starts a request. */
    public static Builder h() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {

        private String sku;

        private Builder() {
        }

        /** Sets the product. */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** Sets the product type, such as "inapp"; every product here is one, so it is not kept. */
        public Builder b(String skuType) {
            return this;
        }

        /** Builds the request. */
        public BillingFlowParams a() {
            return new BillingFlowParams(sku);
        }
    }
}
