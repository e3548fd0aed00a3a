package com.galvedex.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renritor.R;
import com.galvedex.helpers.IFragmentChangable;

/**
 * Hosts the settings screens. SettingsFragment is shown first; the subscreens are put on the back
 * stack, so back (or up) returns to the screen that opened them.
 */
public class SettingsActivity extends AppCompatActivity implements IFragmentChangable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so fragments restored after a configuration change get
        // the listener too.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof BasePreferenceFragment)
                ((BasePreferenceFragment) fragment).SetFragmentChangableListener(this);
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
    }

    /**
     * 1 to 3 come from SettingsFragment, 4 to 7 from AccountFragment.
     */
    @Override
    public void ChangeFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new ViewSettingsFragment();
                break;
            case 2:
                fragment = new AccountFragment();
                break;
            case 3:
                fragment = new NotificationFragment();
                break;
            case 4:
                fragment = new ResetPasswordFragment();
                break;
            case 5:
                fragment = new LocationFragment();
                break;
            case 6:
                fragment = new GametypeFragment();
                break;
            case 7:
                fragment = new BlindsFragment();
                break;
            default:
                return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
