/*
 * Runs the app's synchronisation end to end against WebServiceStub, with the real SQLite handlers
 * for games and notes. Each test seeds local data through the handlers or through the game and
 * note services. It then makes a server-side change as another device would, by posting forms
 * straight to the server. Next it runs SyncAll, either directly or through the launcher
 * activities, and checks the local tables, their pending queues and what the server returns. The
 * static helpers at the end build games and notes, post forms, read one item back from the server,
 * and point the app at a closed port to simulate being offline.
 */
package com.privelin.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.LocationHandler;
import com.alvanix.sqlite.NoteHandler;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;
import com.galvedex.login.LoginActivity;
import com.galvedex.login.SynchroniseActivity;
import com.galvedex.main.StartActivity;
import com.galvedex.settings.DigestPass;
import com.privelin.game.GameService;
import com.privelin.note.NoteService;
import com.renritor.TestSupport;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.note.Note;

import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservicestub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private Context mContext;
    private GameHandler mGames;
    private NoteHandler mNotes;

    @Before
    public void setUp() {
        // ensureStarted runs before each test so the server is listening, and the handlers are
        // built on this test's application.
        WebServiceStub.ensureStarted();
        mContext = RuntimeEnvironment.getApplication();
        mGames = new GameHandler(mContext);
        mNotes = new NoteHandler(mContext);
    }

    @Test
    public void launcherSyncLogsInPullsServerDataAndPushesLocalAdds() throws Exception {
        String email = TestSupport.createAccount();
        String digest = DigestPass.getDiggest("secret1");
        // Credentials known but no user id yet: the account step of SyncAll must log in
        SharedValues.getInstance(mContext).SetEmail(email).SetPassword(digest).SetIsAutoLogin(true).SetIsFirstUse(false);
        // checkuser answers with the account's user id, which is used below to post as the other
        // device and to check what the login stored.
        String userId = new JSONObject(post("checkuser", "email", email, "password", digest)).getString("user_id");
        String now = Long.toString(System.currentTimeMillis());
        // Another device of the same user adds a game and a note
        post("addgame", "user_id", userId, "timestamp", now, "name", "Omaha", "buyin", "50.0", "result", "120.0",
                "startDate", now, "endDate", now, "location", "Casino Nord", "isTournament", "0", "participants", "0",
                "endposition", "0", "comment", "", "blinds", "2/5", "pause", "0", "isOnline", "0");
        post("addcomment", "user_id", userId, "timestamp", now, "title", "Reads", "body", "Seat 3 bluffs", "date", now);
        // Made on this device while offline
        mGames.AddGame(game("Holdem", 30.0));
        mNotes.addNote(note("Offline idea"));

        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // With auto login set and first use off, LoginActivity goes straight to
        // SynchroniseActivity.
        Intent toSync = shadowOf(login).getNextStartedActivity();
        assertEquals(SynchroniseActivity.class.getName(), toSync.getComponent().getClassName());
        Activity sync = Robolectric.buildActivity(SynchroniseActivity.class, toSync).setup().get();
        // SynchroniseActivity syncs in the background and starts StartActivity when it is done;
        // idleUntil runs the main looper until that start appears.
        TestSupport.idleUntil(() -> shadowOf(sync).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());

        assertEquals(userId, Integer.toString(SharedValues.getInstance(mContext).GetUserId()));
        // There are two games, the one pulled from the server and the one pushed from here, and
        // each now has a server id and is marked synced.
        assertEquals(2, mGames.GetGameList().size());
        for (Game game : mGames.GetGameList()) {
            // The game's name is the failure message, so a failing assertion names the game.
            assertTrue(game.getName(), game.getGameid() > 0 && game.getIsSynced() == 1);
        }
        // Pulling the server's game also registers its location locally.
        assertTrue(new LocationHandler(mContext).getAllStringLocations().contains("Casino Nord"));
        assertEquals(2, mNotes.getAllNotes().size());
        for (Note note : mNotes.getAllNotes()) {
            assertTrue(note.getTitle(), note.getNoteId() > 0 && note.getIsSynced() == 1);
        }
        // The server now holds the pushed game's result and shows the pushed note as visible.
        assertEquals(30.0, server("synchronise", "games", "game", "name", "Holdem").getDouble("result"), 0);
        assertEquals(1, server("synchronisenotes", "notes", "note", "title", "Offline idea").getInt("visibility"));
    }

    @Test
    public void offlineChangesSurviveUnreachableSyncAndArePushedByTheNext() throws Exception {
        TestSupport.logIn(mContext);
        Game holdem = game("Holdem", 30.0);
        Game omaha = game("Omaha", -20.0);
        // These games are created online, so each gets its server id, and removegame needs that id
        // for Omaha.
        new GameService(mContext).CreateGame(holdem);
        new GameService(mContext).CreateGame(omaha);
        Game stud = game("Stud", 5.0);
        new GameService(mContext).CreateGame(stud);
        for (String title : new String[]{"Reads", "Plan"}) {
            Note note = note(title);
            new NoteService(mContext).CreateNote(note);
            mNotes.addNote(note); // as NewNote does after CreateNote
        }
        // Another device removes Omaha
        post("removegame", "game_id", Integer.toString(omaha.getGameid()), "user_id",
                Integer.toString(SharedValues.getInstance(mContext).GetUserId()), "timestamp", Long.toString(System.currentTimeMillis() + 1));

        // unreachable points the app at a closed port and returns the server's address, which the
        // finally block puts back even if a call inside fails.
        String endPoint = unreachable();
        try {
            holdem.setResult(99.0);
            new GameService(mContext).UpdateGame(holdem);
            new GameService(mContext).DeleteGame(stud);
            for (Note note : mNotes.getAllNotes()) {
                if (note.getTitle().equals("Reads")) {
                    new NoteService(mContext).DeleteNote(note);
                } else {
                    note.setBody("Edited offline");
                    new NoteService(mContext).UpdateNote(note);
                }
            }
            // SyncAll must not throw while the server can't be reached; the test fails if it does.
            new SyncService(mContext).SyncAll();
        } finally {
            System.setProperty("webservice.endpoint", endPoint);
        }
        // Nothing came down, so Omaha is still here, and the deleted Stud is no longer listed,
        // which leaves two games.
        assertEquals(2, mGames.GetGameList().size());
        // The offline changes wait in their queues: Holdem's new result, the removed Reads note
        // and Plan's new body.
        assertEquals(99.0, mGames.GetEditSynchronisedGames().get(0).getResult(), 0);
        assertEquals("Reads", mNotes.getRemovedSynchronisedNotes().get(0).getTitle());
        assertEquals("Edited offline", mNotes.getEditSynchronisedNotes().get(0).getBody());

        // With the endpoint restored, this sync pushes the queued changes and pulls Omaha's
        // removal, which leaves only Holdem.
        new SyncService(mContext).SyncAll();
        assertEquals(1, mGames.GetGameList().size());
        assertEquals("Holdem", mGames.GetGameList().get(0).getName());
        assertEquals(99.0, server("synchronise", "games", "game", "name", "Holdem").getDouble("result"), 0);
        // A deleted note stays on the server with visibility 0, and server() still returns it.
        assertEquals(0, server("synchronisenotes", "notes", "note", "title", "Reads").getInt("visibility"));
        assertEquals("Edited offline", server("synchronisenotes", "notes", "note", "title", "Plan").getString("body"));
        assertEquals(0, mNotes.getEditSynchronisedNotes().size());
        // deletes the server took are gone here too, so they are not sent again
        assertEquals(0, server("synchronise", "games", "game", "name", "Stud").getInt("visibility"));
        assertEquals(0, mGames.GetRemovedSynchronisedGames().size());
        assertEquals(0, mNotes.getRemovedSynchronisedNotes().size());
    }

    @Test
    public void editsFromAnotherDeviceReplaceTheLocalCopy() throws Exception {
        TestSupport.logIn(mContext);
        Game holdem = game("Holdem", 30.0);
        new GameService(mContext).CreateGame(holdem);
        Note plan = note("Plan");
        new NoteService(mContext).CreateNote(plan);
        mNotes.addNote(plan);
        String userId = Integer.toString(SharedValues.getInstance(mContext).GetUserId());
        // A timestamp 1000 ms ahead makes these server edits newer than the local copies.
        String later = Long.toString(System.currentTimeMillis() + 1000);
        post("updategame", "game_id", Integer.toString(holdem.getGameid()), "user_id", userId, "timestamp", later,
                "name", "Holdem", "buyin", "100.0", "result", "75.0", "startDate", later, "endDate", later,
                "location", "Casino Nord", "isTournament", "0", "participants", "0", "endposition", "0", "comment", "",
                "blinds", "1/2", "pause", "0", "isOnline", "0");
        post("updatecomment", "note_id", Integer.toString(plan.getNoteId()), "user_id", userId, "timestamp", later,
                "title", "Plan", "body", "Edited elsewhere", "date", later);

        new SyncService(mContext).SyncAll();
        // After the sync each item exists once and carries the other device's values, result 75
        // and the edited body.
        assertEquals(1, mGames.GetGameList().size());
        assertEquals(75.0, mGames.GetGameList().get(0).getResult(), 0);
        assertEquals(1, mNotes.getAllNotes().size());
        assertEquals("Edited elsewhere", mNotes.getAllNotes().get(0).getBody());
    }

    @Test
    public void wrongPasswordStopsSyncBeforeGames() throws Exception {
        TestSupport.logIn(mContext);
        // The stored password digest no longer matches the account's.
        SharedValues.getInstance(mContext).SetPassword(DigestPass.getDiggest("wrong"));
        mGames.AddGame(game("Holdem", 30.0));
        try {
            new SyncService(mContext).SyncAll();
            fail("no UnauthorizedException");
        } catch (UnauthorizedException expected) {
        }
        // The exception stopped SyncAll before games were pushed, so the locally added game is
        // still in the add queue.
        assertEquals(1, mGames.GetAddSynchronisedGames().size());
    }

    // Helpers, shared with com.alvanix.rest.WebServiceHandlerTest

    /** Points the app at a closed local port; returns the stand-in's endpoint, to be restored afterwards. */
    public static String unreachable() throws Exception {
        // The returned address is read before the property changes, so the caller can restore it.
        String endPoint = WebServiceStub.ensureStarted();
        // Port 0 lets the system pick a free port, and the socket closes at the end of the block,
        // so connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("webservice.endpoint", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        return endPoint;
    }

    /**
     * Builds a cash game that ran for the hour up to now, with a fixed buy-in of 100 and the given
     * result.
     */
    public static CashGame game(String aName, double aResult) {
        CashGame game = new CashGame();
        game.setName(aName);
        game.setBuyin(100.0);
        game.setResult(aResult);
        game.setStartDate(new Date(System.currentTimeMillis() - 3600000L));
        game.setEndDate(new Date());
        game.setLocation("Casino Nord");
        game.setBlinds("1/2");
        game.setComment("");
        return game;
    }

    public static Note note(String aTitle) {
        Note note = new Note();
        note.setTitle(aTitle);
        note.setBody("Body of " + aTitle);
        note.setDate(new Date());
        return note;
    }

    /** A form POST straight to the stand-in, as another device of the user would send it. */
    public static String post(String anEndPoint, String... aPairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // aPairs alternates key and value, so an odd count throws on the missing value.
        for (int i = 0; i < aPairs.length; i += 2) {
            form.add(aPairs[i], aPairs[i + 1]);
        }
        // The URL comes from ensureStarted, not from the endpoint property, so these posts reach
        // the server even while unreachable has pointed the app elsewhere.
        return new OkHttpClient().newCall(new Request.Builder().url(WebServiceStub.ensureStarted() + anEndPoint + ".php")
                .post(form.build()).build()).execute().body().string();
    }

    /** The item the server holds for the logged-in user whose aKey is aValue (hidden ones included). */
    public static JSONObject server(String anEndPoint, String aList, String anItem, String aKey, String aValue) throws Exception {
        SharedValues values = SharedValues.getInstance(RuntimeEnvironment.getApplication());
        // The request uses the stored user id, the stored password digest and timestamp 0.
        JSONArray items = new JSONObject(post(anEndPoint, "pm_id", Integer.toString(values.GetUserId()),
                "pm_pass", values.GetPassword(), "pm_timestamp", "0")).getJSONArray(aList);
        Map<String, JSONObject> byKey = new HashMap<String, JSONObject>();
        for (int i = 0; i < items.length(); i++) {
            // Each list entry holds the item as a JSON string under anItem, so it is parsed a
            // second time.
            JSONObject item = new JSONObject(items.getJSONObject(i).getString(anItem));
            // Items that share a key value overwrite each other, and the last one is kept.
            byKey.put(item.getString(aKey), item);
        }
        // On a miss, the failure message lists the keys that were found.
        assertTrue(byKey.keySet().toString(), byKey.containsKey(aValue));
        return byKey.get(aValue);
    }
}
