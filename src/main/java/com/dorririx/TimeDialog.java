/*
 * Opens a time picker for a TextView and writes the picked time back into it as 24-hour or AM/PM
 * text, formatted by DateParser. The constructor reads two default preferences. The first,
 * checkbox24Hours, is also read by DateParser, so the picker and the printed text use the same
 * clock. The second, checkboxTimePicker, chooses between the default dialog and a Holo one themed
 * by the night-mode flag in SharedValues. prepareDialog stores the view and shows the dialog; the
 * listener then stores hour and minute and calls updateDisplay.
 */
package com.dorririx;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeDialog {

    private TextView txtButton;
    private int mHour;
    private int mMinute;
    /**
     * Starts at construction time, and each pick overwrites its hour and minute while keeping its
     * date, seconds and milliseconds.
     */
    public Calendar calendar;
    public Calendar calendar2;
    private DateParser dateParser;
    private Boolean is24Hours;
    private boolean mShowMaterialDesignTimePicker;

    private Context context;

    // the callback received when the user "sets" the time in the dialog
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int aMinute) {
                    mHour = hourOfDay;
                    mMinute = aMinute;
                    calendar.set(Calendar.MINUTE, aMinute);
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

                    // After this, calendar2 refers to the same object as calendar, so later
                    // changes to either show through both.
                    calendar2 = calendar;
                    updateDisplay();
                }
            };

    public TimeDialog(Context aContext) {
        context = aContext;
        calendar = Calendar.getInstance();
        calendar2 = Calendar.getInstance();
        SharedPreferences mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
        is24Hours = mDefaultSharedPreferences.getBoolean("checkbox24Hours", true);
        dateParser = new DateParser(context);
        mShowMaterialDesignTimePicker = mDefaultSharedPreferences.getBoolean("checkboxTimePicker", false);
    }

    public void prepareDialog(TextView aButton, int aHour, int aMininute) {
        txtButton = aButton;
        onCreateDialog(aHour, aMininute);
    }

    private Dialog onCreateDialog(int aHour, int aMinute) {

        TimePickerDialog tpd ;
        if (mShowMaterialDesignTimePicker) {
            tpd = new TimePickerDialog(context, mTimeSetListener, aHour, aMinute, is24Hours);
        } else
        {
            // true = 24-hour time scheme, false = AM/PM scheme
            if (SharedValues.getInstance(context).GetIsNightModeActive()) {
              tpd = new TimePickerDialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar, mTimeSetListener, aHour, aMinute, is24Hours);
            } else
            {
                tpd = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, mTimeSetListener, aHour, aMinute, is24Hours);
            }
            // Only the Holo dialogs get a transparent window background.
            tpd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        tpd.show();
        return null;
    }

    // updates the time in the TextView
    private void updateDisplay() {
        Calendar myCalendar = Calendar.getInstance();
        // The date is fixed. Only the hour and minute matter, because
        // parseTime prints the time alone.
        myCalendar.set(2012, Calendar.FEBRUARY, 1, mHour, mMinute);

        // hourOfDay arrives as 0 to 23 in both modes, so 14 and 5 print as 14:05, or as 02:05 PM
        // with the 12-hour pattern in an English locale.
        txtButton.setText(dateParser.parseTime(myCalendar.getTime()));
    }

}
