/*
 * Checks the line data LineDataCreator builds from a GameList, the chart ChartCreator makes from
 * that data, and the two money formatters used for labels. Each game becomes one entry whose x is
 * its list index, so yValues reads the y values and also asserts that the x positions run 0, 1, 2
 * in order. The second test switches four default shared preferences off and expects the data
 * set's drawing options to follow them. The third test sets the currency symbol through
 * SharedValues before it builds a formatter.
 */
package com.privelin.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dorririx.SharedValues;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The line charts: one point per game in list order, the date labels, the display preferences and the money labels. */
@RunWith(RobolectricTestRunner.class)
public class LineDataCreatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pointsFollowTheGamesAndTheAxisShowsTheirDates() {
        GameList games = new GameList();
        games.add(BarDataCreatorTest.game(2024, 3, 2, 20, 22, 60));
        games.add(BarDataCreatorTest.game(2024, 3, 5, 19, 23, -50));
        games.add(BarDataCreatorTest.game(2024, 4, 6, 20, 21, 40));
        // a 30 minute pause leaves 90 played minutes for the first game
        games.get(0).setPause(30 * 60 * 1000L);
        LineDataCreator creator = new LineDataCreator(context);

        // Overall earnings are a running total: 60, then 60 - 50 = 10, then 10 + 40 = 50. Game
        // earnings are each game's own result.
        assertArrayEquals(new float[]{60, 10, 50}, yValues(creator.generateOverallEarningsLineData(games)), 0.001f);
        assertArrayEquals(new float[]{60, -50, 40}, yValues(creator.generateGameEarningsLineData(games)), 0.001f);
        LineData hourly = creator.generateHourlyEarningsLineData(games);
        // The expected hourly values are result per played hour: 60 over the 1.5 hours left after
        // the pause, -50 over 4 hours, and 40 over 1 hour.
        assertArrayEquals(new float[]{40, -12.5f, 40}, yValues(hourly), 0.001f);

        LineChart chart = new ChartCreator(context).CreateLineChart(hourly, new LineChartSettings());
        // The x axis formatter turns index 1 into the second game's date, written as day, month
        // and two-digit year.
        assertEquals("05-03-24", chart.getXAxis().getValueFormatter().getFormattedValue(1, null));
        // The chart's y range is the data's own minimum and maximum, -12.5 and 40.
        assertEquals(-12.5f, chart.getData().getYMin(), 0.001f);
        assertEquals(40f, chart.getData().getYMax(), 0.001f);
    }

    @Test
    public void displayPreferencesAndLongListsShapeTheLine() {
        GameList few = new GameList();
        GameList many = new GameList();
        // i % 28 keeps the day between 1 and 28, and the list of 49 holds the first 49 games of
        // the list of 50.
        for (int i = 0; i < 50; i++) {
            Game game = BarDataCreatorTest.game(2024, 1, 1 + i % 28, 10, 12, i);
            many.add(game);
            if (i < 49) {
                few.add(game);
            }
        }
        LineDataSet set = dataSet(new LineDataCreator(context).generateGameEarningsLineData(few));
        // With default preferences, 49 games get a curved, filled line with circles and values,
        // while 50 games switch to straight segments.
        assertEquals(LineDataSet.Mode.CUBIC_BEZIER, set.getMode());
        assertTrue(set.isDrawCirclesEnabled() && set.isDrawValuesEnabled() && set.isDrawFilledEnabled());
        assertEquals(LineDataSet.Mode.LINEAR, dataSet(new LineDataCreator(context).generateGameEarningsLineData(many)).getMode());

        // commit writes at once, so the creator built afterwards reads all four preferences as
        // off.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("checkboxGraphShowValues", false)
                .putBoolean("checkboxGraphBackground", false).putBoolean("checkboxGraphDrawCircles", false)
                .putBoolean("checkboxGraphCurvedLine", false).commit();
        set = dataSet(new LineDataCreator(context).generateGameEarningsLineData(few));
        assertEquals(LineDataSet.Mode.LINEAR, set.getMode());
        assertFalse(set.isDrawCirclesEnabled() || set.isDrawValuesEnabled() || set.isDrawFilledEnabled());
    }

    @Test
    public void moneyLabelsRoundAndShorten() {
        SharedValues.getInstance(context).SetCurrencySymbol("$");
        MoneyValueFormatter value = new MoneyValueFormatter(context);
        // The value is rounded to whole units and put after the symbol and a space, and zero gets
        // no label at all.
        assertEquals("$ 13", value.getFormattedValue(12.6f, null, 0, null));
        assertEquals("", value.getFormattedValue(0f, null, 0, null));

        MoneyYAxisValueFormatter axis = new MoneyYAxisValueFormatter();
        // The axis keeps values below 1000 as they are and shortens 12345 to 12k and 3400000 to
        // 3m, yet prints -2500 in full with a grouping comma.
        assertEquals("999|12k|3m|-2,500", axis.getFormattedValue(999, null) + "|" + axis.getFormattedValue(12345, null) + "|"
                + axis.getFormattedValue(3400000, null) + "|" + axis.getFormattedValue(-2500, null));
    }

    private static LineDataSet dataSet(LineData data) {
        return (LineDataSet) data.getDataSetByIndex(0);
    }

    private static float[] yValues(LineData data) {
        float[] values = new float[data.getDataSetByIndex(0).getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            // Each entry's x must equal its index, so the points sit in list order.
            assertEquals(i, data.getDataSetByIndex(0).getEntryForIndex(i).getX(), 0f);
            values[i] = data.getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return values;
    }
}
