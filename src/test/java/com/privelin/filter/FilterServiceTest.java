/*
 * Robolectric tests of the game filter. A @Before method stores four displayed games, covering
 * cash or tournament and live or online, dated in the current year and the two before, through
 * GameHandler. Each test then either drives the inflated filter layout with a FilterViewController
 * and Save, or writes a filter string into SharedValues and loads it with a FilterService. It
 * checks the names of the games kept. dialog sets mFilter, which choose and pickDate read, so it
 * must be called first.
 */
package com.privelin.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.alvanix.sqlite.GameHandler;
import com.dorririx.SharedValues;
import com.galvedex.helpers.FilterViewController;
import com.galvedex.overview.TopGamesActivity;
import com.renritor.R;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The filter panel and its service: which games the cash/tournament, live/online and date choices keep. */
@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {
    /**
     * A TopGamesActivity that has run its lifecycle. It serves as the Context for GameHandler,
     * SharedValues and the inflater.
     */
    private Activity mActivity;
    /**
     * The current year, read once so the stored dates and the year shortcuts refer to the same
     * calendar years.
     */
    private int mYear;

    @Before
    public void storeGames() {
        mActivity = Robolectric.buildActivity(TopGamesActivity.class).setup().get();
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        GameHandler handler = new GameHandler(mActivity);
        // The dates are: cash live on 1 January this year, cash online on 31 December last year,
        // tournament live on 1 January last year, and tournament online on 15 June two years ago.
        handler.AddGame(game(new CashGame(), "cash live", mYear, Calendar.JANUARY, 1, false));
        handler.AddGame(game(new CashGame(), "cash online", mYear - 1, Calendar.DECEMBER, 31, true));
        handler.AddGame(game(new Tournament(), "tournament live", mYear - 1, Calendar.JANUARY, 1, false));
        handler.AddGame(game(new Tournament(), "tournament online", mYear - 2, Calendar.JUNE, 15, true));
    }

    @Test
    public void cashOrTournamentAndLiveOrOnlineFollowTheArrayOrder() {
        // The Graph type initialises the controller with true.
        FilterViewController controller = dialog(FilterService.FilterType.Graph);
        assertEquals(View.VISIBLE, mFilter.findViewById(R.id.spFilterCashGameTournament).getVisibility());

        choose(R.id.cbFilterCashgameTournament, R.id.spFilterCashGameTournament, "Tournament");
        choose(R.id.cbFilterIsOnline, R.id.spFilterIsOnline, "Online");
        controller.Save();
        // Both choices must hold, so only the online tournament is left.
        assertEquals("[tournament online]", names(controller));
        // Saving a Graph filter sets the Graph flag and leaves the Overview flag off.
        assertTrue(SharedValues.getInstance(mActivity).GetIsGraphFilterActive());
        assertFalse(SharedValues.getInstance(mActivity).GetIsOverviewFilterActive());

        choose(R.id.cbFilterCashgameTournament, R.id.spFilterCashGameTournament, "Cash game");
        choose(R.id.cbFilterIsOnline, R.id.spFilterIsOnline, "Live");
        controller.Save();
        // New choices replace the old ones on the same controller; they are not added to them.
        assertEquals("[cash live]", names(controller));
    }

    @Test
    public void dateRangeFromPickerOrYearShortcuts() {
        FilterViewController controller = dialog(FilterService.FilterType.Overview);
        ((CheckBox) mFilter.findViewById(R.id.cbFilterDate)).setChecked(true);
        // The "this year" shortcut fills the date range, and only the January game of the current
        // year is kept.
        mFilter.findViewById(R.id.txtvFilterThisYear).performClick();
        controller.Save();
        assertEquals("[cash live]", names(controller));

        mFilter.findViewById(R.id.txtvFilterLastYear).performClick();
        controller.Save();
        // The expected lists run from the earliest start to the latest.
        assertEquals("[tournament live, cash online]", names(controller));

        // A range from 31 December to 1 January keeps the 10:00 game on 1 January, so the end date
        // counts its whole day.
        pickDate(R.id.etFilterStartDate, mYear - 1, Calendar.DECEMBER, 31);
        pickDate(R.id.etFilterEndDate, mYear, Calendar.JANUARY, 1);
        controller.Save();
        assertEquals("[cash online, cash live]", names(controller));

        // an empty end date saves no date range at all
        ((android.widget.EditText) mFilter.findViewById(R.id.etFilterEndDate)).setText("");
        // Saving clears the checkbox and the Overview flag, and all four games are listed again.
        controller.Save();
        assertFalse(((CheckBox) mFilter.findViewById(R.id.cbFilterDate)).isChecked());
        assertFalse(SharedValues.getInstance(mActivity).GetIsOverviewFilterActive());
        assertEquals(4, controller.GetFilterService().GetGameList().size());
    }

    @Test
    public void savedFilterKeepsItsKnownItemsAndLeavesHiddenGamesOut() {
        // a game deleted while offline stays stored, hidden, until the next sync
        Game hidden = game(new CashGame(), "deleted offline", mYear, Calendar.JANUARY, 1, false);
        // The hidden game is stored but not displayed. The counts below stay at four cash or
        // tournament games.
        hidden.setIsDisplayed(0);
        new GameHandler(mActivity).AddGame(hidden);
        // An item whose class name no filter item matches. The load below leaves it out and still
        // returns every displayed game.
        String unknown = "{\"mClassName\":\"RemovedFilterItem\",\"mValue\":\"x\"}";
        SharedValues.getInstance(mActivity).SetGraphFilter("[" + unknown + "]").SetIsGraphFilterActive(true);
        FilterService service = new FilterService(mActivity, FilterService.FilterType.Graph);
        service.LoadAndRestoreFilter();
        // Five games are stored, but the hidden one is not counted.
        assertEquals(4, service.GetGameList().size());

        // A value of "0" keeps the cash games, the first entry of the spinner. The hidden cash
        // game is still left out.
        SharedValues.getInstance(mActivity).SetGraphFilter("[" + unknown + ",{\"mClassName\":\"CashgameTournamentFilterItem\",\"mValue\":\"0\"}]");
        service.LoadAndRestoreFilter();
        assertEquals("[cash online, cash live]", names(service));
    }

    private View mFilter;

    /**
     * Inflates the filter layout with no parent and without showing a dialog. The Graph type makes
     * Initialize receive true.
     */
    private FilterViewController dialog(FilterService.FilterType type) {
        mFilter = LayoutInflater.from(mActivity).inflate(R.layout.filterdialog, null);
        FilterViewController controller = new FilterViewController(mFilter, type);
        controller.Initialize(type == FilterService.FilterType.Graph);
        return controller;
    }

    /** Checks the group's box and selects the entry with this label. */
    private void choose(int checkBox, int spinnerId, String label) {
        ((CheckBox) mFilter.findViewById(checkBox)).setChecked(true);
        // getItem returns an Object. String.equals is true only for an item that is a String with
        // the same text.
        Spinner spinner = mFilter.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Clicking the date field opens a DatePickerDialog. The month is zero-based, as in Calendar.
     * Idling after the positive button lets the date listener run before the next step.
     */
    private void pickDate(int field, int year, int month, int day) {
        mFilter.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists the names of the controller's game list in that list's order.
     */
    private static String names(FilterViewController controller) {
        return names(controller.GetFilterService());
    }

    private static String names(IFilterService service) {
        ArrayList<String> names = new ArrayList<>();
        for (Game game : service.GetGameList()) {
            names.add(game.getName());
        }
        return names.toString();
    }

    /**
     * Each game starts at 10:00 on the given day and lasts one hour with no pause. The
     * milliseconds come from the current time, because Calendar.set leaves them as they are. A
     * buy-in of 10 and a result of 20 are set, and the game is marked as displayed.
     */
    private static Game game(Game game, String name, int year, int month, int day, boolean online) {
        Calendar start = Calendar.getInstance();
        start.set(year, month, day, 10, 0, 0);
        game.setName(name);
        game.setBuyin(10.0);
        game.setResult(20.0);
        game.setStartDate(start.getTime());
        game.setEndDate(new Date(start.getTimeInMillis() + 3600000L));
        game.setPause(0L);
        game.setIsDisplayed(1);
        game.setIsOnline(online);
        return game;
    }
}
