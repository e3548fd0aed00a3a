/*
 * Starts the app from its launcher intent on a 411 by 731 dp screen with native graphics, so the
 * screenshot holds real pixels. On a fresh install, the first LoginActivity start opens
 * IntroductionScreen. The test prints the texts of both screens, saves a screenshot of the login
 * screen and checks that the login button is shown. A second start from the same intent opens
 * nothing, so the introduction appears only once.
 */
package com.renritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvedex.login.IntroductionScreen;
import com.galvedex.login.LoginActivity;
import com.galvedex.main.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import webservicestub.WebServiceStub;

/** Starts the app from its launcher activity, prints the first screen and writes its screenshot (README's run command). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class LaunchAppTest {

    @Test
    public void launcherShowsIntroOnceThenLoginForm() throws Exception {
        // The Robolectric application is the app's own Global class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        WebServiceStub.ensureStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Intent intro = shadowOf(login).getNextStartedActivity();
        assertEquals(IntroductionScreen.class.getName(), intro.getComponent().getClassName());
        Activity introScreen = Robolectric.buildActivity(IntroductionScreen.class, intro).setup().get();
        System.out.println("--- intro ---\n" + TestSupport.texts(introScreen.getWindow().getDecorView()));

        View root = login.getWindow().getDecorView();
        String texts = TestSupport.texts(root);
        System.out.println("--- first screen ---\n" + texts);
        System.out.println("screenshot: " + TestSupport.screenshot(root, "launch").getAbsolutePath());
        // The collected texts are the failure message, so a missing button shows what the screen
        // held instead.
        assertTrue(texts, root.findViewById(R.id.btnSendLogin).isShown());

        Activity again = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
