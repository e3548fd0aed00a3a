// Stand-in for Google Play Billing (billingclient 4.x): the store can't be reached here, so nothing is ever paid; not the real library.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    private final ArrayList<String> mSkus = new ArrayList<>();
    private final boolean mAcknowledged;

    public Purchase(String sku, boolean acknowledged) {
        mSkus.add(sku);
        mAcknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() { return mSkus; }
    public boolean isAcknowledged() { return mAcknowledged; }
    public String getPurchaseToken() { return "token-" + mSkus.get(0); }
}
