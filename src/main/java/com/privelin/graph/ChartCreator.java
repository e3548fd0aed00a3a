/*
 * Builds configured chart views from bar or line data. For a horizontal bar chart it copies the
 * interaction flags from the settings, then labels the category axis from the GameBarData label
 * map. It then fixes the value range so zero is always shown and, when zoom is on, limits how many
 * bars are visible. For a line chart it labels the x axis with each source game's start date when
 * the data is a GameLineData. Both paths set the data before adjusting the axes, recalculate
 * offsets, and animate only when the user preference allows it.
 */
package com.privelin.graph;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.core.content.res.ResourcesCompat;

import com.welbedex.game.Game;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dorririx.DateParser;
import com.renritor.R;

public class ChartCreator {

    private Context mContext;
    private boolean mShowAnimation;

    /**
     * The animation flag is read once here, from the default shared preferences with true as the
     * fallback, so a preference change affects only ChartCreator instances built after it.
     */
    public ChartCreator(Context aContext) {
        mContext = aContext;

        // get pref settings
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(aContext);
        mShowAnimation = settings.getBoolean("checkboxShowGraphAnimation", true);
    }

    /**
     * aBarData must carry a label map, because the axis formatter calls getDescriptor on every
     * label. Each BarDataCreator method sets one.
     */
    public HorizontalBarChart CreateBarChart(final GameBarData aBarData, BarChartSettings aBarChartSettings) {

        HorizontalBarChart mChart = new HorizontalBarChart(mContext);
        //Chart Defaults
        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawBorders(false);
        mChart.getLegend().setEnabled(false);
        // Every interaction flag comes from the settings, and all of them default to false.
        mChart.setHighlightPerDragEnabled(aBarChartSettings.GetIsHighlightPerDragEnabled());
        mChart.setHighlightPerTapEnabled(aBarChartSettings.GetIsHighlightPerTapEnabled());
        mChart.setTouchEnabled(aBarChartSettings.GetIsTouchEnabled());
        mChart.setDragEnabled(aBarChartSettings.GetIsDragEnabled());
        mChart.setScaleEnabled(aBarChartSettings.GetIsScaleEnabled());
        mChart.setPinchZoom(aBarChartSettings.GetIsPinchEnabled());

        // Data is set before the axes are configured, because the y range below reads getYMin and
        // getYMax from it.
        mChart.setData(aBarData);

        // Setup the X axis(ie, description text)
        XAxis xl = mChart.getXAxis();
        xl.setEnabled(true);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(true);
        xl.setGridLineWidth(1.2f);
        xl.setGridColor(Color.parseColor("#E0E0E0"));
        xl.setDrawAxisLine(true);
        xl.setAxisLineColor(Color.parseColor("#E0E0E0"));
        xl.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        // A value of zero leaves the label count to the library. Otherwise it caps the number of
        // category labels without forcing that exact count.
        if(aBarChartSettings.GetMaxBars() != 0) {
            xl.setLabelCount(aBarChartSettings.GetMaxBars(), false);
        }
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new IAxisValueFormatter() {
            public String getFormattedValue(float value, AxisBase axis) {

                // get descriptor from data set, typically month or day labels
                Integer lIndex = (int) value;
                // The float axis value is cast to int, which truncates, so 3.0 maps to label key
                // 3. Any value with no key, such as an axis position between or beyond the bars,
                // shows "-".
                if(aBarData.getDescriptor().containsKey(lIndex)) {
                    return aBarData.getDescriptor().get(lIndex);
                } else {
                    return "-";
                }
            }
        });

        //Setup the left Y axis using the min and max dynamic Y values
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        // A zero-valued limit line draws a light reference line at zero, dividing losses from
        // profits.
        LimitLine ll1 = new LimitLine(0f, "");
        ll1.setLineColor(Color.parseColor("#E0E0E0"));
        ll1.setLineWidth(1f);
        ll1.setTextColor(Color.RED);
        ll1.setTextSize(7f);

        leftAxis.addLimitLine(ll1);

