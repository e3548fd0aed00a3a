/*
 * Robolectric test of a stored game from history. NewGameTest's helpers create the game, the
 * history list opens it in GameDetails, and the shown figures are checked. Two edits through
 * NewGame then check the hourly rate and the pause count, and a delete follows. pausesInEdit is
 * also used by ActiveGameTest to count the pauses saved with a finished game.
 */
package com.galvedex.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvedex.main.MainActivity;
import com.galvedex.newgame.NewGame;
import com.galvedex.newgame.NewGameTest;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** A game tapped in history opens GameDetails; it is edited through NewGame, keeping its pauses, and deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

    @Test
    public void tappedGameShowsItsFiguresAndIsEditedWithItsPausesAndDeleted() throws Exception {
        MainActivity main = NewGameTest.openMain();
        Calendar today = Calendar.getInstance();
        NewGame form = NewGameTest.openNewGame(main);
        NewGameTest.addFromDialog(form, R.id.btnAddGametype, R.id.etaddgametype, R.id.btnaddgametype, "Stud");
        NewGameTest.addFromDialog(form, R.id.spbutton, R.id.etaddlocation, R.id.btnaddlocation, "Club");
        NewGameTest.addFromDialog(form, R.id.btnAddNewBlind, R.id.etaddblinds, R.id.btnaddblinds, "2/5");
        // Buy-in 100 and result 250, from 9:00 to 13:30 today, so the game wins 150 over 4.5
        // hours.
        NewGameTest.fill(form, "100", "250", today, 9, 0, 13, 30);
        NewGameTest.addPause(form, today, 10);
        ((EditText) form.findViewById(R.id.etCommentBox)).setText("Loose players");
        NewGameTest.save(form);

        NewGameTest.historyPage(main);
        shadowOf(NewGameTest.shownList(main)).performItemClick(0);
        ActivityController<GameDetails> controller = Robolectric.buildActivity(GameDetails.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GameDetails details = controller.get();
        String shown = TestSupport.texts(details.getWindow().getDecorView());
        // 150 won in 4 hours of play (4.5 hours less a 30 minute pause).
        assertTrue(shown, shown.contains("Stud") && shown.contains("150.00") && shown.contains("37.50"));
        assertTrue(shown, shown.contains("2/5") && shown.contains("30") && shown.contains("Loose players"));

        // Saved with only the result changed, the game keeps its pause: 200 in 4 hours.
        NewGame edit = edit(details, controller);
        assertEquals(1, pauses(edit));
        ((EditText) edit.findViewById(R.id.etresult)).setText("300");
        NewGameTest.save(edit);
        // Resuming the controller runs GameDetails' onResume after NewGame saves, so the view text
        // is read after the edit.
        controller.resume();
        shown = TestSupport.texts(details.getWindow().getDecorView());
        // 300 − 100 = 200 won, and 200 / 4 = 50.00 an hour.
        assertTrue(shown, shown.contains("200.00") && shown.contains("50.00") && shown.contains("Loose players"));

        // A pause added in edit is listed by the next edit: 200 in 3.5 hours.
        edit = edit(details, controller);
        NewGameTest.addPause(edit, today, 12);
        NewGameTest.save(edit);
        controller.resume();
        shown = TestSupport.texts(details.getWindow().getDecorView());
        // 200 / 3.5 = 57.142…, shown as 57.14.
        assertTrue(shown, shown.contains("57.14"));
        // This third edit only counts the pauses and is never saved. The controller is resumed
        // again so GameDetails is active for the delete.
        assertEquals(2, pauses(edit(details, controller)));
        controller.resume();

        // Delete asks for confirmation. After the positive button, the activity finishes, the game
        // list is empty and the history page no longer shows "Stud".
        shadowOf(details).clickMenuItem(R.id.menu_delete);
        NewGameTest.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        TestSupport.idleUntil(details::isFinishing);
        assertEquals(0, ServiceFactory.getInstance().getGameService(main).GetGameList().size());
        String month = NewGameTest.historyPage(main);
        assertTrue(month, !month.contains("Stud"));
    }

    private static NewGame edit(GameDetails aDetails, ActivityController<GameDetails> aController) {
        // The edit menu item starts NewGame. Pausing the controller mirrors GameDetails leaving
        // the screen, and follow builds the started NewGame activity.
        shadowOf(aDetails).clickMenuItem(R.id.menu_edit);
        aController.pause();
        return TestSupport.follow(aDetails, NewGame.class);
    }

    /** The number of pauses in the form's pause list. */
    private static int pauses(NewGame aForm) {
        // Opens the pause list dialog from the form and reads the number of rows in its list. It
        // then closes the dialog so the form can be used again.
        NewGameTest.click(aForm.findViewById(R.id.pauseview));
        Dialog list = ShadowDialog.getLatestDialog();
        int count = ((ListView) list.findViewById(R.id.pauselist)).getCount();
        NewGameTest.click(list.findViewById(R.id.btnpauseclose));
        return count;
    }

    /** The number of pauses that edit lists for the stored game, opened in GameDetails as history opens it. */
    public static int pausesInEdit(Game aGame) {
        // The game is passed as the "game" extra. Setting up the controller runs the whole
        // GameDetails start before the edit is opened.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameDetails.class).putExtra("game", aGame);
        ActivityController<GameDetails> controller = Robolectric.buildActivity(GameDetails.class, open).setup();
        return pauses(edit(controller.get(), controller));
    }
}
