/*
 * Shows a themed date picker and writes the picked date into a TextView or EditText, formatted by
 * DateParser with the user's display-format preference. A prepare call stores the target view and
 * opens the dialog. The listener then copies the picked year, month and day into fields and into
 * the public calendar, and updateDisplay formats them.
 */
package com.dorririx;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.renritor.R;

import java.util.Calendar;

public class DateDialog {

    private TextView txtButton;
    private EditText etButton;

    private int year;
    private int month;
    private int day;
    /**
     * Starts at the current date and time, and each pick overwrites only year, month and day, so
     * its time of day stays as it was at construction.
     */
    public Calendar calendar;

    private Context context;
    private DateParser dateParser;

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Months arrive zero-based, as Calendar.MONTH expects, so they are stored unchanged; for
        // example, March arrives as 2.
        public void onDateSet(DatePicker view, int aYear, int aMonthOfYear, int aDayOfMonth) {
            year = aYear;
            month = aMonthOfYear;
            day = aDayOfMonth;
            calendar.set(Calendar.YEAR, aYear);
            calendar.set(Calendar.MONTH, aMonthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, aDayOfMonth);
            updateDisplay();
        }
    };

    public DateDialog(Context aContext) {
        context = aContext;
        calendar = Calendar.getInstance();
        dateParser = new DateParser(context);
    }

    public void prepareDateDialog(TextView aButton, int aYear, int aMonth, int aDay) {
        txtButton = aButton;
        onCreateDialog(aYear, aMonth, aDay);
    }

    public void prepareDateDialog(EditText aButton, int aYear, int aMonth, int aDay) {
        etButton = aButton;
        onCreateDialog(aYear, aMonth, aDay);
    }

    private Dialog onCreateDialog(int aYear, int aMonth, int aDay) {
        new DatePickerDialog(context, R.style.DialogStyle, mDateSetListener, aYear, aMonth, aDay).show();
        return null;
    }

    // updates the date in the TextView
    private void updateDisplay() {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(year, month, day);
        // Neither target field is ever reset, so once both prepare overloads have been called on
        // one instance, a pick updates both views.
        if (txtButton != null) {
            txtButton.setText(dateParser.parseDate(myCalendar.getTime()));
        }
        if (etButton != null) {
            etButton.setText(dateParser.parseDate(myCalendar.getTime()));
        }

    }

}
