/*
 * Drives the app's settings screen end to end under Robolectric and checks what each setting
 * changes elsewhere in the app. Most tests first call openSettings, which starts the web service
 * stub, logs in, opens MainActivity and follows its drawer into SettingsActivity, storing the
 * three screens' handles in the fields. Every interaction goes through click, which waits for a
 * visible text, taps it through its list or its clickable ancestor, then idles the main looper.
 * Results are then read back from the SQLite handlers, SharedValues, shared preferences, shadows
 * of system services or the screens that follow.
 */
package com.galvedex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.renritor.TestSupport.follow;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.dorririx.DateParser;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;
import com.galvedex.bankroll.BankrollActivity;
import com.galvedex.bankroll.BankrollSetup;
import com.galvedex.currency.CurrencyActivity;
import com.galvedex.helpers.WebViewActivity;
import com.galvedex.login.LockScreen;
import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.newgame.NewActiveGame;
import com.galvedex.newgame.NewGame;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Location;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservicestub.WebServiceStub;

/** Runs the settings jobs from the launcher: LoginActivity -> ... -> MainActivity's drawer -> SettingsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SettingsActivityTest {

    /**
     * Application context from Robolectric, passed to every handler, service and preference lookup
     * so they all see the same stored data.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();
    /**
     * Email returned by the login in openSettings, later compared with the server login and the
     * prefilled login form.
     */
    private String mEmail;
    private MainActivity mMain;
    private SettingsActivity mSettings;

    /**
     * Favourites are picked from lists filled just before, so the choices exist when the settings
     * dialogs are built.
     */
    @Test
    public void favouritesPickedFromStoredListsPreselectNewGame() throws Exception {
        openSettings();
        new LocationHandler(mApp).addLocation(new Location("Casino Alpha"));
        new LocationHandler(mApp).addLocation(new Location("Casino Beta"));
        new BlindsHandler(mApp).addBlinds("1/2");
        new BlindsHandler(mApp).addBlinds("2/5");
        // Takes the second stored game type; none are added here, so the stored list must already
        // hold at least two.
        String gameType = new GameTypeHandler(mApp).getAllStringGameTypes()[1];

        click("View");
        click("Favourite game type");
        clickInDialog(gameType);
        click("Favourite location");
        clickInDialog("Casino Beta");
        click("Favourite blinds");
        clickInDialog("2/5");
        // Toggles the online preference on, which the new game form shows as a checked box.
        click("Prefer playing online");

        // The new game form is reached through MainActivity's button menu, so it reads the
        // favourites saved above.
        tapFab(R.id.fabNewGame);
        NewGame newGame = follow(mMain, NewGame.class);
        assertEquals(gameType, ((Spinner) newGame.findViewById(R.id.spgame)).getSelectedItem().toString());
        assertEquals("Casino Beta", ((Spinner) newGame.findViewById(R.id.spinner1)).getSelectedItem().toString());
        assertEquals("2/5", ((Spinner) newGame.findViewById(R.id.spblinds)).getSelectedItem().toString());
        assertTrue(((CheckBox) newGame.findViewById(R.id.cbIsOnline)).isChecked());
    }

    /**
     * The checks after the clicks hold only if each toggle flips its stored default, as the
     * preference reads below show.
     */
    @Test
    public void viewSettingsChangeStartScreenAndDateFormat() throws Exception {
        openSettings();
        click("View");
        click("Start screen");
        clickInDialog("History");
        click("Date format");
        clickInDialog("2020-12-31");
        click("24-hour clock");
        click("Material time picker");
        click("Show total time in days");
        click("Show values");

        // A freshly built MainActivity reads the start screen setting, so its title names the
        // chosen screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("History", main.getTitle().toString());
        Date now = new Date();
        // The expected pattern is year-month-day with a 12-hour clock and am/pm marker, so tapping
        // the 24-hour option is expected to turn it off.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(now), new DateParser(mApp).parseDateTime(now));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        assertTrue(prefs.getBoolean("checkboxTimePicker", false));
        // The default passed here is true, so reading false proves the tap stored false rather
        // than leaving the key unset.
        assertFalse(prefs.getBoolean("checkboxTotalTimeDays", true));
        assertFalse(prefs.getBoolean("checkboxGraphShowValues", true));
    }

    /**
     * A wrong old password only fails once the server answers, while mismatch and length errors
     * are shown at once without idling.
     */
    @Test
    public void changePasswordIsCheckedLocallyAndByTheServer() throws Exception {
        openSettings();
        click("Account");
        click("Change password");
        changePassword("wrong1", "secret22", "secret22");
        // The server's reply arrives later, so the test idles until the error toast is shown.
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        changePassword("secret1", "secret22", "secret23");
        assertEquals("The given passwords don't match.", ShadowToast.getTextOfLatestToast());
        // Both new passwords match here, so only the length rule rejects them: five characters
        // against a minimum of six.
        changePassword("secret1", "short", "short");
        assertEquals("Password needs to be at least 6 characters", ShadowToast.getTextOfLatestToast());

        changePassword("secret1", "secret22", "secret22");
        TestSupport.idleUntil(() -> "Password changed succesfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Once the change succeeds, the account rows come back; waiting for the Lock app row makes
        // the later clicks find it.
        TestSupport.idleUntil(() -> find(mSettings.getWindow().getDecorView(), "Lock app") != null);
        // The server must accept the digest of the new password and reject the old one with
        // UnauthorizedException.
        assertTrue(new WebServiceHandler(mApp).Login(mEmail, DigestPass.getDiggest("secret22"), mApp));
        try {
            new WebServiceHandler(mApp).Login(mEmail, DigestPass.getDiggest("secret1"), mApp);
            fail("the old password still logs in");
        } catch (UnauthorizedException expected) {
        }
    }

    /**
     * A lock code is saved only when it is numeric; the fingerprint box shows only when strong
     * biometrics are available; cancelling removes the lock.
     */
    @Test
    public void lockCodeWithFingerprintLocksTheLauncherUntilTurnedOff() throws Exception {
        openSettings();
        click("Account");
        click("Lock app");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etLockCode)).setText("abc");
        dialog.findViewById(R.id.btnaddlock).performClick();
        // The code typed just before this is not numeric, so saving leaves the app unlocked.
        assertFalse(SharedValues.getInstance(mApp).GetIsLocked());

        // Faking a device that can authenticate with strong biometrics makes the lock dialog show
        // the fingerprint box.
        ShadowBiometricManager biometrics = Shadow.extract(mApp.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(Authenticators.BIOMETRIC_STRONG);
        click("Lock app");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etLockCode)).setText("4321");
        assertTrue(dialog.findViewById(R.id.cbUseFingerprint).isShown());
        dialog.findViewById(R.id.cbUseFingerprint).performClick();
        dialog.findViewById(R.id.btnaddlock).performClick();
        // The code is stored as an int, so "4321" reads back as 4321.
        assertEquals(4321, SharedValues.getInstance(mApp).GetLockCode());
        assertTrue(SharedValues.getInstance(mApp).GetUseBiometricAuthentication());
        // With a lock set, the launcher's first screen forwards to LockScreen instead of its usual
        // target.
        assertEquals(LockScreen.class.getName(), launcherTarget());

        click("Lock app");
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog prefills the saved code.
        assertEquals("4321", ((EditText) dialog.findViewById(R.id.etLockCode)).getText().toString());
        dialog.findViewById(R.id.btncancellock).performClick();
        assertFalse(SharedValues.getInstance(mApp).GetIsLocked());
        // After cancelling, the launcher forwards to SynchroniseActivity again.
        assertEquals(SynchroniseActivity.class.getName(), launcherTarget());
    }

    @Test
    public void listsOfLocationsGameTypesAndBlindsDeleteTheTappedEntryAlsoFromNewGame() throws Exception {
        openSettings();
        new LocationHandler(mApp).addLocation(new Location("Casino Alpha"));
        new BlindsHandler(mApp).addBlinds("1/2");
        String gameType = new GameTypeHandler(mApp).getAllStringGameTypes()[0];
        int gameTypes = new GameTypeHandler(mApp).getAllGametypes().size();
        // Each entry is wrapped in newlines, so contains("\n1/2\n") matches a whole entry; for
        // example, an entry "1/25" would not match.
        String offered = offeredInNewGame();
        assertTrue(offered, offered.contains("\nCasino Alpha\n") && offered.contains("\n" + gameType + "\n") && offered.contains("\n1/2\n"));
        // The lists of locations, game types and blinds are opened from the Account category.
        click("Account");

        click("Locations");
        click("Casino Alpha");
        clickInDialog("Delete");
        assertEquals("Location Casino Alpha has been deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(new LocationHandler(mApp).getAllLocations().isEmpty());
        // The tapped row also disappears from the open list, not only from the database.
        assertNull(find(mSettings.getWindow().getDecorView(), "Casino Alpha"));
        // Back returns to the category page so the next list row can be found.
        mSettings.onBackPressed();

        click("Game types");
        click(gameType);
        clickInDialog("Delete");
        // Deleting one game type removes exactly one row, whatever number were stored before.
        assertEquals(gameTypes - 1, new GameTypeHandler(mApp).getAllGametypes().size());
        mSettings.onBackPressed();

        click("Blinds");
        click("1/2");
        clickInDialog("Delete");
        assertTrue(new BlindsHandler(mApp).getAllBlinds().isEmpty());
        offered = offeredInNewGame();
        // After all three deletions the new game form offers none of the removed entries.
        assertFalse(offered, offered.contains("\nCasino Alpha\n") || offered.contains("\n" + gameType + "\n") || offered.contains("\n1/2\n"));
    }

    @Test
    public void clearActiveGamesEmptiesTheActiveList() throws Exception {
        openSettings();
        ServiceFactory.getInstance().getActiveGameService(mApp).AddActiveGame(
                new CashGame(0, "NL Hold'em", 50.0, new Date(), "Casino Alpha", "1/2", "", 0L, 0));
        // One active game is stored first, so the drop to zero comes from the settings action.
        assertEquals(1, ServiceFactory.getInstance().getActiveGameService(mApp).GetActiveGameCount());
        click("Account");
        click("Clear active games");
        assertEquals(0, ServiceFactory.getInstance().getActiveGameService(mApp).GetActiveGameCount());
    }

    /**
     * The first export only asks for the storage permission and writes nothing; after it is
     * granted, a second tap writes one workbook with a header row and one row per game.
     */
    @Test
    public void excelExportAsksForStorageThenWritesAllGames() throws Exception {
        openSettings();
        new GameHandler(mApp).AddGame(new CashGame(0, 7, "NL Hold'em", 100.0, 250.0, new Date(), new Date(),
                "Casino Alpha", "1/2", null, 0L, 1, 1));
        // The external storage must be reported as mounted before the documents folder is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        click("Account");
        click("Export to Excel");
        assertTrue(List.of(shadowOf(mSettings).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The folder may not exist yet, in which case list() returns null, so both null and empty
        // count as no export.
        assertTrue(documents.list() == null || documents.list().length == 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("Export to Excel");
        assertEquals("Excel file saved to the documents folder.", ShadowToast.getTextOfLatestToast());
        File[] files = documents.listFiles();
        assertEquals(1, files.length);
        // The file name is "pmexport", exactly 14 digits and ".xls".
        assertTrue(files[0].getName(), files[0].getName().matches("pmexport\\d{14}\\.xls"));
        // Row 0 holds the column headers and row 1 the single game added above; cells are read by
        // column index.
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        assertEquals("Game", sheet.getCell(0, 0).getContents());
        assertEquals("NL Hold'em", sheet.getCell(0, 1).getContents());
        assertEquals("Casino Alpha", sheet.getCell(6, 1).getContents());
        assertEquals("Cashgame", sheet.getCell(8, 1).getContents());
        assertEquals("1/2", sheet.getCell(9, 1).getContents());
        assertEquals("-", sheet.getCell(13, 1).getContents());
    }

    @Test
    public void activeGameNotificationFollowsTheSwitch() throws Exception {
        openSettings();
        new LocationHandler(mApp).addLocation(new Location("Casino Alpha"));
        new BlindsHandler(mApp).addBlinds("1/2");
        click("Notifications");
        // The switch starts on; this first tap turns it off, so starting a game posts no
        // notification.
        click("Active game notification");
        startActiveGame();
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, ServiceFactory.getInstance().getActiveGameService(mApp).GetActiveGameCount());
        // The game still starts, so only the notification is held back.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        click("Active game notification");
        // With the switch back on, a second started game posts one notification.
        startActiveGame();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Declining the question starts nothing; confirming opens LoginActivity with automatic login
     * turned off and the account's email filled in.
     */
    @Test
    public void logOutAfterTheQuestionShowsLoginWithTheEmail() throws Exception {
        openSettings();
        click("Log out");
        clickInDialog("No");
        assertNull(shadowOf(mSettings).getNextStartedActivity());
        click("Log out");
        clickInDialog("Yes");
        Intent next = shadowOf(mSettings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedValues.getInstance(mApp).GetIsAutoLogin());
        // Building the login screen from the very intent that was sent shows which extras it
        // carries.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(mEmail, ((EditText) login.findViewById(R.id.etEmail)).getText().toString());
    }

    @Test
    public void contactRateFollowAboutAndPrivacyPolicy() throws Exception {
        openSettings();
        click("Contact");
        // Contact opens a chooser wrapping a send intent addressed to one email recipient.
        Intent chooser = shadowOf(mSettings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mailhost.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click("Rate us");
        // Rate us and Follow us each start one activity whose data is the shown address.
        assertEquals("market://details?id=com.renritor", shadowOf(mSettings).getNextStartedActivity().getDataString());
        click("Follow us");
        assertEquals("https://www.twitter.com/example_account", shadowOf(mSettings).getNextStartedActivity().getDataString());

        click("About");
        // The About dialog shows the app's about text resource.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(mApp.getString(R.string.abouttext)));
        ShadowDialog.getLatestDialog().dismiss();

        // The privacy policy opens in the app's own WebView screen.
        click("Privacy policy");
        WebViewActivity web = follow(mSettings, WebViewActivity.class);
        assertEquals("https://appsite.example/privacypolicy.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Opens both screens directly, without logging in first.
     */
    @Test
    public void currencyAndBankrollScreensOpen() {
        CurrencyActivity currencies = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
        RecyclerView list = currencies.findViewById(R.id.rvCurrencies);
        assertTrue(list.getAdapter().getItemCount() > 3);
        // The two currency names are expected next to each other, in this order, in the list's
        // collected text.
        assertTrue(TestSupport.texts(list).contains("United States Dollar\nEuro\n"));

        BankrollActivity bankroll = Robolectric.buildActivity(BankrollActivity.class).setup().get();
        // The bankroll screen finishes itself at once and hands over to BankrollSetup.
        assertTrue(bankroll.isFinishing());
        BankrollSetup setup = follow(bankroll, BankrollSetup.class);
        assertTrue(TestSupport.texts(setup.getWindow().getDecorView()).contains("Bankroll setup"));
    }

    /**
     * Must run before any settings click, since click and the other helpers read mSettings and
     * mMain.
     */
    private void openSettings() throws Exception {
        WebServiceStub.ensureStarted();
        mEmail = TestSupport.logIn(mApp);
        mMain = TestSupport.openMain().get();
        ((NavigationView) mMain.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        mSettings = follow(mMain, SettingsActivity.class);
    }

    /** Waits until the AsyncTasks queued so far have run and posted their results. */
    private static void finishBackgroundTasks() {
        // AsyncTask's serial executor runs tasks in the order they were queued, so this marker
        // runs only after every earlier task.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        // Idling also runs the posted result callbacks on the main looper before the marker is
        // seen as set.
        TestSupport.idleUntil(done::get);
    }

    private Intent launcher() {
        // The intent the home screen would use to start this app.
        return mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
    }

    /** The screen the launcher opens now. */
    private String launcherTarget() {
        // Only create() is run, enough for LoginActivity to choose and start its next screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher()).create().get();
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    private void changePassword(String anOld, String aNew, String aRepeat) {
        View root = mSettings.getWindow().getDecorView();
        // The password form appears only after the looper runs, so its fields are awaited before
        // typing.
        TestSupport.idleUntil(() -> root.findViewById(R.id.etOldPassword) != null);
        ((EditText) root.findViewById(R.id.etOldPassword)).setText(anOld);
        ((EditText) root.findViewById(R.id.etNewPassword1)).setText(aNew);
        ((EditText) root.findViewById(R.id.etNewPassword2)).setText(aRepeat);
        root.findViewById(R.id.btnSendResetPassword).performClick();
    }

    private void startActiveGame() {
        tapFab(R.id.fabNewActiveGame);
        NewActiveGame game = follow(mMain, NewActiveGame.class);
        ((EditText) game.findViewById(R.id.etactivebuyin)).setText("50");
        shadowOf(game).clickMenuItem(R.id.menu_newgame);
        // The latest toast is the failure message, so a rejected game reports the app's own
        // reason.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), game.isFinishing());
    }

    /** The entries that + > new game offers in its game type, location and blinds spinners, one a line. */
    private String offeredInNewGame() {
        tapFab(R.id.fabNewGame);
        NewGame newGame = follow(mMain, NewGame.class);
        // A leading newline gives the first entry the same surrounding newlines as the rest.
        StringBuilder offered = new StringBuilder("\n");
        // Game type, location and blinds spinners, in that order.
        for (int id : new int[] {R.id.spgame, R.id.spinner1, R.id.spblinds}) {
            Spinner spinner = newGame.findViewById(id);
            for (int i = 0; i < spinner.getCount(); i++) {
                offered.append(spinner.getItemAtPosition(i)).append('\n');
            }
        }
        return offered.toString();
    }

    /** Opens MainActivity's button menu and taps one of its buttons (ButterKnife drops a second click in the same frame). */
    private void tapFab(int anId) {
        mMain.findViewById(R.id.fab).performClick();
        // Idling lets the opened menu settle before the second tap, which would otherwise be
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        mMain.findViewById(anId).performClick();
    }

    private void click(String text) {
        click(mSettings.getWindow().getDecorView(), text);
    }

    private static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the shown text: a list row is clicked through its list, anything else through its clickable parent. */
    private static void click(View root, String text) {
        // Waits because the text may appear only after queued work on the looper runs.
        TestSupport.idleUntil(() -> find(root, text) != null);
        View view = find(root, text);
        // Walks up from the text: for a row whose text sits in a layout inside a ListView, the
        // TextView is not clickable, its layout's parent is the list, so the list gets the item
        // click.
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                // Going through the list gives its item click listener the row's position and id,
                // as a real tap would.
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.isClickable()) {
                view.performClick();
                break;
            }
            view = (View) parent;
        }
        // Runs what the click posted, such as opening a dialog or a new page, before the caller
        // looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown TextView with exactly this text (a category title comes before its same-named row). */
    private static View find(View view, String text) {
        View found = null;
        // Hidden and gone views are skipped along with all their children, so text on pages not
        // shown is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                // A later match replaces an earlier one, so the result is the last match in
                // depth-first order.
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
