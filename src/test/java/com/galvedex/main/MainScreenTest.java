/*
 * Robolectric tests for the main screen reached through the launcher with an account that setUp
 * logs in: drawer navigation, the chosen start screen, the plus button's three actions, the
 * dark-mode restart, the ten-game trial limit, the first-run hint and the account screen's
 * purchase and licence checks. Purchases go through BillingClient.OWNED_SKUS_FOR_TESTS, where
 * adding the premium_upgrade SKU marks it as owned. Static state outlives a single test, so setUp
 * and tearDown reset it: the click debouncer, AppCompat's list of activity delegates, the default
 * night mode, the owned SKUs and running background tasks.
 */
package com.galvedex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvanix.sqlite.ActiveGameDBHandler;
import com.android.billingclient.api.BillingClient;
import com.dorririx.SharedValues;
import com.galvedex.activegame.ActiveGameFragment;
import com.galvedex.graph.GraphFragment;
import com.galvedex.history.HistoryFragment;
import com.galvedex.login.LoginActivity;
import com.galvedex.login.LoginFlowTest;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.newgame.NewActiveGame;
import com.galvedex.newgame.NewGame;
import com.galvedex.note.NewNote;
import com.galvedex.note.NoteViewPagerFragment;
import com.galvedex.overview.StatisticsViewPagerFragment;
import com.galvedex.settings.SettingsActivity;
import com.galvedex.tools.ToolsViewPagerFragment;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;

import java.time.Duration;
import java.util.Collection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import webservicestub.WebServiceStub;

