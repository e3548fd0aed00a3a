// Stand-in for Google Play Billing (billingclient 4.x): the store can't be reached here, so nothing is ever paid; not the real library.
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;

    public SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
