/*
 * Robolectric tests for the history screen and for the period bounds that DateMaker computes. The
 * first test stores three two-hour cash games through the app's game service and then reads the
 * text of the shown history page. The games fall today, on the 15th of last month and at midnight
 * on the 1st of last month. It then swipes the ViewPager one page back and switches the toolbar
 * spinner to week and then to year, checking names and totals each time. The second test calls
 * DateMaker directly on a fixed Wednesday in a Sunday-first locale.
 */
package com.galvedex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.dorririx.DateMaker;
import com.galvedex.main.MainActivity;
import com.galvedex.newgame.NewGameTest;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** History from the drawer: month, week and year pages with their totals, swiping and the period spinner. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void monthWeekAndYearPagesShowTheirGamesAndTotals() throws Exception {
        MainActivity main = NewGameTest.openMain();
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Setting day 15 after stepping back a month keeps the game inside last month whatever its
        // length; from March 31 the step gives Feb 28 or 29, and 15 is valid in both.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        addGame(main, "Today game", today, 10, 40);
        addGame(main, "Older game", lastMonth, 10, -30);
        // a game that starts at midnight on the 1st belongs to that month
        Calendar firstDay = (Calendar) lastMonth.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        // With the older game's -30 this gives last month -30 + 10 = -20 over two games, the
        // "-20.00 (2 x)" checked on the previous page.
        addGame(main, "Midnight game", firstDay, 0, 10);
        // The array is indexed by Calendar.MONTH, 0 for January up to 11, to build the expected
        // "Month Year" header.
        String[] months = main.getResources().getStringArray(R.array.months);

        String month = NewGameTest.historyPage(main);
        assertTrue(month, month.contains(months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR)));
        // 40 won in 2 hours: 20.00 an hour, 2 hours played.
        assertTrue(month, month.contains("Today game") && month.contains("40.00 (1 x)") && month.contains("20.00") && month.contains("2"));
        // The month page holds only the current month, so last month's game must be absent.
        assertTrue(month, !month.contains("Older game"));

        ViewPager pager = main.findViewById(R.id.history_viewpager);
        // The asserts below expect page 4999 to be the month before the one first shown.
        pager.setCurrentItem(4999);
        // Gives the main looper a pass so the page change has settled before the texts are read.
        TestSupport.idleUntil(() -> true);
        String previous = TestSupport.texts(NewGameTest.shownPage(main).getView());
        assertTrue(previous, previous.contains(months[lastMonth.get(Calendar.MONTH)] + " " + lastMonth.get(Calendar.YEAR)));
        assertTrue(previous, previous.contains("Older game") && previous.contains("Midnight game") && previous.contains("-20.00 (2 x)")
                && !previous.contains("Today game"));

        // The spinner is looked up by type inside the toolbar; the asserts expect position 1 to be
        // week and 2 to be year.
        Spinner spinner = find(main.findViewById(R.id.toolbar), Spinner.class);
        spinner.setSelection(1);
        TestSupport.idleUntil(() -> true);
        String week = TestSupport.texts(NewGameTest.shownPage(main).getView());
        // Both older games are at least two weeks back, so this week holds only today's game.
        assertTrue(week, week.contains("Week ") && week.contains("Today game") && week.contains("(1 x)"));

        spinner.setSelection(2);
        TestSupport.idleUntil(() -> true);
        String year = TestSupport.texts(NewGameTest.shownPage(main).getView());
        // In January last month lies in the previous year, which changes the expected year total.
        boolean sameYear = lastMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        assertTrue(year, year.startsWith(today.get(Calendar.YEAR) + "\n"));
        // In the same year the total is 40 - 30 + 10 = 20 over three games; otherwise only today's
        // 40 from one game counts.
        assertTrue(year, year.contains(sameYear ? "20.00 (3 x)" : "40.00 (1 x)"));
        assertEquals(sameYear, year.contains("Older game"));
    }

    @Test
    public void monthAndWeekBoundsStartAtMidnightAndWeeksRunMondayToSunday() {
        Calendar wednesday = Calendar.getInstance(Locale.US); // weeks start on Sunday here
        wednesday.set(2026, Calendar.DECEMBER, 16, 12, 30);
        // The twelve-slot array fills the month-name argument, since only the dates are asserted.
        DateMaker maker = new DateMaker(wednesday, new String[12]);
        assertEquals(midnight(2026, Calendar.DECEMBER, 1), (long) maker.getFirstDate());
        // Whatever the locale's first weekday, the week starts on Monday the 14th, two days before
        // this Wednesday.
        assertEquals(midnight(2026, Calendar.DECEMBER, 14), (long) maker.getFirstWeekDate());
        long end = maker.getLastWeekDate() - midnight(2026, Calendar.DECEMBER, 20);
        // 23:59 is 86,340,000 ms after Sunday's midnight, so the week's last instant must fall in
        // the final minute of Sunday the 20th.
        assertTrue(end + " after Sunday's start", end >= (23 * 60 + 59) * 60000L && end < 86400000L);
    }

    /**
     * clear() zeroes every field before the date is set, giving local midnight in the default time
     * zone.
     */
    private static long midnight(int aYear, int aMonth, int aDay) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(aYear, aMonth, aDay);
        return day.getTimeInMillis();
    }

    /**
     * Builds a game from anHour:00:00.000 on the given day to two hours later (7,200,000 ms). Its
     * two amounts are 100 and 100 + aProfit; for aProfit 40 the page shows 40 won and 20.00 an
     * hour.
     */
    private static void addGame(Context aContext, String aName, Calendar aDay, int anHour, double aProfit) {
        Calendar start = (Calendar) aDay.clone();
        start.set(Calendar.HOUR_OF_DAY, anHour);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        CashGame game = new CashGame(0, 0, aName, 100.0, 100.0 + aProfit, start.getTime(),
                new Date(start.getTimeInMillis() + 7200000L), "Club", "1/2", "-", 0L, 0, 1);
        // Stored through the same service the app uses, so the history screen finds it.
        ServiceFactory.getInstance().getGameService(aContext).CreateGame(game);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking aView itself
     * before its children, or null when none matches.
     */
    private static <T extends View> T find(View aView, Class<T> aClass) {
        if (aClass.isInstance(aView)) {
            return aClass.cast(aView);
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                T found = find(((ViewGroup) aView).getChildAt(i), aClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