/** Issue 5: the main screen after logging in from the launcher, and the upgrade screen with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context context;
    /**
     * Address of the account setUp logs in, shown in the drawer header and handed on to later
     * screens.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // see LoginFlowTest
        // AppCompat recreates every activity it still lists when the night mode changes, those of earlier tests too
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        WebServiceStub.ensureStarted();
        context = RuntimeEnvironment.getApplication();
        // logIn leaves auto login on, so the launcher goes straight through to the main screen.
        email = TestSupport.logIn(context);
    }

    @After
    public void tearDown() {
        LoginFlowTest.finishBackgroundWork();
        // Later tests start as unpaid users.
        BillingClient.OWNED_SKUS_FOR_TESTS.clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // The dark-mode test sets the static default night mode, which would otherwise carry over.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Starts the app from its launcher (auto login) up to the main screen. */
    private static MainActivity fromLauncher() {
        return TestSupport.openMain().get();
    }

    /**
     * Each game lasts one hour with amounts of 100 and 150, and game i starts i + 2 days ago;
     * three games start 2, 3 and 4 days back, all before today.
     */
    private void addGames(int aCount) {
        long day = 24L * 3600 * 1000;
        for (int i = 0; i < aCount; i++) {
            Date start = new Date(System.currentTimeMillis() - (i + 2) * day);
            ServiceFactory.getInstance().getGameService(context).CreateGame(new CashGame(0, 0, "NL Holdem", 100.0, 150.0,
                    start, new Date(start.getTime() + 3600000), "Casino", "1/2", "", 0L, 0, 1));
        }
    }

    private static void idle() {
        // Advances the looper clock by two seconds, so delayed work such as fragment transactions
        // and animations also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void click(Activity anActivity, int anId) {
        anActivity.findViewById(anId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a pending fragment transaction has been committed before the content frame is
     * read.
     */
    private static Fragment shown(MainActivity aMain) {
        idle();
        return aMain.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Takes the next intent started from the application, so each call consumes it; null when
     * nothing was started.
     */
    private static String startedClass() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static NavigationView nav(Activity aMain) {
        return aMain.findViewById(R.id.nav_view);
    }

    /**
     * The menu counts as open only when all three actions and the dimmed background are visible.
     */
    private static boolean actionsShown(MainActivity aMain) {
        return aMain.findViewById(R.id.fabLayoutNewNote).isShown() && aMain.findViewById(R.id.fabLayoutNewActiveGame).isShown()
                && aMain.findViewById(R.id.fabLayoutNewGame).isShown() && aMain.findViewById(R.id.llFabBackground).isShown();
    }

    @Test
    public void drawerOpensEachScreenShowsEmailAndActiveGameCount() {
        MainActivity main = fromLauncher();
        NavigationView nav = nav(main);
        assertEquals(email, ((TextView) nav.getHeaderView(0).findViewById(R.id.txtvEmail)).getText().toString());
        assertTrue(shown(main) instanceof StatisticsViewPagerFragment);

        // Parallel arrays: item i must open screen i, and statistics comes last, so the loop ends
        // back on the start screen.
        int[] items = {R.id.nav_history, R.id.nav_graph, R.id.nav_activegames, R.id.nav_notes, R.id.nav_tools, R.id.nav_stats};
        Class<?>[] screens = {HistoryFragment.class, GraphFragment.class, ActiveGameFragment.class, NoteViewPagerFragment.class,
                ToolsViewPagerFragment.class, StatisticsViewPagerFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], shown(main).getClass());
            // The activity title follows the title of the chosen drawer item.
            assertEquals(nav.getMenu().findItem(items[i]).getTitle(), main.getTitle());
        }
        // Settings and account open as activities rather than fragments in the content frame.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), startedClass());
        nav.getMenu().performIdentifierAction(R.id.nav_account, 0);
        assertEquals(AccountActivity.class.getName(), startedClass());

        // The active-games item shows its count in a TextView action view.
        TextView count = (TextView) nav.getMenu().findItem(R.id.nav_activegames).getActionView();
        new ActiveGameDBHandler(context).AddActiveGame(new CashGame(0, "NL Holdem", 100.0, new Date(), "Casino", "1/2", "", 0L, 0));
        new ActiveGameDBHandler(context).AddActiveGame(new CashGame(0, "PLO", 50.0, new Date(), "Casino", "1/1", "", 0L, 0));
        // The home button opens the drawer; the asserts expect the count to read 2 once it is
        // open.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // stands for the frames that end the slide; Robolectric draws none
        idle();
        assertTrue(drawer.isDrawerOpen(nav));
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void startScreenFollowsPreferenceAndGoToActiveGameExtra() {
        // The asserts expect start-screen value 2 to open the graph screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("customPrefStartScreen", "2").commit();
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof GraphFragment);
        // The GoToActiveGame extra opens the active games screen even though the preference still
        // says 2.
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("GoToActiveGame", true)).setup().get();
        assertTrue(shown(fromNotification) instanceof ActiveGameFragment);
        assertEquals("Active games", fromNotification.getTitle());
        // The asserts expect value 7 to open the statistics screen.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("customPrefStartScreen", "7").commit();
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof StatisticsViewPagerFragment);
    }

    @Test
    public void plusButtonOpensThreeActionsEachOpeningItsScreen() {
        MainActivity main = fromLauncher();
        int[] actions = {R.id.fabNewNote, R.id.fabNewActiveGame, R.id.fabNewGame};
        Class<?>[] screens = {NewNote.class, NewActiveGame.class, NewGame.class};
        for (int i = 0; i < actions.length; i++) {
            // Each action closes the menu again, so every pass starts with it closed.
            assertFalse(actionsShown(main));
            click(main, R.id.fab);
            assertTrue(actionsShown(main));
            click(main, actions[i]);
            assertFalse(actionsShown(main));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The intent the action sent starts its screen without that screen finishing itself.
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().isFinishing());
        }
        // A second press of the plus button closes the menu.
        click(main, R.id.fab);
        click(main, R.id.fab);
        assertFalse(actionsShown(main));
        click(main, R.id.fab);
        // Tapping the dimmed background also closes it.
        click(main, R.id.llFabBackground);
        assertFalse(actionsShown(main));
    }

    @Test
    public void darkModeSwitchStoresModeAndRestartsFromLoginInThatMode() {
        MainActivity main = fromLauncher();
        CompoundButton dark = (CompoundButton) nav(main).getMenu().findItem(R.id.nav_darkmode).getActionView();
        assertFalse(dark.isChecked());
        // Switching stores the night mode and restarts the app from the login screen.
        dark.performClick();

        assertTrue(SharedValues.getInstance(context).GetIsNightModeActive());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The restart hands on the account's email.
        assertEquals(email, restart.getStringExtra("email"));
        // CLEAR_TASK ends the old task's activities, which Robolectric keeps: take them off AppCompat's list
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // Starting the login screen from that intent applies the stored night mode before the
        // screens that follow.
        Robolectric.buildActivity(LoginActivity.class, restart).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        TestSupport.next(SynchroniseActivity.class);
        TestSupport.next(StartActivity.class);
        MainActivity night = TestSupport.next(MainActivity.class);
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(((CompoundButton) nav(night).getMenu().findItem(R.id.nav_darkmode).getActionView()).isChecked());
    }

    @Test
    public void trialWithTenGamesShowsTrialEndedAndUpgradeOpensAccount() {
        // Ten stored games reach the trial limit.
        addGames(10);
        MainActivity main = fromLauncher();
        for (int i = 0; i < 2; i++) { // the check holds on every press
            click(main, R.id.fab);
            // The plus button opens the Trial ended dialog instead of the actions.
            assertFalse(actionsShown(main));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Trial ended", dialog.getTitleView().getText().toString());
            // The dialog's positive button opens the account screen.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(AccountActivity.class.getName(), startedClass());
        }
    }

    @Test
    public void trialCountsGamesFromTenAndEndsOnlyWithoutLicence() {
        // Nine games stay under the limit, so the actions still open.
        addGames(9);
        MainActivity main = fromLauncher();
        click(main, R.id.fab);
        assertTrue(actionsShown(main));
        click(main, R.id.fab);
        // The tenth game is added while the screen is open, and the next press already counts it.
        addGames(1);
        click(main, R.id.fab);
        assertFalse(actionsShown(main));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The account item stays visible for unpaid users.
        assertTrue(nav(main).getMenu().findItem(R.id.nav_account).isVisible());

        BillingClient.OWNED_SKUS_FOR_TESTS.add("premium_upgrade"); // bought through the store
        // Launching again checks the store purchase and marks the user as paid.
        MainActivity paid = fromLauncher();
        assertTrue(SharedValues.getInstance(context).GetIsInAppPaidUser());
        click(paid, R.id.fab);
        assertTrue(actionsShown(paid));
        // A paid user gets the actions despite ten games, and the account item is hidden.
        assertFalse(nav(paid).getMenu().findItem(R.id.nav_account).isVisible());
    }

    /**
     * The hint is a TapTargetView added as a direct child of the window's decor view.
     */
    private static boolean hintShown(MainActivity aMain) {
        ViewGroup decor = (ViewGroup) aMain.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunHintOnPlusButtonShowsOnce() {
        SharedValues.getInstance(context).SetShowShowcaseView(true); // as a new account sets it
        assertTrue(hintShown(fromLauncher()));
        // Showing the hint clears the flag, so the next launch shows none.
        assertFalse(SharedValues.getInstance(context).GetShowShowcaseView());
        assertFalse(hintShown(fromLauncher()));
    }

    @Test
    public void accountOffersPurchaseBuyingEndsUnpaidAndServerFindsNoLicence() {
        MainActivity main = fromLauncher();
        nav(main).getMenu().performIdentifierAction(R.id.nav_account, 0);
        // Built from the intent the drawer item started.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        View purchase = account.findViewById(R.id.btnPurchase);
        assertTrue(purchase.isShown());

        // With no owned SKU the purchase ends unpaid and shows the retry message.
        click(account, R.id.btnPurchase);
        idle();
        String texts = TestSupport.texts(account.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Payment was cancelled or not approved. Please try again in a few minutes."));
        assertFalse(SharedValues.getInstance(context).GetIsInAppPaidUser());

        // The already-paid link asks the server for a licence; the answer arrives in a dialog once
        // background work has finished.
        click(account, R.id.txtvAlreadyPaid);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("No license found for account " + email + " ."));
        // Finding no licence keeps the account screen open.
        assertFalse(account.isFinishing());
        assertFalse(ServiceFactory.getInstance().getAccountService(context).CheckLicense());

        BillingClient.OWNED_SKUS_FOR_TESTS.add("premium_upgrade");
        // With the SKU owned the account screen hides the purchase button and CheckLicense now
        // reports true.
        AccountActivity paid = Robolectric.buildActivity(AccountActivity.class).setup().get();
        idle();
        assertFalse(paid.findViewById(R.id.btnPurchase).isShown());
        assertTrue(ServiceFactory.getInstance().getAccountService(context).CheckLicense());
    }
}
