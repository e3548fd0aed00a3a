/*
 * Runs the synchronisation that follows a login or a new account. Without a connection it goes
 * straight to StartActivity. Otherwise, for users not marked premium, it asks Play billing for an
 * acknowledged purchase of the app's in-app product and stores the result. SyncService.SyncAll
 * then runs on a background task, and an UnauthorizedException turns auto-login off and sends the
 * user to LoginActivity instead of StartActivity.
 */
package com.galvedex.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dorririx.ApplicationSettings;
import com.dorririx.Connection;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;
import com.renritor.R;
import com.galvedex.helpers.DayNightMode;
import com.galvedex.main.StartActivity;
import com.privelin.factory.ServiceFactory;
import com.privelin.sync.SyncService;

import java.util.ArrayList;

public class SynchroniseActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Checked by every start point so the sync task is started once. It becomes true when the
     * task's background work begins.
     */
    private boolean mIsSyncStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DayNightMode mode = new DayNightMode(getApplicationContext());
        mode.SetDayOrNightMode();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.synchronising);
        mContext = this;

        syncIfGotConnection();
    }

    private void syncIfGotConnection() {
        if (Connection.getConnection(mContext))
            checkLicense();
        else {
            // Device has no internet connection
            // Go back to StartActivity
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    private void checkLicense() {
        // Paid users skip the billing check and sync at once.
        if (!ServiceFactory.getInstance().getAccountService(mContext).IsPremiumPaidUser()) {
            // Not a paid user (yet), check Google Play
            BillingClient mBillingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases().setListener((billingResult, list) -> {
                    }).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    try {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The query answers asynchronously; the sync task below starts without
                            // waiting for this callback.
                            mBillingClient.queryPurchasesAsync("inapp", (billingResult1, list) -> {
                                boolean changeSubscribeStatus = false;
                                // A matching purchase that is not yet acknowledged leaves the
                                // status false. If no purchase lists the product key, the flag is
                                // also set to false.
                                for (Purchase purchase : list) {
                                    ArrayList<String> skus = purchase.getSkus();
                                    if (skus != null && skus.contains(ApplicationSettings.getInstance().GetInAppProductKey())) {
                                        // The first purchase of the product decides the status
                                        changeSubscribeStatus = purchase.isAcknowledged();
                                        break;
                                    }
                                }
                                if (changeSubscribeStatus) {
                                    // User has an acknowledged in-app purchase
                                    SharedValues.getInstance(mContext).SetIsInAppPaidUser(true);

                                } else {
                                    SharedValues.getInstance(mContext).SetIsInAppPaidUser(false);
                                }
                            });
                        }
                    } catch (Exception ex) {

                    }
                    // Start syncing
                    if (!mIsSyncStarted)
                        new SynchroniseTask().execute();
                }

                // A lost billing connection still starts the sync, so the screen does not stall on
                // billing.
                @Override
                public void onBillingServiceDisconnected() {
                    // Start syncing
                    if (!mIsSyncStarted)
                        new SynchroniseTask().execute();
                }
            });
        } else {
            // Already a paid user, start syncing
            if (!mIsSyncStarted)
                new SynchroniseTask().execute();
        }
    }

    private class SynchroniseTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                mIsSyncStarted = true;
                new SyncService(mContext).SyncAll();
            } catch (Exception ex) {
                // Only an authorisation failure returns false; any other exception still counts as
                // success and leads on to StartActivity.
                if (ex instanceof UnauthorizedException) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if(success)
                startActivity(new Intent(SynchroniseActivity.this, StartActivity.class));
            else {
                // Auto-login is switched off so the login screen asks again, with the stored email
                // passed along to prefill it.
                SharedValues.getInstance(mContext).SetIsAutoLogin(false);
                Intent i = new Intent(SynchroniseActivity.this, LoginActivity.class);
                i.putExtra("email", SharedValues.getInstance(mContext).GetEmail());
                startActivity(i);
            }
            // The activity closes on both paths, so Back does not return to this screen.
            finish();
        }
    }
}
