package com.dorririx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every web service call. Needs ACCESS_NETWORK_STATE.
 */
public class Connection {

    /**
     * True when there is an active, connected network; false otherwise or on any error.
     */
    public static boolean getConnection(Context aContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
