/*
 * Fills the three favourite list preferences (game type, location and blinds) from the database
 * handlers each time the screen is created.
 */
package com.galvedex.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;

import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.renritor.R;

public class ViewSettingsFragment extends BasePreferenceFragment {

    /**
     * Handlers created in onCreatePreferences with the activity as context; each is queried twice,
     * once for entries and once for values.
     */
    private LocationHandler locationHandler;
    private BlindsHandler blindsHandler;
    private GameTypeHandler gametypeHandler;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.viewpreference, rootKey);
        locationHandler = new LocationHandler(getActivity());
        blindsHandler = new BlindsHandler(getActivity());
        gametypeHandler = new GameTypeHandler(getActivity());

        ListPreference favGametypePref = (ListPreference) findPreference("customPrefFavGametype");
        ListPreference favLocationPref = (ListPreference) findPreference("customPrefFavLocation");
        ListPreference favBlindsPref = (ListPreference) findPreference("customPrefFavBlinds");

        // Entries and entry values get the same string arrays, so the saved preference value is
        // the displayed name itself rather than an id.
        favGametypePref.setEntries(gametypeHandler.getAllStringGameTypes());
        favLocationPref.setEntries(locationHandler.getAllStringLocationsArray());
        favBlindsPref.setEntries(blindsHandler.getAllStringBlinds());

        favGametypePref.setEntryValues(gametypeHandler.getAllStringGameTypes());
        favLocationPref.setEntryValues(locationHandler.getAllStringLocationsArray());
        favBlindsPref.setEntryValues(blindsHandler.getAllStringBlinds());

    }
}
