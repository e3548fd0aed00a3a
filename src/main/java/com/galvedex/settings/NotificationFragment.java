/*
 * Shows the notification preference screen, loaded from its XML resource under the given root key.
 */
package com.galvedex.settings;

import android.os.Bundle;

import com.renritor.R;

public class NotificationFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.notificationpreference, rootKey);
    }
}
