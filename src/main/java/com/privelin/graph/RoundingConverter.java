package com.privelin.graph;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Implementation of IValueFormatter that rounds the Y Values
 * of the line graph.
 */
public class RoundingConverter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        int roundedValue = Math.round(value);
        return Integer.valueOf(roundedValue).toString();
    }
}
