/*
 * Checks the note screens reached from the main screen. Notes are written in the NewNote editor,
 * saved from its menu, stored by NoteHandler and sent to the web service, whose copy serverNotes
 * reads back. The controller kept in mMain lets each test pause and resume the main screen, after
 * which the lists show the new saves. noteList finds a tab of the notes pager among the child
 * fragments of the content frame, and chooseOption drives the options dialog a list row opens. The
 * shadow ConnectivityManager switches the network off to cover saving offline.
 */
package com.galvedex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvanix.sqlite.NoteHandler;
import com.dorririx.SharedValues;
import com.galvedex.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.privelin.factory.ServiceFactory;
import com.renritor.R;
import com.renritor.TestSupport;
import com.welbedex.game.Game;
import com.welbedex.note.Note;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import webservicestub.WebServiceStub;

/** Notes from the launcher: write, list newest first, edit, delete; the game notes tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class NoteJobsTest {

    /**
     * Set by openMainAndShow; noteList and the pause and resume calls need it, so each test calls
     * that first.
     */
    private ActivityController<MainActivity> mMain;

    @Test
    public void writeNotesFromPlusButtonStoresSendsAndListsNewestFirst() throws Exception {
        MainActivity main = openMainAndShow(R.id.nav_notes);

        // Both fields blank: nothing is saved and the editor stays open.
        NewNote blank = openEditor(newNoteIntent(main));
        ((EditText) blank.findViewById(R.id.etNoteTitle)).setText("  ");
        // The editor saves through the same menu item id as the new-game form.
        shadowOf(blank).clickMenuItem(R.id.menu_newgame);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(blank.isFinishing());
        // The progress bar staying invisible shows no save was started for the blank note.
        assertEquals(View.INVISIBLE, blank.findViewById(R.id.newnote_progressbar).getVisibility());
        assertEquals(0, new NoteHandler(main).getAllNotes().size());
        // The refused save leaves the editor open, so it is closed by hand.
        blank.finish();

        save(write(newNoteIntent(main), "Reads", "Villain 3-bets light"));
        save(write(newNoteIntent(main), "", "Only a body"));
        // Pausing and resuming main reloads the note list with the two saves.
        mMain.pause().resume();

        ListView list = noteList(NoteFragment.class);
        assertEquals(2, list.getAdapter().getCount());
        // The later note comes first, and a note without a title is listed by its body.
        assertEquals("Only a body", noteRow(list, 0));
        assertEquals("Villain 3-bets light", noteRow(list, 1));
        // Both notes reached the server with visibility 1; the untitled one is keyed by the empty
        // title.
        assertEquals("Villain 3-bets light|1", serverNotes().get("Reads"));
        assertEquals("Only a body|1", serverNotes().get(""));
        // A note id above 0 shows the local copy took the id the server gave.
        assertTrue(new NoteHandler(main).getAllNotes().get(1).getNoteId() > 0);
    }

    @Test
    public void editAndDeleteNoteFromTheList() throws Exception {
        MainActivity main = openMainAndShow(R.id.nav_notes);
        save(write(newNoteIntent(main), "Table", "Seat 4 limps"));
        mMain.pause().resume();
        ListView list = noteList(NoteFragment.class);

        // Options are matched by their shown text, so the strings come from the same resources the
        // dialog uses.
        chooseOption(list, 0, main.getString(R.string.modify));
        // Choosing modify starts the editor with an intent for this note, so the title field comes
        // back filled.
        NewNote edit = openEditor(shadowOf(main).getNextStartedActivity());
        assertEquals("Table", ((EditText) edit.findViewById(R.id.etNoteTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etNoteBody)).setText("Seat 4 limps and folds");
        save(edit);
        mMain.pause().resume();
        list = noteList(NoteFragment.class);
        // Saving the edit changed the one note rather than adding a second.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Seat 4 limps and folds", noteRow(list, 0));
        // The server copy is changed in place under the same title.
        assertEquals("Seat 4 limps and folds|1", serverNotes().get("Table"));

        chooseOption(list, 0, main.getString(R.string.delete));
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.getContentView().getText().toString().contains("delete this note"));
        // Confirming the warning deletes in the background; the wait ends once the list's adapter
        // is empty.
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        ListView shown = list;
        TestSupport.idleUntil(() -> shown.getAdapter().getCount() == 0);
        // The no_notes view next to the list appears once the list is empty.
        assertEquals(View.VISIBLE, ((View) shown.getParent()).findViewById(R.id.no_notes).getVisibility());
        assertEquals(0, new NoteHandler(main).getAllNotes().size());
        // The server keeps the deleted note, now with visibility 0.
        assertEquals("Seat 4 limps and folds|0", serverNotes().get("Table"));
    }

    @Test
    public void deleteFinishingAfterTheUserLeftTheNotesScreenStillRemovesTheNote() throws Exception {
        MainActivity main = openMainAndShow(R.id.nav_notes);
        save(write(newNoteIntent(main), "Table", "Seat 4 limps"));
        mMain.pause().resume();
        chooseOption(noteList(NoteFragment.class), 0, main.getString(R.string.delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tools, 0);
        // Leaving for the tools screen is committed at once, so the delete completes after the
        // notes fragment is gone; the note_deleted toast still appears and the note is still
        // removed.
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.idleUntil(() -> main.getString(R.string.note_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new NoteHandler(main).getAllNotes().size());
    }

    @Test
    public void noteWrittenOfflineIsKeptAndSentWithTheNextOnlineSave() throws Exception {
        MainActivity main = openMainAndShow(R.id.nav_notes);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        save(write(newNoteIntent(main), "Train", "Written offline"));
        Note stored = new NoteHandler(main).getAllNotes().get(0);
        // Offline the note is kept with note id 0 and isSynced 0, and the server has no note
        // titled Train.
        assertEquals(0, stored.getNoteId());
        assertEquals(0, stored.getIsSynced());
        assertEquals(null, serverNotes().get("Train"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The next online save also sends the note left behind, so both appear on the server with
        // visibility 1.
        save(write(newNoteIntent(main), "Home", "Written online"));
        assertEquals("Written offline|1", serverNotes().get("Train"));
        assertEquals("Written online|1", serverNotes().get("Home"));
        mMain.pause().resume();
        assertEquals(2, noteList(NoteFragment.class).getAdapter().getCount());
        // Every stored note now has a server id and is marked synced.
        for (Note note : new NoteHandler(main).getAllNotes()) {
            assertTrue(note.getTitle(), note.getNoteId() > 0 && note.getIsSynced() == 1);
        }
    }

    @Test
    public void gameNotesTabListsGamesWithACommentOrShowsItsEmptyView() throws Exception {
        MainActivity main = openMainAndShow(R.id.nav_notes);
        ListView list = noteList(NoteGameFragment.class);
        // no_notes shares a parent view with the list.
        View empty = ((View) list.getParent()).findViewById(R.id.no_notes);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        addGame(main, "Casino night", "Deep stacks, loose table");
        // A "-" comment and a null comment both keep a game out of this tab, so only Casino night
        // is listed.
        addGame(main, "Home game", "-");
        addGame(main, "Online", null);
        mMain.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // A freshly built row's texts: the name comes first and the comment last.
        String row = TestSupport.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.startsWith("Casino night\n"));
        assertTrue(row, row.endsWith("Deep stacks, loose table\n"));
    }

    /**
     * Starts the web service, logs in, opens main and picks aDrawerItem from the drawer. Idling
     * lets the fragment change run before the caller looks for its views.
     */
    private MainActivity openMainAndShow(int aDrawerItem) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebServiceStub.ensureStarted();
        TestSupport.logIn(app);
        mMain = TestSupport.openMain();
        MainActivity main = mMain.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(aDrawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent newNoteIntent(MainActivity aMain) {
        aMain.findViewById(R.id.fab).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        aMain.findViewById(R.id.fabNewNote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is returned without starting the activity; openEditor builds the editor from
        // it.
        return shadowOf(aMain).getNextStartedActivity();
    }

    private static NewNote openEditor(Intent anIntent) {
        // Fails early if the click started anything but the editor.
        assertEquals(NewNote.class.getName(), anIntent.getComponent().getClassName());
        // setup takes the editor through create, start and resume, so its views and menu exist
        // before text is typed.
        return Robolectric.buildActivity(NewNote.class, anIntent).setup().get();
    }

    /**
     * Opens an editor and types title and body; nothing is stored until save is called.
     */
    private static NewNote write(Intent anIntent, String aTitle, String aBody) {
        NewNote editor = openEditor(anIntent);
        ((EditText) editor.findViewById(R.id.etNoteTitle)).setText(aTitle);
        ((EditText) editor.findViewById(R.id.etNoteBody)).setText(aBody);
        return editor;
    }

    private static void save(NewNote anEditor) {
        shadowOf(anEditor).clickMenuItem(R.id.menu_newgame);
        // A save here is expected to close the editor, and the wait ends once it is finishing.
        TestSupport.idleUntil(anEditor::isFinishing);
    }

    private ListView noteList(Class<? extends Fragment> aTab) {
        // The fragment in content_frame is the notes pager; its tabs are its child fragments.
        Fragment pager = mMain.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (aTab.isInstance(tab)) {
                // android.R.id.list is the tab's list view.
                return tab.getView().findViewById(android.R.id.list);
            }
        }
        // Reached only when no child fragment is of the requested class.
        throw new AssertionError("no tab " + aTab);
    }

    private static String noteRow(ListView aList, int aPosition) {
        // A fresh row is built with no view to reuse, so the text read is what the adapter gives
        // for that position now.
        View row = aList.getAdapter().getView(aPosition, null, aList);
        return ((TextView) row.findViewById(R.id.noteText)).getText().toString();
    }

    private static void chooseOption(ListView aList, int aPosition, String anOption) {
        // Clicking a row opens an AlertDialog listing its options.
        aList.performItemClick(null, aPosition, aList.getItemIdAtPosition(aPosition));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The first option whose text equals anOption is clicked; later matches are not
            // reached.
            if (anOption.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + anOption);
    }

    /**
     * Stores the game through the game service directly: two hours of play ending an hour ago
     * (7200000 and 3600000 ms before now), buy-in 10, result 20 and location Home. Only the name
     * and comment differ between calls.
     */
    private static void addGame(Activity aContext, String aName, String aComment) {
        Game game = new Game();
        game.setName(aName);
        game.setBuyin(10d);
        game.setResult(20d);
        game.setStartDate(new Date(System.currentTimeMillis() - 7200000));
        game.setEndDate(new Date(System.currentTimeMillis() - 3600000));
        game.setLocation("Home");
        game.setComment(aComment);
        ServiceFactory.getInstance().getGameService(aContext).CreateGame(game);
    }

    /** Title -> "body|visibility" of this user's notes on the stand-in web service. */
    private static Map<String, String> serverNotes() throws Exception {
        SharedValues values = SharedValues.getInstance(RuntimeEnvironment.getApplication());
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(WebServiceStub.ensureStarted() + "synchronisenotes.php")
                .post(new FormBody.Builder().add("pm_id", Integer.toString(values.GetUserId()))
                        .add("pm_pass", values.GetPassword()).add("pm_timestamp", "0").build())
                .build()).execute().body().string();
        Map<String, String> notes = new LinkedHashMap<>();
        // A "no sync needed" body means the server has no notes for the user, and the map stays
        // empty.
        if (!json.contains("no sync needed")) {
            JSONArray list = new JSONObject(json).getJSONArray("notes");
            for (int i = 0; i < list.length(); i++) {
                // Each entry's note field is itself a JSON string, so it is parsed a second time.
                JSONObject note = new JSONObject(list.getJSONObject(i).getString("note"));
                // A later note with the same title replaces the earlier one in the map.
                notes.put(note.getString("title"), note.getString("body") + "|" + note.getInt("visibility"));
            }
        }
        return notes;
    }
}
