// Stand-in for Google Play Billing (billingclient 4.x): the store can't be reached here, so nothing is ever paid; not the real library.
package com.android.billingclient.api;

public class BillingFlowParams {

    private SkuDetails mSkuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() { return mSkuDetails; }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mParams.mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() { return mParams; }
    }
}
