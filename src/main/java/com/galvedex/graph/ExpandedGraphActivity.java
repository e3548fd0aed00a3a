/*
 * Shows one statistics chart full-screen for the games and chart type handed over by
 * GraphFragment. The games come from the graph service and the type comes from the "graphtype"
 * intent extra. onCreate sets up the toolbar with an up arrow, reads both, and builds the chart.
 * getChartSettings picks an interaction profile for each statistic, and the up arrow finishes the
 * activity. The game list has to be stored in the graph service before this activity starts,
 * because the intent carries only the type.
 */
package com.galvedex.graph;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welbedex.game.GameList;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;
import com.privelin.graph.BarChartSettings;
import com.privelin.graph.ChartFactory;
import com.privelin.graph.ChartSettings;
import com.privelin.graph.LineChartSettings;

/**
 * Activity to show the different graph's in a expanded mode
 */
public class ExpandedGraphActivity extends AppCompatActivity
{
    /**
     * Games shared by GraphFragment through the graph service; when this is null or empty,
     * createGraphView draws nothing.
     */
    private GameList gameList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_graph);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar works only after setSupportActionBar above; up-arrow presses arrive
        // as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Returns the list GraphFragment stored with SetCurrentGraphGameList just before starting
        // this activity, so the chart uses the same, possibly filtered, games.
        gameList = ServiceFactory.getInstance().getGraphService(this).GetCurrentGraphGameList();

        // GraphFragment puts the Statistic enum under this same key; without the extra the value
        // is null, and the switch in getChartSettings throws on a null enum.
        ChartFactory.Statistic graphType = (ChartFactory.Statistic) getIntent().getSerializableExtra("graphtype");
        createGraphView(graphType);
    }

    private void createGraphView(ChartFactory.Statistic graphType)
    {
        // With no games the frame keeps its inflated content and no chart is added.
        if(gameList != null && gameList.size() > 0)
        {
            ChartSettings chartSettings = getChartSettings(graphType);

            View chartView = ChartFactory.GetChartView(this, graphType, gameList, chartSettings);

            FrameLayout frameLayout = findViewById(R.id.graphLayout);
            // The frame is cleared first so it only ever holds the one chart view.
            frameLayout.removeAllViews();
            frameLayout.addView(chartView);
        }
    }

    /**
     * Line settings go to Total, GameEarnings and EarningsAnHour; Montly gets bars capped at 12,
     * and Dayly and AvgDayly get bars capped at 7; any other statistic leaves the result null.
     */
    private ChartSettings getChartSettings(ChartFactory.Statistic graphType)
    {
        ChartSettings chartSettings = null;

        switch (graphType)
        {
            case Total:
            case GameEarnings:
            case EarningsAnHour:
                chartSettings = getLineChartSettings();
                break;
            case Montly:
                chartSettings = getMonthlyBarChartSettings();
                break;
            case Dayly:
            case AvgDayly:
                chartSettings = getBarChartSettings();
                break;
        }

        return chartSettings;
    }

    private LineChartSettings getLineChartSettings()
    {
        // The chained setters return a wider settings type, so the result is cast back; every
        // drag, pinch, zoom and tap option is enabled for line charts.
        return (LineChartSettings) new LineChartSettings()
                .IsDragEnabled(true)
                .IsHighlightPerDragEnabled(true)
                .IsPinchEnabled(true)
                .IsScaleEnabled(true)
                .IsHighlightPerTapEnabled(true)
                .IsZoomEnabled(true)
                .IsTouchEnabled(true);
    }

    private BarChartSettings getMonthlyBarChartSettings()
    {
        // Same flags as the line settings except tap highlighting is off; the bar cap is 12, where
        // getBarChartSettings uses 7.
        return (BarChartSettings) new BarChartSettings()
                .MaxBars(12)
                .IsDragEnabled(true)
                .IsHighlightPerDragEnabled(true)
                .IsPinchEnabled(true)
                .IsScaleEnabled(true)
                .IsHighlightPerTapEnabled(false)
                .IsZoomEnabled(true)
                .IsTouchEnabled(true);
    }

    private BarChartSettings getBarChartSettings()
    {
        // Identical to the Montly settings apart from MaxBars(7).
        return (BarChartSettings) new BarChartSettings()
                .MaxBars(7)
                .IsDragEnabled(true)
                .IsHighlightPerDragEnabled(true)
                .IsPinchEnabled(true)
                .IsScaleEnabled(true)
                .IsHighlightPerTapEnabled(false)
                .IsZoomEnabled(true)
                .IsTouchEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's up arrow is handled here, and finishing returns to the screen that
        // started this activity; all other items go to the base class.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