        //Disable Right side Y axis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        // set min and max ranges for y axis
        float minYValue = aBarData.getYMin();
        // For example, a yMin of 10 and a yMax of 50 give a range of 0 to 50. A yMin of -20 and a
        // yMax of 50 give -20 to 50. A yMin of -30 and a yMax of -5 give -30 to 0, because the
        // maximum is clamped to at least zero.
        minYValue = aBarData.getYMin() > 0 ? 0f : minYValue; // always include zero in the range
        mChart.getAxisLeft().setAxisMaximum(Math.max(aBarData.getYMax(), 0f));
        mChart.getAxisLeft().setAxisMinimum(minYValue);

        // This runs after the data and axes are set, because it compares against getXMax of the
        // loaded data.
        showZoomView(aBarChartSettings, aBarData, mChart);

        //Recalculate the chart with change in the axis
        mChart.calculateOffsets();

        //Animate the chart
        if(mShowAnimation == true) {
            // Animates bars growing along the value axis for 1000 ms.
            mChart.animateY(1000);
        }
        mChart.invalidate();
        return mChart;
    }

    /**
     * The date labels work only when the x values are indexes into the GameLineData source list.
     * Any other LineData keeps the library's default number labels.
     */
    public LineChart CreateLineChart(final LineData aLineData, LineChartSettings aLineChartSettings) {

        DateParser lDateParser = new DateParser(mContext);
        LineChart mChart = new LineChart(mContext);

        mChart.setDrawGridBackground(false);

        // no description text
        Description desc = new Description();
        desc.setText("");
        mChart.setDescription(desc);
        mChart.getLegend().setEnabled(false);

        mChart.setHighlightPerDragEnabled(aLineChartSettings.GetIsHighlightPerDragEnabled());
        mChart.setHighlightPerTapEnabled(aLineChartSettings.GetIsHighlightPerTapEnabled());
        mChart.setTouchEnabled(aLineChartSettings.GetIsTouchEnabled());
        mChart.setDragEnabled(aLineChartSettings.GetIsDragEnabled());
        mChart.setScaleEnabled(aLineChartSettings.GetIsScaleEnabled());
        mChart.setPinchZoom(aLineChartSettings.GetIsPinchEnabled());

        // disable the right axis
        mChart.getAxisRight().setEnabled(false);

        // formatting
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(1.2f);
        xAxis.setGridColor(Color.parseColor("#E0E0E0"));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#E0E0E0"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(5, false); // set number of labels
        xAxis.setTextSize(8.5f);
        xAxis.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        // label the x axis with the start date of the source game
        if(aLineData instanceof GameLineData) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                public String getFormattedValue(float value, AxisBase axis) {

                    // The truncated x value indexes the source list, so the list must be set and
                    // must cover every x value the axis labels. Otherwise get throws.
                    Game lGame = ((GameLineData)aLineData).getSource().get((int)value);
                    return lDateParser.parseShortDate(lGame.getStartDate());
                }
            });
        }

        // calculateOffsets runs after setData so that axis label widths, which depend on the data,
        // are measured before drawing.
        mChart.setData(aLineData);
        mChart.calculateOffsets();

        if(mShowAnimation == true) {
            mChart.animateX(1000, Easing.EasingOption.EaseInOutQuart);
        }
        mChart.invalidate();
        return mChart;
    }

    private void showZoomView(final BarChartSettings aBarChartSettings, BarData aBarData, BarChart aChart){

        // getXMax is the last bar's index, so with a limit of 7, eight bars (xMax 7) are all
        // shown, while twelve monthly bars (xMax 11) show seven at a time. The view then scrolls
        // to the start.
        if(aBarChartSettings.GetIsZoomEnabled() && aBarData.getXMax() > aBarChartSettings.GetMaxBars()) {
            aChart.setVisibleXRangeMaximum(aBarChartSettings.GetMaxBars());
            aChart.centerViewTo(0, 0, YAxis.AxisDependency.LEFT);
        }
    }
}
