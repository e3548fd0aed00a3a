// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the entries as given (no copy, no sorting). Minimum and maximum are worked out on each
 * call, so entries changed afterwards count; an empty set gives 0.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 17f;
    private int mValueTextColor = Color.BLACK;
    private boolean mDrawValues = true;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() { return mValues; }
    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }

    @Override public float getXMin() { return bound(true, false); }
    @Override public float getXMax() { return bound(true, true); }
    @Override public float getYMin() { return bound(false, false); }
    @Override public float getYMax() { return bound(false, true); }

    private float bound(boolean x, boolean max) {
        float result = 0f;
        for (int i = 0; i < mValues.size(); i++) {
            float v = x ? mValues.get(i).getX() : mValues.get(i).getY();
            if (i == 0 || (max ? v > result : v < result)) {
                result = v;
            }
        }
        return result;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public List<Integer> getColors() { return mColors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }

    /**
     * Nothing fills in a default, so the getter gives null until this is called, unlike
     * MPAndroidChart, which hands back a default formatter when none is set.
     */
    @Override public void setValueFormatter(IValueFormatter formatter) { mValueFormatter = formatter; }
    /** Null until set. */
    @Override public IValueFormatter getValueFormatter() { return mValueFormatter; }
    /**
     * The size is kept as given, unlike MPAndroidChart, which converts it from dp to pixels.
     */
    @Override public void setValueTextSize(float size) { mValueTextSize = size; }
    @Override public float getValueTextSize() { return mValueTextSize; }
    @Override public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public int getValueTextColor() { return mValueTextColor; }
    @Override public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }

    // Look only: the stand-in draws no icons.
    public void setDrawIcons(boolean enabled) { }
}
