// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/** A bar chart whose x axis runs down the left side, first entry at the bottom, bars growing right. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RectF barRect(float x0, float x1, float v0, float v1) {
        return new RectF(v0 * getWidth(), (1 - x1) * getHeight(), v1 * getWidth(), (1 - x0) * getHeight());
    }
}
