/*
 * End-to-end Robolectric tests of live games, driven through the app's screens. A test seeds games
 * either through the NewActiveGame form (startGame) or straight into the active-game table
 * (addGame). It then opens the active games list from MainActivity's drawer, works row buttons and
 * dialogs, and checks both the rows and the service or database. The tests drive the main looper
 * by hand: helpers call tick before reading a row, so posted UI updates and the elapsed-time
 * ticker can run. Thread.sleep before tick lets real wall time pass, so the shown time can change.
 */
package com.galvedex.activegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvanix.sqlite.ActiveGameDBHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.galvedex.gamedetail.GameDetailsTest;
import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.galvedex.newgame.NewActiveGame;
import com.galvedex.newgame.NewGame;
import com.galvedex.newgame.NewGameTest;
import com.google.android.material.navigation.NavigationView;
import com.privelin.activegame.IActiveGameService;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;
import com.welbedex.game.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** Live games from the launcher: start, list with ticking time, notification, pause, rebuy, comment, finish, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class ActiveGameTest {
    /**
     * One minute in milliseconds, used to set start dates and to compare stored durations.
     */
    private static final long MINUTE = 60000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startCashGameAndTournamentShowsThemTickingAndNotificationOpensActiveGames() throws Exception {
        MainActivity main = launch();
        // Both games are started through the form with comment "first table", the online box
        // clicked and a start 120 minutes ago. The cash game also gets location "Casino" and
        // blinds "1/2".
        startGame(main, false, "1/2", "20", "100");
        startGame(main, true, null, "50", "100");
        for (Game game : ServiceFactory.getInstance().getActiveGameService(app).GetActiveGameList()) {
            assertEquals("first table", game.getComment());
            assertTrue(game.getIsOnline());
            // The start is picked at minute precision in the time dialog, so the elapsed minutes
            // may be 119 or 120; the delta of 1 allows for the seconds that are dropped.
            assertEquals(120, (System.currentTimeMillis() - game.getStartDate().getTime()) / MINUTE, 1);
            // Participants are kept only for the tournament; the cash game stores 0 although "100"
            // was typed for it.
            assertEquals(game instanceof Tournament ? 100 : 0, game.getParticipants());
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two games are live, yet exactly one notification is expected. Its content intent is
        // taken from the shadow and replayed to rebuild MainActivity.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Building MainActivity from the notification's intent must land on the active games
        // fragment, which activeList asserts.
        ListView list = activeList(Robolectric.buildActivity(MainActivity.class, open).setup().get());

        assertEquals(2, list.getCount());
        String texts = TestSupport.texts(list);
        assertTrue(texts, texts.contains("Blinds: 1/2") && texts.contains("Tournament") && texts.contains("Casino"));
        // Each row shows the buy-in with two decimals followed by " | ", here 20.00 for the cash
        // game and 50.00 for the tournament.
        assertTrue(texts, texts.contains("20.00 | ") && texts.contains("50.00 | "));
        String before = text(list, 0, R.id.activerowelapsedtime);
        // A start 120 minutes back shows as "2:0…" in the elapsed-time field.
        assertTrue(before, before.startsWith("2:0"));
        // One real second is waited before the looper ticks, so the ticker redraws with a later
        // time and the text must differ.
        Thread.sleep(1100);
        tick(1000);
        assertNotEquals(before, text(list, 0, R.id.activerowelapsedtime));
    }

    @Test
    public void pauseAndResumeFollowPlayStateAndElapsedTime() throws Exception {
        addGame(60, false);
        ListView list = openActiveGames(launch());
        IActiveGameService service = ServiceFactory.getInstance().getActiveGameService(app);

        // The first click on the pause button pauses the game. The label must read RESUME in any
        // case, and the stored game must have isPaused 1.
        row(list, 0).findViewById(R.id.txtvPauseGame).performClick();
        tick(1000);
        assertEquals("RESUME", text(list, 0, R.id.txtvPauseGame).toUpperCase());
        assertEquals(1, service.GetActiveGameList().get(0).getIsPaused());
        String paused = text(list, 0, R.id.activerowelapsedtime);
        // While the game is paused, a second of real time and a tick must leave the elapsed text
        // unchanged.
        Thread.sleep(1100);
        tick(1000);
        assertEquals(paused, text(list, 0, R.id.activerowelapsedtime));

        // The second click resumes the game. The label returns to the pause string, the stored
        // flag goes back to 0 and one finished pause is recorded.
        row(list, 0).findViewById(R.id.txtvPauseGame).performClick();
        tick(100);
        assertEquals(app.getString(R.string.active_game_pause), text(list, 0, R.id.txtvPauseGame));
        Game stored = service.GetActiveGameList().get(0);
        assertEquals(0, stored.getIsPaused());
        assertEquals(1, stored.getPauseList().size());
        Thread.sleep(1100);
        tick(1000);
        // After resuming, the elapsed time moves again, so it no longer equals the frozen value.
        assertNotEquals(paused, text(list, 0, R.id.activerowelapsedtime));
    }

    @Test
    public void rebuyGrowsBuyinAcceptsNegativeAmountsAndCommentIsStored() throws Exception {
        addGame(60, false);
        ListView list = openActiveGames(launch());
        IActiveGameService service = ServiceFactory.getInstance().getActiveGameService(app);

        // addGame's buy-in of 20 plus a rebuy of 10 gives 30 in storage, and the row shows "30.00
        // | " after a tick.
        rebuy(list, "10");
        assertEquals(30.0, service.GetActiveGameList().get(0).getBuyin(), 0.001);
        tick(1000);
        String buyin = text(list, 0, R.id.activerowbuyin);
        assertTrue(buyin, buyin.endsWith("30.00 | "));
        // A negative rebuy is accepted when the total stays above zero: 30 − 5 = 25.
        rebuy(list, "-5");
        assertEquals(25.0, service.GetActiveGameList().get(0).getBuyin(), 0.001);
        // −25 would take 25 down to 0. It is refused with the negative buy-in toast, and the
        // dialog is dismissed anyway.
        Dialog dialog = rebuy(list, "-25");
        assertEquals("Buy-in cannot be a negative number", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        // Text that is not a number gives rebuy_error and leaves the dialog open for another try;
        // the stored buy-in is still 25.
        dialog = rebuy(list, "ten");
        assertEquals(app.getString(R.string.rebuy_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(25.0, service.GetActiveGameList().get(0).getBuyin(), 0.001);

        // The comment item opens its own dialog; confirming it stores the text on the active game
        // through the service.
        Dialog comment = option(list, R.string.comment);
        ((EditText) comment.findViewById(R.id.etaddcomment)).setText("tight table");
        comment.findViewById(R.id.btnaddcomment).performClick();
        assertEquals("tight table", service.GetActiveGameList().get(0).getComment());
    }

    @Test
    public void finishOpensNewGameAndSavingStoresItWithItsOwnPausesAndRemovesActiveGame() throws Exception {
        // Ended while paused: a closed pause of 10 minutes and an open one of 5 minutes.
        Game game = addGame(120, true);
        // The pauses are written directly with the live game's id. The integer arguments are
        // passed as the pause handler expects them.
        PauseDBHandler pauses = new PauseDBHandler(app);
        long now = System.currentTimeMillis();
        pauses.AddPause(new Pause(new Date(now - 60 * MINUTE), new Date(now - 50 * MINUTE)), 1, game.getId(), 0);
        pauses.addPausedPause(new Pause(new Date(now - 5 * MINUTE), null), 1, game.getId(), 1);
        // A game stored before, so the finished game's number is not the live game's.
        MainActivity main = launch();
        // The earlier game is stored through NewGame with buy-in 10 and result 40, which keeps it
        // apart from the live game's buy-in of 20.
        NewGame earlier = NewGameTest.openNewGame(main);
        NewGameTest.fill(earlier, "10", "40", Calendar.getInstance(), 9, 0, 10, 0);
        NewGameTest.save(earlier);
        ListView list = openActiveGames(main);

        // Ending the game starts NewGame, prefilled from the live game: buy-in "20.0", location
        // "Casino" and comment "live".
        row(list, 0).findViewById(R.id.txtvEndGame).performClick();
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(NewGame.class.getName(), end.getComponent().getClassName());
        NewGame newGame = Robolectric.buildActivity(NewGame.class, end).setup().get();
        assertEquals("20.0", ((EditText) newGame.findViewById(R.id.etbuyin)).getText().toString());
        assertEquals("Casino", ((android.widget.Spinner) newGame.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("live", ((EditText) newGame.findViewById(R.id.etCommentBox)).getText().toString());
        ((EditText) newGame.findViewById(R.id.etresult)).setText("75");
        shadowOf(newGame).clickMenuItem(R.id.menu_newgame);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(newGame::isFinishing);

        // After the save, no active game remains and no active pause is left for its id.
        assertEquals(0, ServiceFactory.getInstance().getActiveGameService(app).GetActiveGameCount());
        assertEquals(0, pauses.getActivePause(game.getId()).size());
        assertEquals(2, ServiceFactory.getInstance().getGameService(app).GetGameList().size());
        for (Game stored : ServiceFactory.getInstance().getGameService(app).GetGameList()) {
            // The finished game is told apart by its buy-in of 20. Its pause time is 10 + 5 = 15
            // minutes, with 2 minutes of slack, and editing it lists both pauses. The earlier game
            // has neither.
            boolean finished = stored.getBuyin() == 20.0;
            assertEquals(finished ? 75.0 : 40.0, stored.getResult(), 0.001);
            assertEquals(finished ? 15 * MINUTE : 0, stored.getPause(), 2 * MINUTE);
            assertEquals(finished ? 2 : 0, GameDetailsTest.pausesInEdit(stored));
        }
    }

    @Test
    public void deleteRemovesActiveGameAndShowsPlaceholder() throws Exception {
        Game game = addGame(60, false);
        ListView list = openActiveGames(launch());
        // Delete opens a confirmation MaterialDialog; only its positive button removes the game.
        option(list, R.string.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        tick(100);
        assertEquals(0, ServiceFactory.getInstance().getActiveGameService(app).GetActiveGameCount());
        assertEquals(0, list.getCount());
        assertEquals(app.getString(R.string.delete_singlegame), ShadowToast.getTextOfLatestToast());
        // With the list empty, the placeholder view, a sibling of the list under the same parent,
        // becomes visible.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.no_active_game).getVisibility());
        // The table lookup by the id that addGame saved returns null, so the row is gone from the
        // database.
        assertNull(new ActiveGameDBHandler(app).GetActiveGame(game.getId()));
    }

    @Test
    public void newActiveGameKeepsBadInputAndHonoursNotificationSetting() throws Exception {
        // NewActiveGame is built directly, without the launcher. Game types and the "Casino"
        // location are set up first, and the checkboxActiveGame preference is set to false before
        // the screen opens.
        ServiceFactory.getInstance().getGameService(app).InitializeFirstTimeUsage();
        ServiceFactory.getInstance().getGameService(app).AddLocation("Casino");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkboxActiveGame", false).commit();
        NewActiveGame screen = Robolectric.buildActivity(NewActiveGame.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbactivetournament)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etactivebuyin)).setText("10");
        // A tournament with empty participants is refused with a toast that names the field.
        shadowOf(screen).clickMenuItem(R.id.menu_newgame);
        assertEquals("Failed to add game. Invalid field 'Participants'", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etactiveparticipants)).setText("9");
        ((EditText) screen.findViewById(R.id.etactivebuyin)).setText("ten");
        // Once participants are valid, a buy-in that is not a number gives its own toast. The
        // screen stays open and nothing is stored.
        shadowOf(screen).clickMenuItem(R.id.menu_newgame);
        assertEquals("Failed to add game. Buyin input isn't a valid number", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertEquals(0, ServiceFactory.getInstance().getActiveGameService(app).GetActiveGameCount());

        ((EditText) screen.findViewById(R.id.etactivebuyin)).setText("10");
        // Valid input finishes the screen and stores one game. With the preference off, no
        // notification is posted.
        shadowOf(screen).clickMenuItem(R.id.menu_newgame);
        assertTrue(screen.isFinishing());
        assertEquals(1, ServiceFactory.getInstance().getActiveGameService(app).GetActiveGameCount());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /** LoginActivity (auto login) -> SynchroniseActivity -> StartActivity -> MainActivity. */
    private MainActivity launch() throws Exception {
        TestSupport.logIn(app);
        return TestSupport.openMain().get();
    }

    /**
     * Waits until an activity start is recorded. The one-element array holds the intent because
     * the lambda cannot assign a local. The intent's target must be the given class.
     */
    private Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Stores a 1/2 cash game at "Casino", buy-in 20, comment "live", started the given minutes ago (as NewActiveGame would). */
    private Game addGame(int minutesAgo, boolean paused) {
        // Location and blinds are added so the stored game can name them. InitializeFirstTimeUsage
        // runs before the type list is read, and that list's first entry becomes the game's name.
        ServiceFactory.getInstance().getGameService(app).AddLocation("Casino");
        ServiceFactory.getInstance().getGameService(app).AddBlinds("1/2");
        ServiceFactory.getInstance().getGameService(app).InitializeFirstTimeUsage();
        CashGame game = new CashGame();
        game.setName(ServiceFactory.getInstance().getGameService(app).GetGameTypeList().get(0));
        game.setLocation("Casino");
        game.setBlinds("1/2");
        game.setBuyin(20.0);
        game.setComment("live");
        game.setIsPaused(paused ? 1 : 0);
        game.setStartDate(new Date(System.currentTimeMillis() - minutesAgo * MINUTE));
        // AddActiveGame's long row id is narrowed to int and set on the game. Later lookups by
        // game.getId() depend on it.
        game.setId((int) new ActiveGameDBHandler(app).AddActiveGame(game));
        return game;
    }

    private ListView openActiveGames(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_activegames, 0);
        return activeList(main);
    }

    private ListView activeList(MainActivity main) {
        // The tick lets the fragment transaction run. The content frame must then hold
        // ActiveGameFragment, whose android.R.id.list is returned.
        tick(100);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(fragment), fragment instanceof ActiveGameFragment);
        return fragment.getView().findViewById(android.R.id.list);
    }

    private void startGame(MainActivity main, boolean tournament, String blinds, String buyin, String participants) {
        // The main fab opens the menu holding the new-active-game fab. The started intent is then
        // built into a NewActiveGame screen.
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife ignores a second click until then
        main.findViewById(R.id.fabNewActiveGame).performClick();
        NewActiveGame screen = Robolectric.buildActivity(NewActiveGame.class, started(NewActiveGame.class)).setup().get();
        // A cash game needs a location and blinds, added through their dialogs. A tournament only
        // ticks its checkbox.
        if (!tournament) {
            addInDialog(screen, R.id.btnAddLocation, R.id.etaddlocation, R.id.btnaddlocation, "Casino");
            addInDialog(screen, R.id.btnActiveAddNewBlind, R.id.etaddblinds, R.id.btnaddblinds, blinds);
        }
        if (tournament) {
            ((CheckBox) screen.findViewById(R.id.checkbactivetournament)).performClick();
        }
        ((EditText) screen.findViewById(R.id.etactiveparticipants)).setText(participants);
        ((EditText) screen.findViewById(R.id.etactivebuyin)).setText(buyin);
        ((EditText) screen.findViewById(R.id.etActiveCommentBox)).setText("first table");
        ((CheckBox) screen.findViewById(R.id.cbIsOnline)).performClick();
        // The start is set to 120 minutes ago by confirming the date dialog and then the time
        // dialog, both read as the latest dialog.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -120);
        screen.findViewById(R.id.btnactivestartdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btnactivestarttime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the picker dialogs so the form holds the chosen start before it
        // is saved.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(screen).clickMenuItem(R.id.menu_newgame);
        // If the save fails, the screen is not finishing and the latest toast becomes the
        // assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
    }

    /**
     * Opens the dialog behind a button, types the value into its field and confirms. The value is
     * added to that dialog's list.
     */
    private void addInDialog(Activity screen, int open, int field, int ok, String value) {
        screen.findViewById(open).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(ok).performClick();
    }

    /** Chooses an item of the MORE menu of the first row; returns the dialog it opens. */
    private Dialog option(ListView list, int item) {
        row(list, 0).findViewById(R.id.txtvMoreOptions).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        // The item is found by its shown label equal to the string resource. The click uses a view
        // from the adapter, as a real tap would supply.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(app.getString(item))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        tick(100);
        Dialog opened = ShadowDialog.getLatestDialog();
        // A new dialog must have opened, or the caller would get back the options menu itself.
        assertTrue(opened != options);
        return opened;
    }

    /**
     * The dialog is returned so callers can check whether it closed after the confirm.
     */
    private Dialog rebuy(ListView list, String amount) {
        Dialog dialog = option(list, R.string.rebuy);
        ((EditText) dialog.findViewById(R.id.etaddrebuy)).setText(amount);
        ((Button) dialog.findViewById(R.id.btnaddrebuy)).performClick();
        return dialog;
    }

    private View row(ListView list, int position) {
        // The short tick lets the adapter lay out fresh rows before getChildAt. Positions count
        // visible children.
        tick(10);
        return list.getChildAt(position);
    }

    private String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * idleFor moves the looper clock forward by millis and runs every task that falls due,
     * including the repeating elapsed-time updates.
     */
    private static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
