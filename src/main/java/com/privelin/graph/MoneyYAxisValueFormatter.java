package com.privelin.graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Formatter implementation of IAxisValueFormatter that transforms
 * float values with 'k' sign or 'm' for million values
 * on the Y Axis.
 */
public class MoneyYAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MoneyYAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Only values of 1000 and up are shortened, so -2500 prints in full as -2,500. Likewise
        // 12345 gives 12k and 3400000 gives 3m.
        if(value >= 1000 && value < 1000000) {
            return mFormat.format(value / 1000) + "k";
        } else if(value >= 1000000) {
            return mFormat.format(value / 1000000) + "m";
        }

        return mFormat.format(value);
    }
}
