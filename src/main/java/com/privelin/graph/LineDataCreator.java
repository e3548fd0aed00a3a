/*
 * Turns a game list into single-series line chart data for three views: running profit total,
 * profit per game and earnings per hour. Each public builder maps games to entries keyed by list
 * position, then generateLineData wraps them in a LineDataSet, styles it with display preferences
 * read once in the constructor, and returns a GameLineData that keeps a reference to the source
 * list. Preference changes reach only instances created afterwards.
 */
package com.privelin.graph;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.DashPathEffect;
import android.preference.PreferenceManager;

import androidx.core.content.res.ResourcesCompat;

import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.renritor.R;

import java.util.ArrayList;

public class LineDataCreator extends DataCreator {

    // CONFIGURATION
    private boolean mShowValues;
    private boolean mShowBackground;
    private boolean mShowCircles;
    private boolean mDrawCubic;

    public LineDataCreator(Context aContext) {
        super(aContext);

        // Every display option defaults to true when its preference key has never been stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mShowValues = prefs.getBoolean("checkboxGraphShowValues", true);
        mShowBackground = prefs.getBoolean("checkboxGraphBackground", true);
        mShowCircles = prefs.getBoolean("checkboxGraphDrawCircles", true);
        mDrawCubic = prefs.getBoolean("checkboxGraphCurvedLine", true);

    }

    public GameLineData generateOverallEarningsLineData(GameList aGameList) {

        ArrayList<Entry> values = new ArrayList<>();
        // Running sum, so each entry is the cumulative profit so far; profits 50, -20, 30 give y
        // values 50, 30, 60 at x 0, 1, 2.
        float overallProfit = 0;

        // Iterate over all games in gamelist and add entries to linedata
        for (int i = 0; i < aGameList.size(); i++) {
            float currentInHand = (float)aGameList.get(i).getProfit();
            overallProfit += currentInHand;
            values.add(new Entry(i, overallProfit));
        }

        return generateLineData("Income", values, aGameList);
    }

    public GameLineData generateGameEarningsLineData(GameList aGameList) {
        ArrayList<Entry> values = new ArrayList<>();

        // Iterate over all games in gamelist and add entries to linedata
        for (int i = 0; i < aGameList.size(); i++) {
            Game currentGame = aGameList.get(i);
            // The x value is the list index, not a date, so games are spaced evenly whatever their
            // timing.
            values.add(new Entry(i, (float)currentGame.getProfit()));
        }

        return generateLineData("Earnings per game", values, aGameList);
    }

    /**
     * Declared as LineData but returns the same GameLineData as the other builders.
     */
    public LineData generateHourlyEarningsLineData(GameList aGameList) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < aGameList.size(); i++) {
            Game currentGame = aGameList.get(i);
            values.add(new Entry(i, currentGame.getMoneyanHour().floatValue()));
        }

        return generateLineData("Earnings per hour", values, aGameList);
    }

    private GameLineData generateLineData(String aDescription, ArrayList<Entry> aValue, GameList aGameList) {
        LineDataSet lineDataSet = new LineDataSet(aValue, aDescription);
        styleDataSet(lineDataSet, aGameList);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        GameLineData returnValue = new GameLineData(dataSets);
        // Stores the list that produced these entries alongside the chart data.
        returnValue.setSource(aGameList);
        return returnValue;
    }

    private void styleDataSet(LineDataSet aDataset, GameList aSource) {
        aDataset.setDrawIcons(false);

        aDataset.setColor(mContext.getResources().getColor(R.color.line_graph_color));
        aDataset.setCircleColor(mContext.getResources().getColor(R.color.line_graph_circlecolor));
        aDataset.setLineWidth(1.5f);
        aDataset.setCircleRadius(1.5f);
        aDataset.setDrawCircleHole(false);
        aDataset.setValueTextSize(12f);

        aDataset.setDrawFilled(true);

        aDataset.setFormLineWidth(1f);
        aDataset.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        aDataset.setFormSize(15.f);

        // Circles are only switched off here; otherwise the dataset's default is left in place.
        if(!mShowCircles) {
            aDataset.setDrawCircles(false);
        }

        // Curved lines are used only for fewer than 50 games and when the preference is on; a null
        // source or 50 or more games keeps the default linear mode.
        if(aSource != null && aSource.size() < 50 && mDrawCubic) {
            aDataset.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }

        if(mShowBackground) {
            aDataset.setDrawFilled(true);
            aDataset.setFillColor(mContext.getResources().getColor(R.color.line_graph_background));
            // Alpha 40 out of 255 keeps the fill mostly transparent under the line.
            aDataset.setFillAlpha(40);
        } else {
            aDataset.setDrawFilled(false);
        }

        if(mShowValues) {
            aDataset.setDrawValues(true);
            aDataset.setValueTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));
        } else {
            aDataset.setDrawValues(false);
        }
    }
}
