// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as straight segments between its entries. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineData data = getData();
        if (data == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // The stroke width is fixed at 3, and the data set's line width, mode, fill and circles
        // are ignored, unlike MPAndroidChart, which draws with them.
        mPaint.setStrokeWidth(3f);
        for (ILineDataSet set : data.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                canvas.drawLine(scale(a.getX(), data.getXMin(), data.getXMax(), w), h - scale(a.getY(), data.getYMin(), data.getYMax(), h),
                        scale(b.getX(), data.getXMin(), data.getXMax(), w), h - scale(b.getY(), data.getYMin(), data.getYMax(), h), mPaint);
            }
        }
    }
}
