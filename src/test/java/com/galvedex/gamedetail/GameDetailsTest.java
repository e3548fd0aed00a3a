package com.galvedex.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvedex.main.MainActivity;
import com.galvedex.newgame.NewGame;
import com.galvedex.newgame.NewGameTest;
import com.privelin.factory.ServiceFactory;
import com.privelin.game.IGameService;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Pause;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

/** A game tapped in history opens GameDetails; it is edited through NewGame and deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

    @Test
    public void tappedGameShowsItsFiguresAndIsEditedAndDeleted() throws Exception {
        MainActivity main = NewGameTest.openMain();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        Date end = new Date(start.getTimeInMillis() + 4 * 3600000L + 1800000L);
        CashGame game = new CashGame(0, 0, "Stud", 100.0, 250.0, start.getTime(), end, "Club", "2/5", "Loose players",
                1800000L, 0, 1);
        game.getPauseList().add(new Pause(new Date(start.getTimeInMillis() + 3600000L), new Date(start.getTimeInMillis() + 5400000L)));
        IGameService games = ServiceFactory.getInstance().getGameService(main);
        games.AddGameType("Stud");
        games.AddLocation("Club");
        games.AddBlinds("2/5");
        games.CreateGame(game);

        NewGameTest.historyPage(main);
        shadowOf(NewGameTest.shownList(main)).performItemClick(0);
        ActivityController<GameDetails> controller = Robolectric.buildActivity(GameDetails.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GameDetails details = controller.get();
        String shown = TestSupport.texts(details.getWindow().getDecorView());
        // 150 won in 4 hours of play (4.5 hours less a 30 minute pause).
        assertTrue(shown, shown.contains("Stud") && shown.contains("150.00") && shown.contains("37.50"));
        assertTrue(shown, shown.contains("2/5") && shown.contains("30") && shown.contains("Loose players"));

        shadowOf(details).clickMenuItem(R.id.menu_edit);
        controller.pause();
        NewGame form = TestSupport.follow(details, NewGame.class);
        ((EditText) form.findViewById(R.id.etresult)).setText("300");
        NewGameTest.save(form);
        controller.resume();
        shown = TestSupport.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("200.00") && shown.contains("50.00") && shown.contains("Loose players"));

        shadowOf(details).clickMenuItem(R.id.menu_delete);
        NewGameTest.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestSupport.idleUntil(details::isFinishing);
        assertEquals(0, games.GetGameList().size());
        String month = NewGameTest.historyPage(main);
        assertTrue(month, !month.contains("Stud"));
    }
}
