// Stand-in for Google Play Billing (billingclient 4.x): the store can't be reached here, so nothing is ever paid; not the real library.
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;

    public BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() { return mResponseCode; }
}
