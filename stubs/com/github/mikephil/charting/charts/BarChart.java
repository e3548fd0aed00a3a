// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws one bar per entry, from zero to its value, in the data set's colours. */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Look only.
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawValueAboveBar(boolean enabled) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        if (data == null) {
            return;
        }
        float xMin = data.getXMin() - 0.5f;
        float xMax = data.getXMax() + 0.5f;
        float yMin = Math.min(0f, data.getYMin());
        float yMax = Math.max(0f, data.getYMax());
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(barRect(scale(e.getX() - 0.4f, xMin, xMax, 1f), scale(e.getX() + 0.4f, xMin, xMax, 1f),
                        scale(Math.min(0f, e.getY()), yMin, yMax, 1f), scale(Math.max(0f, e.getY()), yMin, yMax, 1f)), mPaint);
            }
        }
    }

    /** Turns fractions (0..1) along the x axis and the value axis into pixels; bars stand upright. */
    protected RectF barRect(float x0, float x1, float v0, float v1) {
        return new RectF(x0 * getWidth(), (1 - v1) * getHeight(), x1 * getWidth(), (1 - v0) * getHeight());
    }
}
