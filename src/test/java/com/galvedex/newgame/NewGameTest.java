/*
 * Drives the new-game form end to end under Robolectric. The helpers open the form from the main
 * screen's floating buttons, fill it through the same date, time and text dialogs a user taps, and
 * save it from the menu. The tests then read the result back from the game service, the web
 * service and the history pager. Each helper clicks and then idles the main looper, so a later
 * step finds the dialog or activity the earlier step opened. The helpers are public static, so
 * other test classes can call them.
 */
package com.galvedex.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorririx.SharedValues;
import com.galvedex.login.LoginActivity;
import com.galvedex.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.privelin.game.IGameService;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import webservicestub.WebServiceStub;

/** NewGame from the main screen's button: a cash game and a tournament are stored, uploaded and listed in history. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Test
    public void addsCashGameAndTournamentThatAreUploadedAndListedInHistory() throws Exception {
        // The web service is started and the user logged in before the main screen opens, because
        // saving uploads each game and the server copy is read back below.
        MainActivity main = openMain();
        Calendar today = Calendar.getInstance();

        // Each add dialog also leaves its new value chosen on the form, since the stored game
        // later carries exactly Omaha, Casino and 1/2.
        NewGame form = openNewGame(main);
        addFromDialog(form, R.id.btnAddGametype, R.id.etaddgametype, R.id.btnaddgametype, "Omaha");
        addFromDialog(form, R.id.spbutton, R.id.etaddlocation, R.id.btnaddlocation, "Casino");
        addFromDialog(form, R.id.btnAddNewBlind, R.id.etaddblinds, R.id.btnaddblinds, "1/2");
        // Start 10:00 and end 14:30 today with buy-in 100 and result 250 give a profit of 150 over
        // 4.5 hours, before the pause is taken off.
        fill(form, "100", "250", today, 10, 0, 14, 30);
        // The 12:00 to 12:30 pause is stored as 1800000 ms and cuts the playing time to 4 hours,
        // so history shows 150 / 4 = 37.50 an hour.
        addPause(form, today, 12);
        click(form.findViewById(R.id.cbIsOnline));
        ((EditText) form.findViewById(R.id.etCommentBox)).setText("Good table");
        save(form);

        NewGame second = openNewGame(main);
        click(second.findViewById(R.id.checkbtournament));
        ((EditText) second.findViewById(R.id.etparticipants)).setText("10");
        ((EditText) second.findViewById(R.id.etendresult)).setText("2");
        // A tournament of 10 players finished 2nd; buy-in 50, result 300 and 15:00 to 18:00 give
        // 250 over 3 hours, which history shows as 83.33 an hour.
        fill(second, "50", "300", today, 15, 0, 18, 0);
        save(second);

        IGameService games = ServiceFactory.getInstance().getGameService(main);
        assertEquals(2, games.GetGameList().size());
        // The service's list order is not relied on: whichever of the two entries is not a
        // Tournament is taken as the cash game.
        Game cash = games.GetGameList().get(0) instanceof Tournament ? games.GetGameList().get(1) : games.GetGameList().get(0);
        assertEquals("Omaha Casino 1/2 1800000 true Good table", cash.getName() + " " + cash.getLocation() + " "
                + cash.getBlinds() + " " + cash.getPause() + " " + cash.getIsOnline() + " " + cash.getComment());
        // A positive id shows the save went through the upload and got an id back.
        assertTrue(cash.getGameid() > 0);
        String server = serverGames(main);
        // The server returns each game as a JSON string nested inside JSON, so the quotes around
        // participants appear escaped in the raw body.
        assertTrue(server, server.contains("Omaha") && server.contains("\\\"participants\\\":10"));

        // History opens on this month: both games with profit and profit an hour.
        String month = historyPage(main);
        assertTrue(month, month.contains("Omaha") && month.contains("150.00") && month.contains("37.50"));
        // "(2 x)" is the count of games shown for the month.
        assertTrue(month, month.contains("250.00") && month.contains("83.33") && month.contains("(2 x)"));
    }

    @Test
    public void refusesDatesTimesAndEndPositionWithTheirMessages() throws Exception {
        // Game type, location and blinds go straight into the service, so the form's choices are
        // filled without using its add dialogs.
        TestSupport.logIn(RuntimeEnvironment.getApplication());
        IGameService games = ServiceFactory.getInstance().getGameService(RuntimeEnvironment.getApplication());
        games.AddGameType("NLH");
        games.AddLocation("Club");
        games.AddBlinds("1/2");
        // The form is built on its own here, not opened from the main screen.
        NewGame form = Robolectric.buildActivity(NewGame.class).setup().get();
        Calendar today = Calendar.getInstance();
        ((EditText) form.findViewById(R.id.etbuyin)).setText("10");
        ((EditText) form.findViewById(R.id.etresult)).setText("20");
        // Buy-in and result are set but no dates have been picked yet, so the first check to fail
        // is the start date and time.
        assertRefused(form, "Start Date/Time input is incorrect.");

        // 20:00 to 20:30 with a pause of 30 minutes: the end is not after the start.
        fill(form, "10", "20", today, 20, 0, 20, 30);
        addPause(form, today, 20);
        assertRefused(form, "Not a valid start and endtime");

        // An end of 23:00 passes the time check, so an end position of 11 among 10 participants is
        // what is refused next.
        pickTime(form.findViewById(R.id.btnendtime), 23, 0);
        click(form.findViewById(R.id.checkbtournament));
        ((EditText) form.findViewById(R.id.etparticipants)).setText("10");
        ((EditText) form.findViewById(R.id.etendresult)).setText("11");
        assertRefused(form, "Not a valid value for end position");
        // None of the three refused saves stored a game.
        assertEquals(0, games.GetGameList().size());
    }

    /**
     * Saves and expects a refusal: the latest toast, trimmed, must equal aMessage and the form
     * must stay open. Toasts are reset first so an earlier message cannot be read by mistake.
     */
    private static void assertRefused(NewGame aForm, String aMessage) {
        ShadowToast.reset();
        shadowOf(aForm).clickMenuItem(R.id.menu_newgame);
        TestSupport.idleUntil(() -> true);
        assertEquals(aMessage, ShadowToast.getTextOfLatestToast().trim());
        assertFalse(aForm.isFinishing());
    }

    /** Adds a pause of 30 minutes from aHour:00 through the form's pause dialog. */
    public static void addPause(Activity aForm, Calendar aDay, int aHour) {
        click(aForm.findViewById(R.id.addpause));
        Dialog pause = ShadowDialog.getLatestDialog();
        pickDate(pause.findViewById(R.id.btnstartdatepause), aDay);
        pickTime(pause.findViewById(R.id.btnstarttimepause), aHour, 0);
        pickDate(pause.findViewById(R.id.btnenddatepause), aDay);
        pickTime(pause.findViewById(R.id.btnendtimepause), aHour, 30);
        click(pause.findViewById(R.id.addpausebtn));
    }

    /**
     * The first floating button shows the other buttons and the second starts NewGame; follow
     * yields the NewGame activity that click started.
     */
    public static NewGame openNewGame(MainActivity aMain) {
        click(aMain.findViewById(R.id.fab));
        click(aMain.findViewById(R.id.fabNewGame));
        return TestSupport.follow(aMain, NewGame.class);
    }

    /**
     * Start and end share the same day, so the hours alone decide whether the end comes after the
     * start.
     */
    public static void fill(Activity aForm, String aBuyin, String aResult, Calendar aDay, int aStartHour, int aStartMinute, int anEndHour, int anEndMinute) {
        ((EditText) aForm.findViewById(R.id.etbuyin)).setText(aBuyin);
        ((EditText) aForm.findViewById(R.id.etresult)).setText(aResult);
        pickDate(aForm.findViewById(R.id.btnstartdate), aDay);
        pickTime(aForm.findViewById(R.id.btnstarttime), aStartHour, aStartMinute);
        pickDate(aForm.findViewById(R.id.btnenddate), aDay);
        pickTime(aForm.findViewById(R.id.btnendtime), anEndHour, anEndMinute);
    }

    /** Taps save and waits until the background save has closed the form. */
    public static void save(Activity aForm) {
        ShadowToast.reset();
        shadowOf(aForm).clickMenuItem(R.id.menu_newgame);
        // Waits for either outcome, the form finishing or a refusal toast; if the form did not
        // finish, the assert fails with that toast's text as its message.
        TestSupport.idleUntil(() -> aForm.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), aForm.isFinishing());
    }

    /**
     * aButton opens the add dialog, aField is the dialog's text field and anAdd its add button.
     */
    public static void addFromDialog(Activity aForm, int aButton, int aField, int anAdd, String aText) {
        click(aForm.findViewById(aButton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(aField)).setText(aText);
        click(dialog.findViewById(anAdd));
    }

    /** Clicks and lets the work it posts run (dialog buttons, ButterKnife clicks). */
    public static void click(View aView) {
        aView.performClick();
        TestSupport.idleUntil(() -> true);
    }

    public static void pickDate(View aButton, Calendar aDay) {
        click(aButton);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, as DatePickerDialog.updateDate expects, so the month is
        // passed through unchanged.
        picker.updateDate(aDay.get(Calendar.YEAR), aDay.get(Calendar.MONTH), aDay.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    public static void pickTime(View aButton, int anHour, int aMinute) {
        click(aButton);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // anHour is on the 0 to 23 clock, as in the 20:00 and 23:00 picks above.
        picker.updateTime(anHour, aMinute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The games the stand-in web service holds for the logged-in user. */
    private static String serverGames(Context aContext) throws Exception {
        SharedValues values = SharedValues.getInstance(aContext);
        // Posts the logged-in user's id and password with timestamp 0 to synchronise.php and
        // returns the raw response body for substring checks.
        return new OkHttpClient().newCall(new Request.Builder().url(WebServiceStub.ensureStarted() + "synchronise.php")
                .post(new FormBody.Builder().add("pm_id", Integer.toString(values.GetUserId()))
                        .add("pm_pass", values.GetPassword()).add("pm_timestamp", "0").build())
                .build()).execute().body().string();
    }

    /** Logs in and goes from the launcher (LoginActivity) to the main screen. */
    public static MainActivity openMain() throws Exception {
        WebServiceStub.ensureStarted();
        TestSupport.logIn(RuntimeEnvironment.getApplication());
        return TestSupport.openMain().get();
    }

    /** Opens history from the drawer and returns the texts of the page shown (this month). */
    public static String historyPage(MainActivity aMain) {
        ((NavigationView) aMain.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        TestSupport.idleUntil(() -> true);
        // The texts of the shown page are gathered into one string that the tests search.
        return TestSupport.texts(shownPage(aMain).getView());
    }

    public static Fragment shownPage(Activity aMain) {
        ViewPager pager = aMain.findViewById(R.id.history_viewpager);
        PagerAdapter adapter = pager.getAdapter();
        // Asking the adapter for the pager's current position gives the fragment of the page in
        // view, whose view holds this month's games.
        return (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
    }

    public static ListView shownList(Activity aMain) {
        // The history list inside the page currently shown.
        return shownPage(aMain).getView().findViewById(R.id.history_listview);
    }
}
