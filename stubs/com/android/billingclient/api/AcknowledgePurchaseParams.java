// Stand-in for Google Play Billing (billingclient 4.x): the store can't be reached here, so nothing is ever paid; not the real library.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() { return mPurchaseToken; }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() { return mParams; }
    }
}
