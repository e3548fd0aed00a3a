/*
 * Maps a chosen statistic to a finished chart view. The public entry point sends each enum value
 * to a line or bar path. Each path picks the matching generator on a new data creator and passes
 * its output, with the settings, to a new ChartCreator. The settings object must be the subclass
 * that matches the statistic's chart type, because each path casts to it.
 */
package com.privelin.graph;

import android.content.Context;
import android.view.View;

import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class ChartFactory {

    /**
     * Returns the line chart when one was built, otherwise the bar chart. For the bar statistics,
     * the settings must be a BarChartSettings, and for all other statistics a LineChartSettings.
     */
    public static View GetChartView(Context aContext, Statistic aStatistic, GameList aGameList, ChartSettings aChartSettings) {

        BarChart lBarChart = null;
        LineChart lLineChart = null;
        View result;

        switch (aStatistic) {
            case Total:
            case GameEarnings:
            case EarningsAnHour:
                // A mismatched settings subclass throws ClassCastException here, before any chart
                // is built.
                lLineChart = GetLineChart(aContext, aGameList, aStatistic, (LineChartSettings)aChartSettings);
                break;
            case Montly:
            case Dayly:
            case AvgDayly:
                lBarChart = GetBarChart(aContext, aGameList, aStatistic, (BarChartSettings)aChartSettings);
                break;
            default:
                lLineChart = GetLineChart(aContext, aGameList, aStatistic, (LineChartSettings)aChartSettings);
                break;
        }

        // A LineChart and a BarChart are both Views, so either can be returned as the result.
        if(lLineChart != null) {
            result = lLineChart;
        } else {
            result = lBarChart;
        }

        return result;
    }

    // LINE
    private static LineChart GetLineChart(Context aContext, GameList aGameList, Statistic aStatistic, LineChartSettings aChartSettings) {

        LineChart lChart = null;

        LineDataCreator lLineDataCreator = new LineDataCreator(aContext);
        ChartCreator lChartCreator;

        switch (aStatistic) {
            case Total:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateLineChart(lLineDataCreator.generateOverallEarningsLineData(aGameList), aChartSettings);
                break;
            case GameEarnings:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateLineChart(lLineDataCreator.generateGameEarningsLineData(aGameList), aChartSettings);
                break;
            case EarningsAnHour:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateLineChart(lLineDataCreator.generateHourlyEarningsLineData(aGameList), aChartSettings);
                break;
        }

        return lChart;
    }

    // BAR
    private static BarChart GetBarChart(Context aContext, ArrayList<Game> aGameList, Statistic aStaticstic, BarChartSettings aChartSettings) {

        BarChart lChart = null;

        BarDataCreator lBarDataCreator = new BarDataCreator(aContext);
        ChartCreator lChartCreator;

        switch (aStaticstic) {
            case Montly:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateBarChart(lBarDataCreator.generateMonthlyBarData(aGameList), aChartSettings);
                break;
            case Dayly:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateBarChart(lBarDataCreator.generateWeeklyBarData(aGameList), aChartSettings);
                break;
            case AvgDayly:
                lChartCreator = new ChartCreator(aContext);
                lChart = lChartCreator.CreateBarChart(lBarDataCreator.generateAvgWeeklyBarData(aGameList), aChartSettings);
                break;
        }

        return lChart;
    }

    /**
     * Montly, Dayly and AvgDayly produce horizontal bar charts, and the other three produce line
     * charts.
     */
    public enum Statistic {
        Total,
        GameEarnings,
        EarningsAnHour,
        Montly,
        Dayly,
        AvgDayly
    }
}
