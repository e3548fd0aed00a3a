/*
 * Robolectric tests of the graph page. setUp starts the web service stub and logs in, and
 * storeThreeGames saves three games with fixed dates through the game service. Each test opens the
 * graph page from the drawer and reads the chart in graphLayout: the first data set's y values in
 * x order, the titles and the summary blocks. The tests cover all six graphs, the cash-game filter
 * with its "view details" screen, and the empty state.
 */
package com.galvedex.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorririx.SharedValues;
import com.galvedex.main.MainActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.privelin.graph.ChartFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import webservicestub.WebServiceStub;

/** The graph screen from the launcher: the six charts with their figures, the graph filter, "view details" and no data. */
@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {

    /**
     * Set in setUp before each test, since RuntimeEnvironment supplies a fresh application for
     * each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stub is started before logging in, so every test opens MainActivity as a logged-in
        // user.
        WebServiceStub.ensureStarted();
        TestSupport.logIn(app);
    }

    @Test
    public void eachGraphIsBuiltFromTheStoredGamesWithItsFigures() throws Exception {
        // The games are +60 over 2 h, −50 over 4 h and +40 over 1 h, totalling +50 over 7 h. Every
        // figure below comes from these three.
        storeThreeGames();
        View root = openGraph(TestSupport.openMain().get());

        // chart, y values in x order, left block title and content, right block title and content
        Object[][] expected = {
                {LineChart.class, new float[]{60, 10, 50}, "Total earned", "$ 50.00", "Games played", "3"},
                {LineChart.class, new float[]{60, -50, 40}, "Average earned", "$ 16.67", "Best game", "$ 60.00"},
                {LineChart.class, new float[]{30, -12.5f, 40}, "Average earned an hour", "$ 7.14", "Average game time", "140 min"},
                {HorizontalBarChart.class, new float[]{10, 40}, "Best month", "April", "Earned in best month", "$ 40.00"},
                // weekdays run Saturday (x 0) to Sunday (x 6)
                {HorizontalBarChart.class, new float[]{100, 0, 0, 0, -50, 0, 0}, "Best day", "Saturday", "Earned on best day", "$ 100.00"},
                {HorizontalBarChart.class, new float[]{33.33f, 0, 0, 0, -12.5f, 0, 0}, "Best day an hour", "Saturday", "Earned an hour on best day", "$ 33.33"},
        };
        String[] titles = app.getResources().getStringArray(R.array.graph_types);
        ListView list = root.findViewById(R.id.graph_list);
        // Picks each graph type in turn from the list. Both the block title and the bottom sheet
        // must show that type's name from graph_types.
        for (int i = 0; i < 6; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Chart<?> chart = chart(root);
            assertEquals(expected[i][0], chart.getClass());
            // For example, the running total is 60, 60 − 50 = 10 and 10 + 40 = 50; the hourly
            // values are 60/2 = 30, −50/4 = −12.5 and 40/1 = 40. The average an hour is 50/7 =
            // 7.14, and the average time is 420/3 = 140 minutes.
            assertArrayEquals("graph " + i, (float[]) expected[i][1], yValues(chart), 0.005f);
            assertEquals(titles[i], text(root, R.id.txtvGraphBlockTitle));
            assertEquals(titles[i], text(root, R.id.txtvBottomSheetGraphType));
            // The range spans the first and last game dates, in day-month-year form.
            assertEquals("02-03-2024 - 06-04-2024", text(root, R.id.txtvBottomSheetDate));
            assertEquals(expected[i][2] + "|" + expected[i][3] + "|" + expected[i][4] + "|" + expected[i][5],
                    text(root, R.id.txtvLeftBlockTitle) + "|" + text(root, R.id.txtvLeftBlockContent) + "|"
                            + text(root, R.id.txtvRightBlockTitle) + "|" + text(root, R.id.txtvRightBlockContent));
            assertEquals(View.GONE, root.findViewById(R.id.txtvNoData).getVisibility());
        }
    }

    @Test
    public void filterRebuildsTheGraphOnCashGamesAndDetailsShowTheSameGraph() throws Exception {
        storeThreeGames();
        MainActivity main = TestSupport.openMain().get();
        View root = openGraph(main);
        ListView list = root.findViewById(R.id.graph_list);
        // Position 1 is the per-game earnings graph, whose values the filter then narrows.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_filter, 0));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View filter = dialog.getCustomView();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.llCashGameTournament).getVisibility());
        // Ticking the cash/tournament box enables that filter, with its spinner left at its first
        // position.
        filter.findViewById(R.id.cbFilterCashgameTournament).performClick();
        // position 0 of the cash/tournament spinner is "Cash game"
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Only the two cash games remain: 60 and 40. Their average is 50 and the best game is 60.
        assertArrayEquals(new float[]{60, 40}, yValues(chart(root)), 0.005f);
        assertEquals("$ 50.00|$ 60.00", text(root, R.id.txtvLeftBlockContent) + "|" + text(root, R.id.txtvRightBlockContent));
        assertTrue(SharedValues.getInstance(app).GetIsGraphFilterActive());

        // "view details" starts ExpandedGraphActivity with the same statistic as an extra. Its
        // graphLayout holds a single LineChart with the same filtered values.
        root.findViewById(R.id.txtvViewDetails).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpandedGraphActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ChartFactory.Statistic.GameEarnings, details.getSerializableExtra("graphtype"));
        Activity expanded = Robolectric.buildActivity(ExpandedGraphActivity.class, details).setup().get();
        FrameLayout frame = expanded.findViewById(R.id.graphLayout);
        assertEquals(1, frame.getChildCount());
        assertEquals(LineChart.class, frame.getChildAt(0).getClass());
        assertArrayEquals(new float[]{60, 40}, yValues((Chart<?>) frame.getChildAt(0)), 0.005f);

        // Coming back to the graph screen later keeps the stored filter (total earnings of the cash games).
        root = openGraph(main);
        // The graph page reopens on the running total, with the stored filter still applied: 60,
        // then 60 + 40 = 100.
        assertArrayEquals(new float[]{60, 100}, yValues(chart(root)), 0.005f);
    }

    @Test
    public void withoutGamesTheNoDataTextShows() throws Exception {
        View root = openGraph(TestSupport.openMain().get());
        // With no games, the no-data text shows, no chart is added and the title is still set.
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtvNoData).getVisibility());
        assertEquals(0, ((FrameLayout) root.findViewById(R.id.graphLayout)).getChildCount());
        assertEquals("Total Earnings", text(root, R.id.txtvGraphBlockTitle));
    }

    private void storeThreeGames() {
        // Saturday cash game +60 over 2 h, Tuesday tournament -50 over 4 h, Saturday cash game +40 over 1 h
        store(new CashGame(0, 0, "NLH", 100.0, 160.0, date(2024, 3, 2, 20), date(2024, 3, 2, 22), "Casino", "1/2", "-", 0L, 0, 1));
        store(new Tournament(0, 0, "MTT", 50.0, 0.0, date(2024, 3, 5, 19), date(2024, 3, 5, 23), "Home", 0, 0, "-", 0L, 0, 1));
        store(new CashGame(0, 0, "NLH", 100.0, 140.0, date(2024, 4, 6, 20), date(2024, 4, 6, 21), "Casino", "1/2", "-", 0L, 0, 1));
    }

    private void store(Game game) {
        ServiceFactory.getInstance().getGameService(app).CreateGame(game);
    }

    private static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes minutes, seconds and milliseconds. Calendar months start at 0, hence
        // month − 1.
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }

    /** Picks "Graph" in the drawer. */
    private static View openGraph(MainActivity main) {
        // Selects the drawer item and idles so the fragment is shown. It returns the content frame
        // that holds it.
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_graph, 0);
        idle();
        return main.findViewById(R.id.content_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The chart is the first child of graphLayout, the container the graph page fills.
     */
    private static Chart<?> chart(View root) {
        return (Chart<?>) ((FrameLayout) root.findViewById(R.id.graphLayout)).getChildAt(0);
    }

    private static float[] yValues(Chart<?> chart) {
        IDataSet<?> set = chart.getData().getDataSets().get(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            // Each entry's x must equal its index, so the returned y values are in x order.
            assertEquals(i, set.getEntryForIndex(i).getX(), 0f);
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
