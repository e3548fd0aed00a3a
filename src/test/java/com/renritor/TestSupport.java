package com.renritor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorririx.SharedValues;
import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.galvedex.settings.DigestPass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import webservicestub.WebServiceStub;

/** Helpers shared by the tests: the stand-in web service, waiting for background work, reading a screen. */
public final class TestSupport {
    private static int sUserCount;

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates an account on the stand-in web service and returns its e-mail; the password is "secret1". */
    public static String createAccount() throws Exception {
        String email = "player" + (++sUserCount) + "-" + System.nanoTime() + "@example.com";
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(WebServiceStub.ensureStarted() + "createtrialuser.php")
                .post(new FormBody.Builder().add("email", email).add("password", DigestPass.getDiggest("secret1"))
                        .add("timestamp", "0").add("valuta", "USD").build())
                .build()).execute().body().string();
        if (!answer.contains("true")) {
            throw new AssertionError(answer);
        }
        return email;
    }

    /** Logs in through the app's account service, as LoginActivity does, so the next start skips the form. */
    public static String logIn(Context context) throws Exception {
        String email = createAccount();
        String digest = DigestPass.getDiggest("secret1");
        if (!com.privelin.factory.ServiceFactory.getInstance().getAccountService(context).Login(email, digest)) {
            throw new AssertionError("login refused");
        }
        SharedValues.getInstance(context).SetEmail(email).SetPassword(digest).SetIsAutoLogin(true).SetIsFirstUse(false);
        return email;
    }

    /** Starts the app's launcher activity, LoginActivity. */
    public static LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LoginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Waits for the activity the app starts next, checks its class and sets it up. */
    public static <T extends Activity> T next(Class<T> aClass) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(aClass.getName(), intent.getComponent().getClassName());
        if (aClass == StartActivity.class) { // it finishes in onCreate, so on a device its onStart never runs
            return Robolectric.buildActivity(aClass, intent).create().get();
        }
        return Robolectric.buildActivity(aClass, intent).setup().get();
    }

    /** Sets up the activity that FROM has just started, after checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> aClass) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(aClass.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(aClass, next).setup().get();
    }

    /** From the launcher (logged in: auto login) through SynchroniseActivity and StartActivity to the main screen. */
    public static ActivityController<MainActivity> openMain() {
        launch();
        next(SynchroniseActivity.class);
        Intent main = shadowOf(next(StartActivity.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The texts of the shown TextViews (buttons and edit fields included), one per line. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    /** Draws the view into target/screenshots/NAME.png. */
    public static File screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
