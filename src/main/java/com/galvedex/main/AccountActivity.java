/*
 * Runs the in-app purchase screen. On creation it connects a BillingClient and lists the in-app
 * purchases the user already owns. Only if none of them is an acknowledged purchase of the
 * configured product key does it show the purchase button and fetch that product's SkuDetails into
 * mSkuDetailsList. Tapping the button launches the billing flow from those details, and
 * purchasesUpdatedListener receives the result, acknowledges new purchases and marks the user as
 * paid in SharedValues. Tapping the already-paid text instead runs CheckLicenseTask, which
 * rechecks the license through the account service and closes the screen on success.
 */
package com.galvedex.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.snackbar.Snackbar;
import com.dorririx.ApplicationSettings;
import com.dorririx.Obfuscator;
import com.dorririx.SharedValues;
import com.microsoft.appcenter.analytics.Analytics;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate so the anonymous listeners and the inner task can call
     * Activity methods and reach SharedValues.
     */
    Activity mContext; 
    /**
     * Both views are assigned by ButterKnife.bind in onCreate through AccountActivity_ViewBinding.
     */
    @BindView(R.id.btnPurchase) Button mBtnPurchase;
    @BindView(R.id.txtvAlreadyPaid) TextView mTxtvAlreadyPaid;
    
    /**
     * Built in onCreate with purchasesUpdatedListener, and every query and launch below relies on
     * the connection opened by startBillingClient.
     */
    BillingClient mBillingClient;   
    /**
     * Stays null until the details query returns exactly one entry, and startBillingProcess does
     * nothing while it is null.
     */
    List<SkuDetails> mSkuDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billinglayout);
        // Must come after setContentView so the binding can find btnPurchase and txtvAlreadyPaid
        // in the inflated layout, because findRequiredViewAsType throws if either is missing.
        ButterKnife.bind(this);
        mContext = this;

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        // Hidden at first so nothing can be bought before owned purchases are checked, and
        // startBillingClient shows it only for users found unpaid.
        mBtnPurchase.setVisibility(View.GONE);
        mBtnPurchase.setOnClickListener(this);
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        mTxtvAlreadyPaid.setOnClickListener(this);
        startBillingClient();
    }

    /**
     * Receives the outcome of launchBillingFlow. Each purchase not yet acknowledged is
     * acknowledged, and only an OK acknowledgement sets the paid flag and hides the button. A
     * purchase that is already acknowledged is skipped without any state change. A non-OK result
     * or a null list only shows a message.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // This callback will only be called after the user just purchased the app, and therefore is not used to check the billing status.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    try {
                        if (!purchase.isAcknowledged()) {
                            // The purchase token identifies which purchase to acknowledge, and the
                            // paid flag waits for this call to report OK.
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // Sets the same flag that startBillingClient sets when it
                                        // finds an acknowledged purchase on a later visit.
                                        SharedValues.getInstance(mContext).SetIsInAppPaidUser(true);

                                        // View changes from this callback are posted through
                                        // runOnUiThread.
                                        mContext.runOnUiThread(() -> {
                                            mBtnPurchase.setVisibility(View.GONE);
                                            Timber.i("Payment has been approved. " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
                                            Snackbar.make(findViewById(android.R.id.content), "Your payment has been approved. Thank you for supporting the app.", Snackbar.LENGTH_LONG).show();
                                        });
                                    }
                                    // If the payment has not yet been approved, show the message to the user. The purchase has not yet been approved by Google. Please wait a few minutes and try again.
                                    else {
                                        mContext.runOnUiThread(() -> {
                                            Timber.i("Waiting for payment. Payment not yet approved by Google. " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
                                            Snackbar.make(findViewById(android.R.id.content), "Payment is not yet approved by Google. This process can take up to 15 minutes.", Snackbar.LENGTH_LONG).show();
                                        });
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception ex) {
                        // An exception for one purchase is logged, and the loop goes on to the
                        // next purchase.
                        Timber.e("Exception occured for user " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()+ ". " + ex.getMessage()));
                    }
                }
            }
            else {
                // Not payed. Inform the user. User cancelled the payment, or the payment has not been approved.
                try {
                    // Errors from posting or showing the message are caught and dropped in both
                    // try blocks, so this branch does not throw back into the billing library.
                    mContext.runOnUiThread(() -> {
                        try {
                            Timber.i("Payment was cancelled or not approved. " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
                            Snackbar.make(findViewById(android.R.id.content), "Payment was cancelled or not approved. Please try again in a few minutes.", Snackbar.LENGTH_LONG).show();
                        }
                        catch(Exception ex) {

                        }
                    });
                }
                catch(Exception ex) {

                }
            }
        }
    };

    /**
     * Opens the billing connection asynchronously. When the result is OK, it queries the owned
     * in-app purchases. A user counts as paid only when a purchase lists the configured key and is
     * also acknowledged. For example, an owned but unacknowledged purchase of that key leaves
     * hasPayed false, so the button is shown again.
     */
    private void startBillingClient() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
                        boolean hasPayed = false;
                        for(Purchase purchase : list) {
                            ArrayList<String> skus = purchase.getSkus();
                            // A purchase can list several ids, and only the one from
                            // ApplicationSettings GetInAppProductKey is checked here.
                            if(skus != null && skus.contains(ApplicationSettings.getInstance().GetInAppProductKey())) {
                                if(purchase.isAcknowledged()){
                                    SharedValues.getInstance(mContext).SetIsInAppPaidUser(true);
                                    hasPayed = true;
                                    // One acknowledged match is enough, so the loop stops at it.
                                    break;
                                }
                            }
                        }
                        // If the user has not payed the app, show the billing button.
                        if(hasPayed == false){
                            // The button appears before the details query returns, so a tap in
                            // that gap finds mSkuDetailsList null and startBillingProcess ignores
                            // it.
                            mContext.runOnUiThread(() -> {mBtnPurchase.setVisibility(View.VISIBLE);});

                            List<String> skuList = new ArrayList<>();
                            skuList.add(ApplicationSettings.getInstance().GetInAppProductKey()); //add the skulist you created  in the play console
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP); //set -> INAPP or SUBS
                            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                    // The details are kept only when exactly one entry comes back,
                                    // matching the single id requested, and any other count leaves
                                    // mSkuDetailsList null.
                                    if (skuDetailsList.size() == 1) {
                                        mSkuDetailsList = skuDetailsList;
                                    }
                                }
                            });
                        }
                    });

                }
                else{
                    // When setup does not return OK, the button stays hidden, so no purchase can
                    // start.
                    Snackbar.make(findViewById(android.R.id.content), "Your phone is not setup for Google Play in-app billing.", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


    @Override
    public void onClick(View view) {
        // The activity is the click listener for both views, so the view id picks the action.
        switch (view.getId()) {
            case R.id.btnPurchase:
                startBillingProcess();
                break;
            case R.id.txtvAlreadyPaid:
                forceRefreshLicense();
        }
    }

    /**
     * ForceCheckLicense runs in the task's doInBackground, off the UI thread.
     */
    private void forceRefreshLicense() {
        new CheckLicenseTask().execute();
    }

    /**
     * Logs the start, then launches the flow with the single SkuDetails stored by
     * startBillingClient, and the outcome arrives in purchasesUpdatedListener rather than here.
     */
    private void startBillingProcess() {
        Analytics.trackEvent("Start billing process for email " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
        Timber.i("Start billing process for email " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
        if(mSkuDetailsList != null) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mSkuDetailsList.get(0))
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(mContext, flowParams).getResponseCode();
        }
    }

    //AsyncTask to check if the user has already access to the app.
    private class CheckLicenseTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... arg0) {
            Timber.i("Start force refresh license for account " + Obfuscator.Obfuscate(SharedValues.getInstance(mContext).GetEmail()));
            // The account service is looked up with this activity as context, and its Boolean
            // decides what onPostExecute shows.
            Boolean result = ServiceFactory.getInstance().getAccountService(mContext).ForceCheckLicense();
            Timber.i("ForceCheckLicense result is " + result);
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // On success the screen closes itself, and otherwise a dialog reports that no license
            // was found for the stored email.
            if(success) {
                mBtnPurchase.setVisibility(View.GONE);
                mContext.finish();
            }
            else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.DialogStyle);
                alertDialog.setTitle("License")
                        .setMessage("No license found for account " + SharedValues.getInstance(mContext).GetEmail() + " . Make sure that you have an active internet connection. If you are certain that you paid for the app, please contact support.")
                        .setCancelable(true)
                        .setPositiveButton("Cancel", (dialog1, id1) -> {})
                        .show();
            }
        }
    }
}
