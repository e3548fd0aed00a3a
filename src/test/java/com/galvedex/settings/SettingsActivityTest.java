package com.galvedex.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.google.android.material.navigation.NavigationView;
import com.renritor.R;
import com.renritor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservicestub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void explore() throws Exception {
        SettingsActivity settings = openSettings();
        System.out.println("--- settings ---\n" + TestSupport.texts(settings.getWindow().getDecorView()));
        click(settings, "View");
        System.out.println("--- view ---\n" + TestSupport.texts(settings.getWindow().getDecorView()));
        settings.onBackPressed();
        click(settings, "Account");
        System.out.println("--- account ---\n" + TestSupport.texts(settings.getWindow().getDecorView()));
    }

    private SettingsActivity openSettings() throws Exception {
        WebServiceStub.ensureStarted();
        TestSupport.logIn(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Activity sync = follow(login, SynchroniseActivity.class);
        TestSupport.idleUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        Activity start = follow(sync, StartActivity.class);
        MainActivity main = follow(start, MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return follow(main, SettingsActivity.class);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> aClass) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(aClass.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(aClass, next).setup().get();
    }

    /** Clicks the clickable view around the shown text, as a tap on it would. */
    private static void click(Activity activity, String text) {
        TestSupport.idleUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.idleUntil(() -> true);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
