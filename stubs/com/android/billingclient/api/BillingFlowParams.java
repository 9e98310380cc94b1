/*
 * Stand-in for the Play billing library's purchase request: which product (sku) of which type
 * ("inapp") a purchase flow is for.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String sku;
    private final String skuType;

    private BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    /** Starts a request. */
    public static Builder h() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {

        private String sku;
        private String skuType;

        private Builder() {
        }

        /** Sets the product. */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** Sets the product type, such as "inapp". */
        public Builder b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** Builds the request. */
        public BillingFlowParams a() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
