package com.renritor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorririx.SharedValues;
import com.galvedex.settings.DigestPass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
