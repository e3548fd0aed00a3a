/*
 * Builds the main settings screen from its XML and wires each custom preference to an action.
 * Three entries ask the listener inherited from BasePreferenceFragment to switch to fragment 1, 2
 * or 3. The others open a log-out confirmation, a mail chooser, an about dialog, a store page, a
 * social profile, or the privacy policy in an in-app web view.
 */
package com.galvedex.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.galvedex.helpers.WebViewActivity;
import com.galvedex.login.LoginActivity;
import com.privelin.factory.ServiceFactory;

public class SettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.preference, rootKey);

        // Every listener here returns false except log-out, which returns true to mark the click
        // as handled; the view, account and notification entries map to fragment numbers 1, 2 and
        // 3.
        findPreference("customPrefView").setOnPreferenceClickListener(preference -> {
            mFragmentChangableListener.ChangeFragment(1);
            return false;
        });

        findPreference("customPrefAccount").setOnPreferenceClickListener(preference -> {
            mFragmentChangableListener.ChangeFragment(2);
            return false;
        });

        findPreference("customPrefNotification").setOnPreferenceClickListener(preference -> {
            mFragmentChangableListener.ChangeFragment(3);
            return false;
        });

        findPreference("customPrefLogOut").setOnPreferenceClickListener(preference -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
            builder.setMessage(getString(R.string.log_out))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), (dialog, id) -> {
                        // The email is read before ClearAccount runs and handed to the login
                        // screen, so it holds the address as it was before the account was
                        // cleared.
                        String email = SharedValues.getInstance(getActivity()).GetEmail();
                        ServiceFactory.getInstance().getAccountService(getActivity()).ClearAccount();
                        final Intent aIntent = new Intent(getActivity(), LoginActivity.class);
                        //Clear activity stack
                        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        aIntent.putExtra("email", email);
                        startActivity(aIntent);
                    })
                    .setNegativeButton(getString(R.string.no), (dialog, id) -> dialog.cancel());
            final AlertDialog alert = builder.create();
            alert.show();

            return true;
        });

        findPreference("customPrefContact").setOnPreferenceClickListener(preference -> {
            // ACTION_SEND with text/plain and a recipient array lets the user pick any mail app
            // from the chooser, with the recipient prefilled.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@mailhost.example", ""});
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Send mail..."));
            return false;
        });

        findPreference("customPrefAbout").setOnPreferenceClickListener(preference -> {

            new MaterialDialog.Builder(getActivity())
                    .title("About")
                    .content(getString(R.string.abouttext))
                    .positiveText("OK")
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();

            return false;
        });

        findPreference("customPrefRateUs").setOnPreferenceClickListener(preference -> {
            // The market scheme is opened through ACTION_VIEW, which hands the app's package id to
            // whatever store app handles that scheme.
            String url = "market://details?id=com.renritor";
            Intent Rate = new Intent(Intent.ACTION_VIEW);
            Rate.setData(Uri.parse(url));
            startActivity(Rate);
            return false;
        });

        findPreference("customPrefFollow").setOnPreferenceClickListener(preference -> {
            String url = "https://www.twitter.com/example_account";
            Intent Follow = new Intent(Intent.ACTION_VIEW);
            Follow.setData(Uri.parse(url));
            startActivity(Follow);
            return false;
        });

        findPreference("customPrefPrivacyPolicy").setOnPreferenceClickListener(preference -> {
            // The privacy policy opens inside WebViewActivity, which receives the page address in
            // the url extra.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "https://appsite.example/privacypolicy.html");
            startActivity(intent);
            return false;
        });
    }
}
