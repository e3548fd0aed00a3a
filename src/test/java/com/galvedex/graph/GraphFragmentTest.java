package com.galvedex.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.MainActivity;
import com.galvedex.main.StartActivity;
import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Date;

import webservicestub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class GraphFragmentTest {

    @Test
    public void explore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebServiceStub.ensureStarted();
        TestSupport.logIn(app);
        store(new CashGame(0, 0, "NLH", 100.0, 160.0, date(2024, 3, 2, 20), date(2024, 3, 2, 22), "Casino", "1/2", "-", 0L, 0, 1));
        Tournament t = new Tournament();
        t.setName("MTT"); t.setBuyin(50.0); t.setResult(0.0); t.setStartDate(date(2024, 3, 5, 19)); t.setEndDate(date(2024, 3, 5, 23));
        t.setLocation("Home"); t.setComment("-");
        store(t);
        store(new CashGame(0, 0, "NLH", 100.0, 140.0, date(2024, 4, 6, 20), date(2024, 4, 6, 21), "Casino", "1/2", "-", 0L, 0, 1));

        MainActivity main = openMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_graph, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        System.out.println(TestSupport.texts(root));
        ListView list = root.findViewById(R.id.graph_list);
        for (int i = 0; i < 6; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            FrameLayout frame = root.findViewById(R.id.graphLayout);
            Chart<?> chart = (Chart<?>) frame.getChildAt(0);
            System.out.println("--- " + i + " " + chart.getClass().getSimpleName() + " entries " + chart.getData().getEntryCount());
            System.out.println(TestSupport.texts(root));
        }
        TestSupport.screenshot(root, "graph");
    }

    private static void store(Game game) {
        ServiceFactory.getInstance().getGameService(RuntimeEnvironment.getApplication()).CreateGame(game);
    }

    private static Date date(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }

    private static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        Activity sync = Robolectric.buildActivity(SynchroniseActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        Activity start = Robolectric.buildActivity(StartActivity.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }
}
