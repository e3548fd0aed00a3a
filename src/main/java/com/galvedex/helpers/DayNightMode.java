/*
 * Applies the app-wide AppCompat night mode: SetDayOrNightMode follows the night-mode flag read
 * through SharedValues for the stored context, and ForceDayMode sets day mode regardless of that
 * flag.
 */
package com.galvedex.helpers;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorririx.SharedValues;

public class DayNightMode {

    private Context context;

    public DayNightMode(Context aContext){
        context = aContext;
    }

    public void SetDayOrNightMode(){
        // The flag is read on each call, so calling this again after the stored setting changes
        // switches the mode to match.
        if(SharedValues.getInstance(context).GetIsNightModeActive())
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public void ForceDayMode(){
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
