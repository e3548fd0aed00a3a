/*
 * Unit tests that build GameLists in memory and check CalculationService figures. They cover
 * hourly rate and play time without pauses, best blinds and location, and the MoreStatistics
 * win/loss share, averages, ROI and best day, month and year. cash makes a game with a buy-in of
 * 100 and a result of 100 + profit, starting at one fixed instant. at moves a game to a given day
 * and keeps its length, and list wraps games in a GameList. The play-time text depends on a
 * default preference, which one test changes partway through.
 */
package com.privelin.calculation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.welbedex.game.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The rules behind the statistics tabs and MoreStatistics that the screens' own figures do not reach. */
@RunWith(RobolectricTestRunner.class)
public class CalculationServiceTest {
    /**
     * One minute in milliseconds, used to turn lengths and pauses given in minutes into the
     * millisecond values that games store.
     */
    private static final long MINUTE = 60000L;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void hourlyRateAndPlayTimeLeaveOutPauses() {
        // 40 in 60 minutes and 20 in 150 minutes of which 30 paused: 60 in 180 minutes
        GameList games = list(cash("A", "1/2", 60, 0, 40.0), cash("A", "1/2", 150, 30, 20.0));
        // 60 profit over 180 played minutes is 20 an hour. The second game alone makes 20 in 120
        // minutes, which is 10 an hour.
        assertEquals(20.0, CalculationService.getTotalHourLoan(games), 1e-9);
        assertEquals(10.0, games.get(1).getMoneyanHour(), 1e-9);
        assertEquals("3 hours 00 minutes", CalculationService.getTotalPlayTime(games, mContext));

        // Adding 22 h 05 min to the 3 h already played gives 1505 minutes, which is 25 h 05 min,
        // or 1 day 1 h 05 min.
        games.add(cash("A", "1/2", 22 * 60 + 5, 0, 0.0));
        assertEquals("1 days 1 hours 05 minutes", CalculationService.getTotalPlayTime(games, mContext));
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("checkboxTotalTimeDays", false).commit();
        // With days turned off, the total stays in hours, and minutes below ten are padded with a
        // space rather than a zero.
        assertEquals("25 hours  5 minutes", CalculationService.getTotalPlayTime(games, mContext));
    }

    @Test
    public void bestBlindsCountCashGamesOnlyAndLongNamesAreCut() {
        // The tournament has a buy-in of 10 and a result of 510, a profit of 500 at "Casino". That
        // makes Casino the best location while the tournament is in the list.
        Tournament tournament = new Tournament(0, 0, "x", 10.0, 510.0, new Date(0), new Date(MINUTE), "Casino", 10, 1, "", 0L, 0, 1);
        GameList games = list(cash("Casino", "1/2", 60, 0, 50.0), cash("Home game with friends", "2/5", 60, 0, 60.0),
                cash("Casino", "1/2", 60, 0, -80.0), tournament);
        // Only cash games are passed in. The 2/5 game's +60 beats the 1/2 total of 50 − 80 = −30.
        assertEquals("2/5", CalculationService.getBestBlinds(games.GetCashGameList()));
        assertEquals("Casino", CalculationService.getBestLocation(games));
        games.remove(tournament);
        // Without the tournament, Casino totals −30. The home game wins, and its name is cut to
        // its first 13 characters followed by "..".
        assertEquals("Home game wit..", CalculationService.getBestLocation(games));
        // The best game comes first. The next check shows the list passed in keeps its order.
        assertEquals(60.0, CalculationService.getGamesBestFirst(games).get(0).getProfit(), 0);
        assertEquals(-80.0, games.get(2).getProfit(), 0);
    }

    @Test
    public void moreStatisticsFigures() {
        Calendar monday = Calendar.getInstance();
        monday.set(2024, Calendar.MARCH, 4, 10, 0, 0);
        // The games fall on day 0 (+30), day 1 (0), day 7 (−10) and day 400 (−20). Days 0 and 7
        // are Mondays, making 20. Day 1 and day 400 fall on the same weekday, making −20.
        GameList games = list(at(cash("A", "1/2", 60, 0, 30.0), monday, 0), at(cash("A", "1/2", 120, 0, 0.0), monday, 1),
                at(cash("A", "1/2", 60, 0, -10.0), monday, 7), at(cash("A", "1/2", 60, 0, -20.0), monday, 400));
        // a zero result counts as a loss in the share, but in neither average
        assertEquals("25% / 75%", CalculationService.getWinLossPercentage(games));
        // Only one game wins, so the winning average is 30. The −10 and −20 losses average −15.
        assertEquals("30.00|-15.00", CalculationService.getAvgProfitWhenWinning(games, mContext) + "|"
                + CalculationService.getAvgProfitWhenLoosing(games, mContext));
        // buy-ins and cash-outs both total 400
        assertEquals("0 %", CalculationService.getROI(games));
        // Monday's +30 and −10 beat the −20 shared by the other weekday.
        assertEquals("[Monday, 20.00]", Arrays.toString(CalculationService.getBestDayOfWeek(games, mContext)));
        assertEquals("[March, 20.00]", Arrays.toString(CalculationService.getBestMonthOfYear(games, mContext)));
        assertEquals("[2024, 20.00]", Arrays.toString(CalculationService.getBestYear(games, mContext)));
        assertEquals("[-, 0.00]", Arrays.toString(CalculationService.getBestYear(list(games.get(3)), mContext)));
        // per hour: March has 20 in 240 minutes, April 2025 -20 in 60 minutes, the other months nothing
        assertEquals("[March, 5.00]", Arrays.toString(CalculationService.getBestMonthOfYearPerHour(games, mContext)));
        // An empty list gives "-" for both the label and the amount.
        assertEquals("[-, -]", Arrays.toString(CalculationService.getBestDayOfWeekPerHour(new GameList(), mContext)));
    }

    private static GameList list(Game... games) {
        GameList list = new GameList();
        list.addAll(Arrays.asList(games));
        return list;
    }

    /**
     * The length is read from the current start and end before the start is changed, so the end
     * must be set first.
     */
    private static Game at(Game game, Calendar start, int days) {
        Calendar calendar = (Calendar) start.clone();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // Keeps the game's original length by adding the old end minus the old start to the new
        // day's instant.
        game.setEndDate(new Date(calendar.getTimeInMillis() + game.getEndDate().getTime() - game.getStartDate().getTime()));
        game.setStartDate(calendar.getTime());
        return game;
    }

    private static Game cash(String location, String blinds, int minutes, int pause, Double profit) {
        Date start = new Date(1700000000000L);
        // minutes × MINUTE is worked out in long because MINUTE is long. The pause is passed in
        // milliseconds.
        return new CashGame(0, 0, "x", 100.0, 100.0 + profit, start, new Date(start.getTime() + minutes * MINUTE), location,
                blinds, "", pause * MINUTE, 0, 1);
    }
}
