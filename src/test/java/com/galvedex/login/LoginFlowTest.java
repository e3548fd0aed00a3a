/*
 * Robolectric tests that drive the account screens from the launcher: intro slides, creating an
 * account, logging in, resetting a password, the lock screen and auto login. TestSupport.launch
 * starts the launcher activity and TestSupport.next takes the next activity it started, so each
 * test follows the screens in the order the app opens them. The web service is started before each
 * test, and serverAccepts posts straight to its checkuser.php to check what the server holds,
 * apart from the app. State kept in SharedValues and in background AsyncTasks outlives a test, so
 * tests set it explicitly, and tearDown waits for running tasks.
 */
package com.galvedex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renritor.TestSupport.launch;
import static com.renritor.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dorririx.SharedValues;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.galvedex.settings.DigestPass;
import com.renritor.R;
import com.renritor.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import webservicestub.WebServiceStub;

/** Issue 4: the start and account screens, run from the launcher against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The Robolectric application, used for SharedValues and shared preferences.
     */
    private Context context;

    @Before
    public void setUp() {
        // ButterKnife drops a click until the main looper has run since the previous one; a test that ends
        // before that leaves clicks off for the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Started before any screen contacts the server; the call also returns the base URL that
        // serverAccepts builds on.
        WebServiceStub.ensureStarted();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        finishBackgroundWork();
    }

    /** A background task still running would write into the next test's singletons. */
    public static void finishBackgroundWork() {
        // Idles until the AsyncTask pool reports no active thread; the cast relies on that
        // executor being a ThreadPoolExecutor.
        TestSupport.idleUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /**
     * Sets the text directly, with no key events, which is enough for the screens that read the
     * field on click.
     */
    private static void type(Activity anActivity, int anId, String aText) {
        ((EditText) anActivity.findViewById(anId)).setText(aText);
    }

    private static String text(Activity anActivity, int anId) {
        return ((TextView) anActivity.findViewById(anId)).getText().toString();
    }

    /**
     * Clicks each id in the given order and runs the main looper after each one, so posted work
     * finishes and the click debouncer lets the next press through, for example four lockbtn1
     * presses in a row.
     */
    private static void press(Activity anActivity, int... anIds) {
        for (int id : anIds) {
            anActivity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends the email and the password digest as a form and reports whether the HTTP status was
     * 2xx; it runs synchronously on the test thread.
     */
    private static boolean serverAccepts(String anEmail, String aPassword) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(WebServiceStub.ensureStarted() + "checkuser.php")
                .post(new FormBody.Builder().add("email", anEmail).add("password", DigestPass.getDiggest(aPassword)).build())
                .build()).execute().isSuccessful();
    }

    @Test
    public void firstStartShowsIntroSlidesInTurnOnceThenLoginForm() {
        // On first use the launcher shows the login screen and starts the introduction over it.
        LoginActivity login = launch();
        IntroductionScreen intro = next(IntroductionScreen.class);
        String[] titles = {"Poker Manager", "Beautiful graphs", "And more"};
        for (int i = 0; i < titles.length; i++) {
            String texts = TestSupport.texts(intro.getWindow().getDecorView());
            // The first two slides offer NEXT, the last offers FINISH.
            String button = i < 2 ? "NEXT" : "FINISH";
            assertTrue(texts, texts.contains(titles[i]) && texts.contains(button));
            assertFalse(intro.isFinishing());
            ArrayList<View> found = new ArrayList<>();
            intro.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            // Clicks the first view found with that button text.
            found.get(0).performClick();
        }
        assertTrue(intro.isFinishing());
        assertTrue(login.findViewById(R.id.btnSendLogin).isShown());

        // A second launch starts no activity, so the introduction appears only once.
        launch();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void createAccountLogsInSynchronisesAndOpensMainScreen() throws Exception {
        LoginActivity login = launch();
        next(IntroductionScreen.class);
        press(login, R.id.btnNewUser);
        NewUserActivity newUser = next(NewUserActivity.class);
        // nanoTime makes the address new on each run, so the server never reports it as taken.
        String email = "new" + System.nanoTime() + "@example.com";
        type(newUser, R.id.etNewEmail, email);
        type(newUser, R.id.etNewPassword, "secret9");
        type(newUser, R.id.etNewPassword2, "secret9");
        AutoCompleteTextView currency = newUser.findViewById(R.id.filled_exposed_dropdown);
        currency.showDropDown();
        // The dropdown's popup is reached through its private mPopup field so that an item can be
        // clicked; the assert expects position 1 to be Euro.
        ListPopupWindow popup = ReflectionHelpers.getField(currency, "mPopup");
        ListView list = popup.getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Euro", currency.getText().toString());
        press(newUser, R.id.btnCreateAccount);

        next(SynchroniseActivity.class);
        next(StartActivity.class);
        MainActivity main = next(MainActivity.class);
        assertEquals(email, text(main, R.id.txtvEmail));
        // The currency code comes from the login answer, not from the dropdown text.
        assertEquals("EUR", SharedValues.getInstance(context).GetValutaId()); // as the server answered the login
        // Confirms the server stored the account with this password.
        assertTrue(serverAccepts(email, "secret9"));
    }

    @Test
    public void createAccountReportsBadEmailDifferentPasswordsAndTakenEmail() throws Exception {
        // Built directly rather than from the launcher, since only the form's checks are tested.
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        type(newUser, R.id.etNewEmail, "not-an-email");
        type(newUser, R.id.etNewPassword, "secret1");
        type(newUser, R.id.etNewPassword2, "secret2");
        press(newUser, R.id.btnCreateAccount);
        // The invalid email is reported first, even though the two passwords also differ.
        assertEquals("Emailadress isn't valid", ((EditText) newUser.findViewById(R.id.etNewEmail)).getError().toString());

        // createAccount registers an account with the server, so this email is valid but already
        // taken.
        type(newUser, R.id.etNewEmail, TestSupport.createAccount());
        press(newUser, R.id.btnCreateAccount);
        assertEquals("Passwords don't match", ((EditText) newUser.findViewById(R.id.etNewPassword)).getError().toString());

        type(newUser, R.id.etNewPassword2, "secret1");
        press(newUser, R.id.btnCreateAccount);
        // The taken-email answer comes back from a background call, so the test waits for the
        // toast.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Emailadress already in use", ShadowToast.getTextOfLatestToast());
        // A rejected form starts no further screen.
        assertNull(shadowOf(newUser).getNextStartedActivity());
    }

    @Test
    public void logInWithEmailAndPasswordSynchronisesAndOpensMainScreen() throws Exception {
        // The account createAccount makes has the password secret1, which the form uses below.
        String email = TestSupport.createAccount();
        LoginActivity login = launch();
        next(IntroductionScreen.class);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "secret1");
        press(login, R.id.btnSendLogin);

        next(SynchroniseActivity.class);
        // The login screen finishes as soon as synchronising starts.
        assertTrue(login.isFinishing());
        next(StartActivity.class);
        MainActivity main = next(MainActivity.class);
        assertEquals(email, text(main, R.id.txtvEmail));
        // A successful form login turns auto login on for the next start.
        assertTrue(SharedValues.getInstance(context).GetIsAutoLogin());
    }

    @Test
    public void logInReportsFieldErrorsAndWrongPassword() throws Exception {
        // Marking the app as already used skips the introduction, so launch shows the form at
        // once.
        SharedValues.getInstance(context).SetIsFirstUse(false);
        LoginActivity login = launch();
        type(login, R.id.etEmail, "player@");
        type(login, R.id.etPassword, "secret1");
        press(login, R.id.btnSendLogin);
        assertEquals("Emailadress isn't valid", ((EditText) login.findViewById(R.id.etEmail)).getError().toString());

        type(login, R.id.etEmail, TestSupport.createAccount());
        type(login, R.id.etPassword, "short");
        press(login, R.id.btnSendLogin);
        // "short" has five characters, one below the minimum of six.
        assertEquals("Password has to be at least 6 characters", ((EditText) login.findViewById(R.id.etPassword)).getError().toString());

        // A long enough but wrong password reaches the server and fails there.
        type(login, R.id.etPassword, "secret2");
        press(login, R.id.btnSendLogin);
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the failure the form stays open and auto login stays off.
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SharedValues.getInstance(context).GetIsAutoLogin());
    }

    @Test
    public void forgotPasswordMailsNewPasswordThatLogsIn() throws Exception {
        String email = TestSupport.createAccount();
        SharedValues.getInstance(context).SetIsFirstUse(false);
        LoginActivity login = launch();
        press(login, R.id.btnResetPassword);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.etResetPassword, email);
        // The reset mail is printed to standard output, so System.out is captured while the button
        // runs and restored in finally even if the wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            press(reset, R.id.btnSendResetPassword);
            TestSupport.idleUntil(reset::isFinishing);
        } finally {
            System.setOut(console);
        }

        assertEquals("Password has been reset. Check your email for your new password.", ShadowToast.getTextOfLatestToast());
        // Pattern.quote keeps the dot and @ in the address literal; the group captures the new
        // password up to the next whitespace.
        Matcher sent = Pattern.compile("mail to " + Pattern.quote(email) + ": new password (\\S+)").matcher(mail.toString());
        assertTrue(mail.toString(), sent.find());
        // The reset replaced the old password on the server.
        assertFalse(serverAccepts(email, "secret1"));
        // The login screen below the reset screen is still alive, so the new password is typed
        // into it.
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, sent.group(1));
        press(login, R.id.btnSendLogin);
        next(SynchroniseActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void lockScreenAsksCodeCountsWrongCodesAndGoesOnWithRightCode() throws Exception {
        // logIn leaves an auto-login account; the lock flag and code 4321 are set on top of it.
        TestSupport.logIn(context);
        SharedValues.getInstance(context).SetIsLocked(true).SetLockCode(4321);
        LoginActivity login = launch();
        // With the lock on, the login screen finishes at once and opens the lock screen.
        assertTrue(login.isFinishing());
        LockScreen lock = next(LockScreen.class);
        // Four 1s and lockbtn11 submit a wrong code: one attempt counted out of three and the
        // field cleared.
        press(lock, R.id.lockbtn1, R.id.lockbtn1, R.id.lockbtn1, R.id.lockbtn1, R.id.lockbtn11);
        assertEquals("Total Attempts: 1/3", text(lock, R.id.txtTotalAttempts));
        assertEquals("", text(lock, R.id.etPassword));
        press(lock, R.id.lockbtn9, R.id.lockbtn10);
        assertEquals("", text(lock, R.id.etPassword));
        press(lock, R.id.lockbtn4, R.id.lockbtn3, R.id.lockbtn2, R.id.lockbtn1);
        assertEquals("4321", text(lock, R.id.etPassword));
        // Typing the right code alone starts nothing; only lockbtn11 submits it.
        assertNull(shadowOf(lock).peekNextStartedActivity());
        press(lock, R.id.lockbtn11);
        // The right code goes on to synchronising and closes the lock screen.
        next(SynchroniseActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockScreenQuitsAfterThirdWrongCodeLogsOutOn1234AndOffersBiometricWhenAvailable() throws Exception {
        String email = TestSupport.logIn(context);
        SharedValues.getInstance(context).SetIsLocked(true).SetLockCode(4321);
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        // Three wrong codes of a single 5, each submitted with lockbtn11.
        for (int i = 0; i < 3; i++) {
            press(lock, R.id.lockbtn5, R.id.lockbtn11);
        }
        // The third failure sends the user to the home screen and resets the counter to 0/3.
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("Total Attempts: 0/3", text(lock, R.id.txtTotalAttempts));
        // Without the fingerprint setting no biometric prompt is added.
        assertNull(lock.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));

        // The setting as the settings screen stores it
        context.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit().putBoolean("usefingerprint", true).commit();
        // The shadow decides what BiometricManager reports to the lock screen.
        ShadowBiometricManager biometric = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometric.setCanAuthenticate(false);
        // The setting is on but the device cannot authenticate, so still no prompt.
        LockScreen noHardware = Robolectric.buildActivity(LockScreen.class).setup().get();
        assertNull(noHardware.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        biometric.setCanAuthenticate(true);
        biometric.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // With strong biometrics available the lock screen adds the BiometricFragment on start.
        LockScreen offered = Robolectric.buildActivity(LockScreen.class).setup().get();
        assertNotNull(offered.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));

        press(offered, R.id.lockbtn1, R.id.lockbtn2, R.id.lockbtn3, R.id.lockbtn4, R.id.lockbtn11); // clears the account
        // After 1234 the lock screen starts the login screen, handing on the logged-out email.
        Intent toLogin = shadowOf(offered).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(email, toLogin.getStringExtra("email"));
        assertFalse(SharedValues.getInstance(context).GetIsAutoLogin());
        // Logging out clears the stored email and turns auto login off.
        assertEquals("", SharedValues.getInstance(context).GetEmail());
    }

    @Test
    public void autoLoginOnNextStartSkipsTheForm() throws Exception {
        // logIn stores an account with auto login on, as a previous session would.
        TestSupport.logIn(context);
        LoginActivity login = launch();
        // No login form is ever set up, so its button is absent.
        assertNull(login.findViewById(R.id.btnSendLogin));
        assertTrue(login.isFinishing());
        next(SynchroniseActivity.class);
        next(StartActivity.class);
        next(MainActivity.class);
    }
}
