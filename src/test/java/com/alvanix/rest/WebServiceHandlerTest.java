/*
 * Robolectric tests of WebServiceHandler against a local stub web service. The game, note and
 * server helpers come from SyncServiceTest: the first two build test objects, and server looks up
 * the stored record by endpoint, list, item, key and value. They cover adding, updating and
 * deleting games and notes, how a sync pulls changes back, behaviour when the server can't be
 * reached, and login with its stored account values.
 */
package com.alvanix.rest;

import static com.privelin.sync.SyncServiceTest.game;
import static com.privelin.sync.SyncServiceTest.note;
import static com.privelin.sync.SyncServiceTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.alvanix.sqlite.CurrencyRateHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.NoteHandler;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;
import com.galvedex.settings.DigestPass;
import com.privelin.sync.SyncServiceTest;
import com.renritor.TestSupport;
import com.welbedex.currency.CurrencyList;
import com.welbedex.game.Game;
import com.welbedex.note.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservicestub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHandlerTest {
    private Context mContext;

    /**
     * Runs before each test, so the stub is always up and the context is the Robolectric
     * application.
     */
    @Before
    public void setUp() throws Exception {
        WebServiceStub.ensureStarted();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void addUpdateDeleteGameReachServerAndAreNotPulledBack() throws Exception {
        TestSupport.logIn(mContext);
        WebServiceHandler handler = new WebServiceHandler(mContext);
        GameHandler games = new GameHandler(mContext);
        // The returned game already carries the server's game id and issynced 1; only the next
        // line stores it locally.
        Game game = handler.AddGame(game("Holdem", 30.0));
        games.AddGame(game); // as GameService.CreateGame does
        assertTrue(game.getGameid() > 0 && game.getIsSynced() == 1);
        assertEquals(30.0, server("synchronise", "games", "game", "name", "Holdem").getDouble("result"), 0);
        handler.SyncGames(); // each push moves the sync timestamp: the own change does not come back as a second row
        // A single local row shows the sync did not add the pushed game a second time.
        assertEquals(1, games.GetGameList().size());

        game.setResult(75.0);
        assertTrue(handler.UpdateGame(game));
        assertEquals(75.0, server("synchronise", "games", "game", "name", "Holdem").getDouble("result"), 0);
        handler.SyncGames();
        assertEquals(1, games.GetGameList().size());

        assertTrue(handler.DeleteGame(game));
        // Deleting marks the server row with visibility 0 instead of removing it, so the lookup
        // still finds it.
        assertEquals(0, server("synchronise", "games", "game", "name", "Holdem").getInt("visibility"));

        // the form with an explicit user id hands on the server's game id too
        int userId = SharedValues.getInstance(mContext).GetUserId();
        assertTrue(new RestWebServiceHandler().AddGame(mContext, userId, game("Stud", 5.0)) > 0);
    }

    @Test
    public void addUpdateDeleteNoteReachServerAndUpdateTheLocalRow() throws Exception {
        TestSupport.logIn(mContext);
        WebServiceHandler handler = new WebServiceHandler(mContext);
        NoteHandler notes = new NoteHandler(mContext);
        notes.addNote(note("Reads"));
        // The note is first stored locally with noteid 0. It is read back afterwards to show that
        // AddNote wrote the server id and issynced 1 into the local row.
        handler.AddNote(notes.getAllNotes().get(0));
        Note stored = notes.getAllNotes().get(0);
        assertTrue(stored.getNoteId() > 0 && stored.getIsSynced() == 1);
        handler.SyncNotes();
        assertEquals(1, notes.getAllNotes().size());

        stored.setBody("Seat 3 bluffs");
        // Clearing the flag first lets the check on the local row show that UpdateNote sets it
        // back to 1.
        stored.setIsSynced(0);
        handler.UpdateNote(stored);
        assertEquals("Seat 3 bluffs", server("synchronisenotes", "notes", "note", "title", "Reads").getString("body"));
        assertEquals(1, notes.getAllNotes().get(0).getIsSynced());
        handler.SyncNotes();
        assertEquals(1, notes.getAllNotes().size());

        assertTrue(handler.DeleteNote(stored));
        assertEquals(0, server("synchronisenotes", "notes", "note", "title", "Reads").getInt("visibility"));
    }

    @Test
    public void unreachableServerLeavesChangesMarkedUnsynced() throws Exception {
        String email = TestSupport.logIn(mContext);
        Game synced = new WebServiceHandler(mContext).AddGame(game("Omaha", 10.0));
        NoteHandler notes = new NoteHandler(mContext);
        notes.addNote(note("Reads"));
        // The previous endpoint is kept so the finally block can restore it, and later tests reach
        // the stub again.
        String endPoint = SyncServiceTest.unreachable();
        try {
            WebServiceHandler handler = new WebServiceHandler(mContext);
            Game game = handler.AddGame(game("Holdem", 30.0));
            // When the server can't be reached, AddGame still returns the game, but with gameid 0
            // and issynced 0.
            assertEquals(0, game.getGameid());
            assertEquals(0, game.getIsSynced());
            // DeleteGame returns false, yet it marks the game hidden and unsynced, ready for a
            // later sync.
            assertFalse(handler.DeleteGame(synced));
            assertEquals(0, synced.getIsDisplayed());
            assertEquals(0, synced.getIsSynced());
            handler.AddNote(notes.getAllNotes().get(0));
            // The note stays among those that still need to be sent.
            assertEquals(1, notes.getAddSynchronisedNotes().size());
            // Login returns false here instead of throwing.
            assertFalse(handler.Login(email, DigestPass.getDiggest("secret1"), mContext));
        } finally {
            System.setProperty("webservice.endpoint", endPoint);
        }
    }

    @Test
    public void loginChecksThePasswordAndStoresTheAccount() throws Exception {
        String email = TestSupport.createAccount();
        WebServiceHandler handler = new WebServiceHandler(mContext);
        // Two cases, a wrong password and an unknown address, must each throw
        // UnauthorizedException.
        for (String[] login : new String[][]{{email, "wrong"}, {"nobody@example.com", "secret1"}}) {
            try {
                handler.Login(login[0], DigestPass.getDiggest(login[1]), mContext);
                fail("no UnauthorizedException for " + login[0] + "/" + login[1]);
            } catch (UnauthorizedException expected) {
            }
        }
        // After the failed attempts no user id has been stored.
        assertEquals(0, SharedValues.getInstance(mContext).GetUserId());
        assertTrue(handler.Login(email, DigestPass.getDiggest("secret1"), mContext));
        assertTrue(SharedValues.getInstance(mContext).GetUserId() > 0);
        // A successful login stores the account's currency and symbol, and sets no premium flag.
        assertEquals("USD", SharedValues.getInstance(mContext).GetValutaId());
        assertEquals("$", SharedValues.getInstance(mContext).GetCurrencySymbol());
        assertEquals("\u00a5", new CurrencyList().GetSymbol("CNY"));
        // no rate stored yet for this currency
        assertNull(new CurrencyRateHandler(mContext).GetRateFromAbbreviation("CNY"));
        assertFalse(SharedValues.getInstance(mContext).GetIsPremiumPaidUser());
    }
}
