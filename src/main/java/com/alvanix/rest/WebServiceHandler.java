/*
 * Bridges local game and note changes to the REST service and records each outcome in the object's
 * sync flag. Most calls first check Connection.getConnection, forward to the shared
 * RestWebServiceHandler, and turn any exception into a false, zero or unsynced result instead of
 * propagating it. Notes are written back locally through NoteHandler after add and update, while
 * games are only changed in memory, so callers have to persist the returned flags themselves.
 * Login alone lets an exception escape: an UnauthorizedException is rethrown.
 */
package com.alvanix.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.NoteHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.welbedex.game.Game;
import com.welbedex.note.Note;
import com.dorririx.Connection;
import com.dorririx.Obfuscator;
import com.dorririx.exceptions.UnauthorizedException;

import java.util.Calendar;

import timber.log.Timber;

public class WebServiceHandler {

	private RestWebServiceHandler mRestService;
	private GameHandler mGameHandler;
	private PauseDBHandler mPauseHandler;
	private NoteHandler mNoteHandler;
	private Context mContext;

	public WebServiceHandler(Context aContext) {
		mContext = aContext;
		mRestService = new RestWebServiceHandler();
		mGameHandler = new GameHandler(aContext);
		mPauseHandler = new PauseDBHandler(aContext);
		mNoteHandler = new NoteHandler(aContext);

	}

	public void SyncGames() {
		if (Connection.getConnection(mContext)) {
			try {

				mRestService.Synchronise(mContext);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * No connectivity check is made here. A failure of any kind, including having no network,
	 * resets the id to 0 and marks the game unsynced. The same Game instance is changed and
	 * returned.
	 */
	public Game AddGame(Game aGame) {
		int gameid = 0;

		try {
			gameid = mRestService.AddGame(mContext, aGame);
			aGame.setGameid(gameid);
			aGame.setIsSynced(1);
		} catch (Exception e) {
			aGame.setIsSynced(0);
			aGame.setGameid(0);
		}

		return aGame;
	}

	public boolean UpdateGame(Game aGame) {

		if (Connection.getConnection(mContext)) {
			try {

				if (mRestService.UpdateGame(mContext, aGame)) {
					aGame.setIsSynced(1);
					return true;
				}
			} catch (Exception e) {

			}
		}
		aGame.setIsSynced(0);
		return false;
	}

	public boolean DeleteGame(Game aGame) {

		if (Connection.getConnection(mContext)) {
			try {

				if (mRestService.DeleteGame(mContext, aGame)) {
					return true;
				}
			} catch (Exception e) {

			}
		}
		// A failed or offline delete hides the game (isDisplayed 0) and marks it unsynced. On
		// success, neither flag is touched.
		aGame.setIsDisplayed(0);
		aGame.setIsSynced(0);
		return false;
	}

	public void SyncNotes() {
		if (Connection.getConnection(mContext)) {
			try {

				mRestService.SynchroniseNotes(mContext);
			} catch (Exception e) {

			}
		}
	}

	public void AddNote(Note aNote) {
		if (Connection.getConnection(mContext)) {
			int noteId = 0;
			try {

				noteId = mRestService.AddNote(mContext, aNote);
			} catch (Exception e) {
			}

			// A returned id of 0 counts as failure, the same as an exception, so the note ends up
			// with id 0 and isSynced 0.
			if (noteId != 0) {
				aNote.setIsSynced(1);
				aNote.setNoteId(noteId);
			} else {
				aNote.setIsSynced(0);
				aNote.setNoteId(0);
			}
		} else {
			aNote.setIsSynced(0);
			aNote.setNoteId(0);
		}

		// The note is saved locally in every case, online or not, so its flags reflect the last
		// attempt.
		mNoteHandler.updateNote(aNote);
	}

	public void UpdateNote(Note aNote) {
		// Offline, nothing is changed or saved. Only an attempted call updates isSynced and writes
		// the note.
		if (Connection.getConnection(mContext)) {
			try {

				if (mRestService.UpdateNote(mContext, aNote)) {
					aNote.setIsSynced(1);
					mNoteHandler.updateNote(aNote);
				} else {
					aNote.setIsSynced(0);
					mNoteHandler.updateNote(aNote);
				}

			} catch (Exception e) {
				aNote.setIsSynced(0);
				mNoteHandler.updateNote(aNote);
			}
		}
	}

	public boolean DeleteNote(Note aNote) {
		if (Connection.getConnection(mContext)) {
			try {

				if (mRestService.DeleteNote(mContext, aNote)) {
					return true;
				}

			} catch (Exception e) {

			}
		}
		return false;

	}

	public boolean Login(String anEmail, String aEncryptedPassword,
			Context aContext) throws Exception {
		try {
			return mRestService.Login(anEmail, aEncryptedPassword, aContext);
		} catch (Exception e) {
			// Rethrowing lets callers tell rejected credentials apart from other failures, which
			// just give false.
			if (e instanceof UnauthorizedException) {
				throw e;
			}
			return false;
		}

	}

	public boolean CheckLicense(String anEmail, String aEncryptedPassword,
			Context aContext) {
		try {
			return mRestService.CheckLicense(anEmail, aEncryptedPassword, aContext);
		} catch (Exception e) {
			Timber.i("Check license exception for user with email " + Obfuscator.Obfuscate(anEmail) + ". Message: " + e.getMessage());
			return false;
		}
	}

	public int CreateUser(String anEmail, String aPassword, String aValutaId,
			Context aContext) {
		try {

			// The current time in epoch milliseconds is sent along with the new user's details.
			Long timeInMillis = Calendar.getInstance().getTimeInMillis();
			return mRestService.CreateUser(anEmail, aPassword, timeInMillis,aValutaId, aContext);

		} catch (Exception e) {

		}
		// Any exception yields 3 in place of the service's own result.
		return 3;
	}

	public boolean ModifyPassword(String EncryptedOldPassword,
			String encryptedNewPassword, Context aContext) {

		SharedPreferences prefs = aContext.getSharedPreferences("userdata",
				Context.MODE_PRIVATE);
		// Email and user id come from the "userdata" preferences, defaulting to the text "null"
		// and 0. A stored id of 42 is sent as the string "42".
		String Email = prefs.getString("email", "null");
		int UserId = prefs.getInt("userid", 0);
		String StringId = Integer.toString(UserId);
		try {
			return mRestService.ModifyPassword(Email, StringId,
					EncryptedOldPassword, encryptedNewPassword, aContext);
		} catch (Exception e) {

		}
		return false;
	}

	public boolean ResetPassword(String anEmail, String aPassword,
			String anEncryptedPassword, Context aContext) {
		try {
			return mRestService.ResetPassword(anEmail, aPassword,
					anEncryptedPassword, aContext);
		} catch (Exception e) {

		}
		return false;
	}

	public void UpdateExchangeRates() {
		if (Connection.getConnection(mContext)) {
			try {
				// A new RestWebServiceHandler is built for this call instead of using
				// mRestService, and any exception is ignored.
				RestWebServiceHandler RestWebService = new RestWebServiceHandler();
				RestWebService.GetExchangeRates(mContext);

			} catch (Exception e) {
			}
		}
	}

}
