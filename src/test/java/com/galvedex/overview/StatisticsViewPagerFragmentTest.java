/*
 * Stores five games through the game service before each test, dated by month offsets from the
 * current month. The tests check the figures that the statistics tabs, the filter dialog and the
 * more-statistics screen compute from those games. at turns a month offset, day and hour into a
 * date counted from mMonthStart, and game, cash and tournament build the games. page, select and
 * texts read the tabs' text views into one "|" joined string. One test changes games on the web
 * service and reopens main, so the launcher sync applies the changes.
 */
package com.galvedex.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorririx.SharedValues;
import com.galvedex.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.privelin.factory.ServiceFactory;
import com.privelin.game.IGameService;
import com.privelin.sync.SyncServiceTest;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import webservicestub.WebServiceStub;

/** The statistics screen from the launcher: its four tabs, the filter dialog, more statistics and top games. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsViewPagerFragmentTest {
    /**
     * One hour in milliseconds, held as a long so hours * HOUR is computed as a long.
     */
    private static final long HOUR = 3600000L;
    private Application mApp;
    /**
     * Midnight on the 1st of the current month, set in storeGames; at counts every game date from
     * it.
     */
    private Calendar mMonthStart;

    @Before
    public void storeGames() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        WebServiceStub.ensureStarted();
        TestSupport.logIn(mApp);
        mMonthStart = Calendar.getInstance();
        // Sets day 1 at 00:00:00 of the current year and month; this set leaves milliseconds
        // alone, so the next line zeros them.
        mMonthStart.set(mMonthStart.get(Calendar.YEAR), mMonthStart.get(Calendar.MONTH), 1, 0, 0, 0);
        mMonthStart.set(Calendar.MILLISECOND, 0);
        IGameService games = ServiceFactory.getInstance().getGameService(mApp);
        // Locations, game types and blinds are added before the games that use them; they also
        // fill the filter spinners.
        for (String name : new String[] {"Casino A", "Casino B", "PokerStars"}) {
            games.AddLocation(name);
        }
        for (String name : new String[] {"NL Hold'em", "PLO"}) {
            games.AddGameType(name);
        }
        for (String name : new String[] {"1/2", "0.5/1", "2/5"}) {
            games.AddBlinds(name);
        }
        // this month: live cash +200 (4h), online tournament +100 (2h, 1st of 100)
        games.CreateGame(game(cash("1/2"), at(0, 1, 10), 4, "Casino A", "NL Hold'em", 100.0, 300.0, false));
        // Overall the games sum to 200 + 100 - 30 - 60 - 70 = 140 over 5 games, 28 each, and 4 + 2
        // + 2 + 3 + 5 = 16 hours, so 140 / 16 = 8.75 an hour.
        games.CreateGame(game(tournament(100, 1), at(0, 1, 19), 2, "PokerStars", "NL Hold'em", 10.0, 110.0, true));
        // last month: online cash -30 (2h), live cash -60 (3h); the losses fall on other weekdays than the 1st
        games.CreateGame(game(cash("0.5/1"), at(-1, 3, 20), 2, "PokerStars", "PLO", 50.0, 20.0, true));
        games.CreateGame(game(cash("2/5"), at(-1, 10, 12), 3, "Casino B", "NL Hold'em", 500.0, 440.0, false));
        // a year ago: live tournament -70 (5h, 20th of 50)
        games.CreateGame(game(tournament(50, 20), at(-12, 5, 18), 5, "Casino A", "PLO", 100.0, 30.0, false));
    }

    @Test
    public void tabsShowFiguresOfStoredGames() throws Exception {
        MainActivity main = TestSupport.openMain().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Overall|Tournament|Cash game|Online", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|"
                + tabs.getTabAt(2).getText() + "|" + tabs.getTabAt(3).getText());

        View all = page(main, 0);
        // Casino A makes 200 - 70 = 130 against PokerStars 70 and Casino B -60. NL Hold'em makes
        // 240 against PLO -100. The three places are the largest profits: 200, 100 and -30.
        assertEquals("$ 140.00 (5x)|$ 28.00|Casino A|NL Hold'em|$ 8.75|16 hours 00 minutes|$ 200.00|$ 100.00|$ -30.00",
                texts(all, R.id.profit, R.id.average, R.id.bestlocation, R.id.bestgametype, R.id.averagehourloan,
                        R.id.totalGameTime, R.id.firstplace, R.id.secondplace, R.id.thirdplace));
        // The tournaments make 100 - 70 = 30. Each is 85 from the mean of 15, so the standard
        // deviation is 85, and PokerStars leads with +100.
        assertEquals("$ 30.00 (2x)|$ 85.00|Best 20%|PokerStars", texts(select(main, 1), R.id.profit, R.id.standardDeviation,
                R.id.averagepercentagetournament, R.id.bestlocation));
        // Cash games make 200 - 30 - 60 = 110 over 4 + 2 + 3 = 9 hours; 1/2 is the best blinds
        // with +200.
        assertEquals("$ 110.00 (3x)|1/2|9 hours 00 minutes", texts(select(main, 2), R.id.profit, R.id.txtvBestBlinds,
                R.id.totalGameTime));
        // Online games make 100 - 30 = 70 over 2 + 2 hours, which is 17.50 an hour.
        assertEquals("$ 70.00 (2x)|PokerStars|$ 17.50", texts(select(main, 3), R.id.profit, R.id.bestlocation,
                R.id.averagehourloan));
    }

    @Test
    public void gamesChangedOnAnotherDeviceShowAfterTheLauncherSync() throws Exception {
        MainActivity main = TestSupport.openMain().get();
        assertEquals("$ 140.00 (5x)", texts(page(main, 0), R.id.profit));
        // Another device raises the +200 cash game to +300 and removes the -70 tournament.
        String user = Integer.toString(SharedValues.getInstance(mApp).GetUserId());
        // A timestamp one second ahead makes the server's changes newer than the local copies.
        String later = Long.toString(System.currentTimeMillis() + 1000);
        for (Game game : ServiceFactory.getInstance().getGameService(mApp).GetGameList()) {
            String id = Integer.toString(game.getGameid());
            // The profits pick out the two games: +200 is the 1/2 cash game, and -70 is the
            // year-old tournament.
            if (game.getProfit() == 200) {
                // The update sets result 400 on buy-in 100, so that game becomes +300.
                SyncServiceTest.post("updategame", "game_id", id, "user_id", user, "timestamp", later, "name", game.getName(),
                        "buyin", "100.0", "result", "400.0", "startDate", Long.toString(game.getStartDate().getTime()),
                        "endDate", Long.toString(game.getEndDate().getTime()), "location", game.getLocation(),
                        "isTournament", "0", "participants", "0", "endposition", "0", "comment", "", "blinds", game.getBlinds(),
                        "pause", "0", "isOnline", "0");
            } else if (game.getProfit() == -70) {
                SyncServiceTest.post("removegame", "game_id", id, "user_id", user, "timestamp", later);
            }
        }

        // Opening main again runs the launcher sync: 300 + 100 - 30 - 60 = 310 over 4 games.
        main = TestSupport.openMain().get();
        assertEquals("$ 310.00 (4x)", texts(page(main, 0), R.id.profit));
    }

    @Test
    public void filterRecomputesTabsIsRestoredAndCleared() throws Exception {
        MainActivity main = TestSupport.openMain().get();
        assertFalse(filterIconActive(main));

        // several locations and game types at once, live only
        MaterialDialog dialog = openFilter(main);
        View filter = dialog.getCustomView();
        // With nothing ticked, the location spinner shows its placeholder text.
        assertEquals("Nothing selected", spinnerText(filter, R.id.spFilterLocation));
        pick(filter, R.id.cbFilterLocation, R.id.spFilterLocation, "Casino A", "Casino B");
        pick(filter, R.id.cbFilterGameType, R.id.spFilterGameType, "NL Hold'em", "PLO");
        ((CheckBox) filter.findViewById(R.id.cbFilterIsOnline)).setChecked(true);
        ((Spinner) filter.findViewById(R.id.spFilterIsOnline)).setSelection(0);
        click(dialog, DialogAction.POSITIVE);
        assertTrue(filterIconActive(main));
        // Casino A and B hold +200, -60 and -70, all live, for 70 over 3 games. Their cash part is
        // 140 over 2 and their tournament -70. No online game matches, so that tab shows 0.00 with
        // no count.
        assertEquals("$ 70.00 (3x)", texts(page(main, 0), R.id.profit));
        assertEquals("$ 140.00 (2x)", texts(select(main, 2), R.id.profit));
        assertEquals("$ -70.00 (1x)", texts(select(main, 1), R.id.profit));
        assertEquals("$ 0.00", texts(select(main, 3), R.id.profit));

        // the dialog shows the stored choice again; blinds and last month narrow it further
        select(main, 0);
        dialog = openFilter(main);
        filter = dialog.getCustomView();
        // Ticked items show in the spinner joined by ", ".
        assertEquals("Casino A, Casino B", spinnerText(filter, R.id.spFilterLocation));
        assertEquals("NL Hold'em, PLO", spinnerText(filter, R.id.spFilterGameType));
        assertTrue(((CheckBox) filter.findViewById(R.id.cbFilterIsOnline)).isChecked());
        pick(filter, R.id.cbFilterBlinds, R.id.spFilterBlinds, "2/5");
        ((CheckBox) filter.findViewById(R.id.cbFilterDate)).setChecked(true);
        // Last month as the date range together with 2/5 blinds leaves only the -60 cash game.
        filter.findViewById(R.id.txtvFilterLastMonth).performClick();
        click(dialog, DialogAction.POSITIVE);
        assertEquals("$ -60.00 (1x)", texts(page(main, 0), R.id.profit));

        // a saved filter is restored when the screen comes back
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        // Going to history and back rebuilds the statistics screen, which reapplies the saved
        // filter.
        drawer.getMenu().performIdentifierAction(R.id.nav_stats, 0);
        idle();
        assertEquals("$ -60.00 (1x)", texts(page(main, 0), R.id.profit));
        assertTrue(filterIconActive(main));

        // Clear and save restores all games
        dialog = openFilter(main);
        assertEquals("2/5", spinnerText(dialog.getCustomView(), R.id.spFilterBlinds));
        // The start date field shows the 1st of last month as dd-MM-yyyy, the date at(-1, 1, 0)
        // gives.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(at(-1, 1, 0)), texts(dialog.getCustomView(), R.id.etFilterStartDate));
        // Neutral clears the choices, but they apply only once positive saves them.
        click(dialog, DialogAction.NEUTRAL);
        click(dialog, DialogAction.POSITIVE);
        assertFalse(filterIconActive(main));
        assertEquals("$ 140.00 (5x)", texts(page(main, 0), R.id.profit));
    }

    @Test
    public void moreStatisticsShowsItsFigures() throws Exception {
        MainActivity main = TestSupport.openMain().get();
        page(main, 0).findViewById(R.id.btnMoreStats).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreStatistics.class.getName(), intent.getComponent().getClassName());
        Activity more = Robolectric.buildActivity(MoreStatistics.class, intent).setup().get();
        View root = more.getWindow().getDecorView();

        // at keeps every other game off the weekday of this month's 1st, so that weekday is the
        // best day with 200 + 100 = 300.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(mMonthStart.getTime());
        String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(mMonthStart.getTime());
        // 2 of 5 games win, giving 40% / 60%. This month's name also takes the year-old -70,
        // giving 300 - 70 = 230. Buy-ins are 760 / 5 = 152 and cash-outs 900 / 5 = 180. Winners
        // average 150 and losers -160 / 3 = -53.33. ROI is 140 / 760 = 18.42 %. Hourly profits 50,
        // 50, -15, -20 and -14 have a population standard deviation of 32.56.
        assertEquals("40% / 60%|" + day + "|$ 300.00|" + month + "|$ 230.00|" + mMonthStart.get(Calendar.YEAR)
                + "|$ 152.00|$ 180.00|$ 760.00|$ 900.00|$ 150.00|$ -53.33|18.42 %|$ 32.56",
                texts(root, R.id.txtvPercentualWinLoss, R.id.txtvBestDay, R.id.txtvBestDayEarned, R.id.txtvBestMonth,
                        R.id.txtvBestMonthEarned, R.id.txtvBestYear, R.id.txtvAvgBuyin, R.id.txtvAvgCashOut, R.id.txtvTotalBuyin,
                        R.id.txtvTotalCashOut, R.id.txtvAvgProfitWhenWinning, R.id.txtvAvgLossWhenLoosing, R.id.txtvROI,
                        R.id.txtvStandardDeviationHour));
    }

    @Test
    public void topGamesActivityOpens() {
        // Built on its own, without the main screen.
        Activity top = Robolectric.buildActivity(TopGamesActivity.class).setup().get();
        assertTrue(TestSupport.texts(top.getWindow().getDecorView()).contains("Top games"));
    }

    /**
     * Adds months to mMonthStart, then sets day and hour. A day after the 1st that falls on the
     * weekday of this month's 1st moves one day later, so only day-1 games share that weekday. For
     * example, if the 1st is a Monday and last month's 10th is a Monday, that game goes to the
     * 11th.
     */
    private Date at(int months, int day, int hour) {
        Calendar calendar = (Calendar) mMonthStart.clone();
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        if (day > 1 && calendar.get(Calendar.DAY_OF_WEEK) == mMonthStart.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTime();
    }

    private static CashGame cash(String blinds) {
        CashGame game = new CashGame();
        game.setBlinds(blinds);
        return game;
    }

    private static Tournament tournament(int participants, int position) {
        Tournament game = new Tournament();
        game.setParticipants(participants);
        game.setEndposition(position);
        return game;
    }

    /**
     * The name is set to the game type, with pause 0, displayed 1 and an empty comment; the end is
     * start plus hours.
     */
    private static Game game(Game game, Date start, int hours, String location, String type, Double buyin, Double result,
            boolean online) {
        game.setName(type);
        game.setLocation(location);
        game.setBuyin(buyin);
        game.setResult(result);
        game.setStartDate(start);
        game.setEndDate(new Date(start.getTime() + hours * HOUR));
        game.setPause(0L);
        game.setIsDisplayed(1);
        game.setIsOnline(online);
        game.setComment("");
        return game;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the adapter's fragment at position without switching tabs; select is
     * used where the tab has to be shown first.
     */
    private static View page(Activity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Taps the tab, as the user does. */
    private static View select(Activity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
        return page(main, position);
    }

    /**
     * Each id must name a TextView under root; the texts are joined with "|" in the order of the
     * ids.
     */
    private static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static boolean filterIconActive(Activity main) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_filter);
        // The filter counts as active when the menu icon was created from filter_active.
        return shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.filter_active;
    }

    /**
     * Opens the filter from the toolbar menu and returns the dialog it shows.
     */
    private static MaterialDialog openFilter(Activity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    /**
     * Reads the spinner's selected item: "Nothing selected" when nothing is ticked, otherwise the
     * ticked items joined.
     */
    private static String spinnerText(View filter, int id) {
        return ((Spinner) filter.findViewById(id)).getSelectedItem().toString();
    }

    /** Checks the group's box, opens its multi-choice spinner, ticks the items and confirms. */
    private static void pick(View filter, int checkBox, int spinner, String... items) {
        ((CheckBox) filter.findViewById(checkBox)).setChecked(true);
        filter.findViewById(spinner).performClick();
        idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choice.getListView();
        for (String item : items) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each matching entry is clicked once, which in a multi-choice list toggles its
                // tick.
                if (item.equals(list.getAdapter().getItem(i).toString())) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        // The positive button confirms the ticks, and the spinner then shows them.
        choice.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
