/*
 * Moves games and notes between the local SQLite handlers and the web service. SyncAll logs in,
 * then syncs games, then notes. Each game or note pass first pulls server data, then pushes local
 * additions, edits and removals. All handlers share the Context passed at construction.
 */
package com.privelin.sync;

import android.content.Context;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.NoteHandler;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.welbedex.note.Note;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class SyncService implements ISyncService{

    private GameHandler mGameHandler;
    private NoteHandler mNoteHandler;
    private WebServiceHandler mWebserviceHandler;
    private Context mContext;

    public SyncService(Context aContext)
    {
        mGameHandler = new GameHandler(aContext);
        mNoteHandler = new NoteHandler(aContext);
        mWebserviceHandler = new WebServiceHandler(aContext);
        mContext = aContext;
    }

    /**
     * Public entry for the login step; it returns normally on any failure other than
     * UnauthorizedException.
     */
    public void SyncAccount() throws Exception {
        syncAccount();
    }

    public void SyncGames()
    {
        // Server games are pulled first, then local adds, edits and removals are pushed.
        syncNewGames();
        syncAddGames();
        syncEditGames();
        syncRemovedGames();
        // The games pulled are written through the handlers, so the game service reloads them.
        ServiceFactory.getInstance().getGameService(mContext).Clear();
    }

    public void SyncNotes() {
        // Runs in the same order as SyncGames, but no service cache is cleared afterwards.
        syncNewNotes();
        syncAddNotes();
        syncEditNotes();
        syncRemovedNotes();
    }

    private void SyncExchangeRates() {
        syncExchangeRates();
    }

    public void SyncAll() throws Exception {
        // SyncAccount runs first and can throw, so an unauthorized login skips both game and note
        // sync.
        SyncAccount();
        SyncGames();
        SyncNotes();
    }

    private void syncAccount() throws Exception {
        try {
            // Credentials are read from SharedValues on every call, so the last stored email and
            // password are the ones used.
            String lEmail = SharedValues.getInstance(mContext).GetEmail();
            String lPassword = SharedValues.getInstance(mContext).GetPassword();

            // The login result is ignored; only what the call throws affects the sync.
            ServiceFactory.getInstance().getAccountService(mContext).Login(lEmail, lPassword);

        } catch (Exception err) {
            // only an authorization failure is passed on
            if (err instanceof UnauthorizedException) {
                throw err;
            }
        }

    }

    private void syncAddGames() {

        // Each added game is posted, then written back locally through UpdateGame. There is no
        // catch here, so an exception stops the loop and skips the rest of SyncGames, including
        // the cache clear.
        GameList lGames = mGameHandler.GetAddSynchronisedGames();

        for (int i = 0; i < lGames.size(); i++) {
            Game lGame = lGames.get(i);
                mWebserviceHandler.AddGame(lGame);
                mGameHandler.UpdateGame(lGame);
        }
    }

    private void syncEditGames() {
        ArrayList<Game> lGames = mGameHandler.GetEditSynchronisedGames();

        for (int i = 0; i < lGames.size(); i++) {
            Game lGame = lGames.get(i);
            try {
                // The flag is set on the object before sending, and each failure is caught so the
                // remaining games are still sent; nothing is written locally here.
                lGame.setIsSynced(1);
                    mWebserviceHandler.UpdateGame(lGame);
            } catch (Exception e){
            }
        }
    }



    private void syncRemovedGames() {
        ArrayList<Game> lGames = mGameHandler.GetRemovedSynchronisedGames();

        for (int i = 0; i < lGames.size(); i++) {
            // When DeleteGame returns false, the local row is left as it is.
            Game lGame = lGames.get(i);
                // Once the server has taken the delete, the hidden local row goes too.
                if (mWebserviceHandler.DeleteGame(lGame))
                    mGameHandler.DeleteGame(lGame);
        }
    }

    private void syncNewGames(){
        mWebserviceHandler.SyncGames();
    }

    private void syncAddNotes() {

        ArrayList<Note> lNotes = mNoteHandler.getAddSynchronisedNotes();
        for (int i = 0; i < lNotes.size(); i++) {
            Note aNote = lNotes.get(i);
            // Added notes are only posted; unlike games, nothing is written back locally.
            mWebserviceHandler.AddNote(aNote);
        }
    }

    private void syncEditNotes() {
        ArrayList<Note> lNotes = mNoteHandler.getEditSynchronisedNotes();

        for (int i = 0; i < lNotes.size(); i++) {
            Note lNote = lNotes.get(i);
            // Edits are sent as they are, with no flag change and no catch, unlike syncEditGames.
            mWebserviceHandler.UpdateNote(lNote);
        }
    }

    private void syncRemovedNotes() {
        ArrayList<Note> lNotes = mNoteHandler.getRemovedSynchronisedNotes();

        for (int i = 0; i < lNotes.size(); i++) {
            Note lNote = lNotes.get(i);
            // A local note row is deleted only when the server reports that the delete succeeded.
            if (mWebserviceHandler.DeleteNote(lNote))
                mNoteHandler.deleteNote(lNote);
        }
    }

    private void syncNewNotes(){
        mWebserviceHandler.SyncNotes();
    }

    private void syncExchangeRates() {
        mWebserviceHandler.UpdateExchangeRates();
    }

}
