package com.privelin.graph;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorririx.SharedValues;

import java.text.DecimalFormat;

/**
 * Formatter implementation of IValueFormatter that transforms
 * floats into integer values prefixed with the configured currency symbol.
 * Zero values are shown as empty text.
 */
public class MoneyValueFormatter implements IValueFormatter {

    private String mCurrencySymbol;

    public MoneyValueFormatter(Context aContext) {
        mCurrencySymbol = SharedValues.getInstance(aContext).GetCurrencySymbol();
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Zero-valued points get no label rather than the currency symbol and 0.
        if(value == 0) {
            return "";
        } else {
            // The quoted part prints the symbol and a space literally. '#' allows no decimals, so
            // 12.6 shows as the symbol followed by 13.
            DecimalFormat decimalFormat = new DecimalFormat("'" + mCurrencySymbol + " '#");
            return decimalFormat.format(value);
        }
    }
}
