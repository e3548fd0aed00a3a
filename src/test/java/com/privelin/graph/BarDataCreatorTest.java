/*
 * Robolectric tests that turn cash games into bar data with BarDataCreator and into a
 * HorizontalBarChart with ChartCreator. They check y values, x-axis labels and label count,
 * left-axis bounds and the visible range. yValues also checks that the entries sit at x = 0, 1, 2
 * and so on.
 */
package com.privelin.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The bar charts: monthly totals, weekday totals and weekday hourly averages, with their axis labels and ranges. */
@RunWith(RobolectricTestRunner.class)
public class BarDataCreatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthlyBarsSumEachMonthInOrderOfFirstAppearance() {
        // The totals are: April 2024 +40, March 2024 60 − 50 = 10, and March 2025 +5. The bars
        // keep the order in which each month first appears.
        GameBarData data = new BarDataCreator(context).generateMonthlyBarData(games(
                game(2024, 4, 6, 20, 21, 40), game(2024, 3, 2, 20, 22, 60), game(2024, 3, 5, 19, 23, -50), game(2025, 3, 1, 20, 21, 5)));
        assertArrayEquals(new float[]{40, 10, 5}, yValues(data), 0.001f);

        HorizontalBarChart chart = new ChartCreator(context).CreateBarChart(data, new BarChartSettings());
        // An x position past the last bar is shown as "-".
        assertEquals(Arrays.asList("Apr '24", "Mar '24", "Mar '25", "-"), labels(chart.getXAxis().getValueFormatter(), 4));
        assertEquals(7, chart.getXAxis().getLabelCount());
        // all bars positive: the axis starts at zero
        assertEquals(0f, chart.getAxisLeft().getAxisMinimum(), 0f);
        assertEquals(40f, chart.getAxisLeft().getAxisMaximum(), 0f);
        // Without zoom, the visible range is not limited.
        assertEquals(Float.MAX_VALUE, chart.getVisibleXRangeMaximum(), 0f);

        // with zoom on, more bars than MaxBars are shown MaxBars at a time
        chart = new ChartCreator(context).CreateBarChart(data, (BarChartSettings) new BarChartSettings().MaxBars(1).IsZoomEnabled(true));
        assertEquals(1f, chart.getVisibleXRangeMaximum(), 0f);

        // only losing months: the axis still reaches up to zero
        chart = new ChartCreator(context).CreateBarChart(new BarDataCreator(context).generateMonthlyBarData(
                games(game(2024, 3, 2, 20, 22, -60))), new BarChartSettings());
        // With only losses, the axis runs from the loss up to 0.
        assertEquals(-60f, chart.getAxisLeft().getAxisMinimum(), 0f);
        assertEquals(0f, chart.getAxisLeft().getAxisMaximum(), 0f);
    }

    @Test
    public void weekdayBarsCarryTheirOwnDayLabelAndTheAverageDividesByPlayedHours() {
        // two Saturdays (+60 over 2 h, +40 over 1 h) and a Tuesday (-50 over 4 h)
        ArrayList<Game> games = games(game(2024, 3, 2, 20, 22, 60), game(2024, 3, 5, 19, 23, -50), game(2024, 4, 6, 20, 21, 40));
        // Saturday makes 60 + 40 = 100 over 3 hours, about 33.33 an hour. Tuesday makes −50 over 4
        // hours, which is −12.5.
        BarDataCreator creator = new BarDataCreator(context);
        GameBarData weekly = creator.generateWeeklyBarData(games);
        GameBarData average = creator.generateAvgWeeklyBarData(games);
        // Index 0 is Saturday and index 4 is Tuesday, matching the label order checked below.
        assertArrayEquals(new float[]{100, 0, 0, 0, -50, 0, 0}, yValues(weekly), 0.001f);
        assertArrayEquals(new float[]{33.33f, 0, 0, 0, -12.5f, 0, 0}, yValues(average), 0.001f);

        BarChartSettings settings = (BarChartSettings) new BarChartSettings().IsZoomEnabled(true);
        HorizontalBarChart chart = new ChartCreator(context).CreateBarChart(weekly, settings);
        assertEquals(Arrays.asList("Sat", "Fri", "Thu", "Wed", "Tue", "Mon", "Sun"), labels(chart.getXAxis().getValueFormatter(), 7));
        // The hourly chart uses the same day labels as the totals chart.
        assertEquals(labels(chart.getXAxis().getValueFormatter(), 7),
                labels(new ChartCreator(context).CreateBarChart(average, settings).getXAxis().getValueFormatter(), 7));
        // a losing day takes the axis below zero; seven bars fit without zooming
        assertEquals(-50f, chart.getAxisLeft().getAxisMinimum(), 0f);
        assertEquals(100f, chart.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(Float.MAX_VALUE, chart.getVisibleXRangeMaximum(), 0f);
    }

    /**
     * Reads the first data set only.
     */
    static float[] yValues(BarData data) {
        IBarDataSet set = data.getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            assertEquals(i, set.getEntryForIndex(i).getX(), 0f);
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    /**
     * Asks the formatter for the label at x = 0 to count − 1. No axis is passed.
     */
    private static ArrayList<String> labels(IAxisValueFormatter formatter, int count) {
        ArrayList<String> labels = new ArrayList<>();
        for (int x = 0; x < count; x++) {
            labels.add(formatter.getFormattedValue(x, null));
        }
        return labels;
    }

    private static ArrayList<Game> games(Game... games) {
        return new ArrayList<>(Arrays.asList(games));
    }

    /**
     * The game starts and ends on the same day at whole hours, with a buy-in of 100 and a result
     * of 100 + profit.
     */
    static Game game(int year, int month, int day, int fromHour, int toHour, double profit) {
        return new CashGame(0, 0, "NLH", 100.0, 100.0 + profit, date(year, month, day, fromHour), date(year, month, day, toHour),
                "Casino", "1/2", "-", 0L, 0, 1);
    }

    /**
     * clear() zeroes the minutes, seconds and milliseconds. The month is given 1-based and turned
     * into Calendar's zero-based month.
     */
    static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }
}
