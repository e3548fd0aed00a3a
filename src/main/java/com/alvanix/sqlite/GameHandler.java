/*
 * Keeps poker game records in a single SQLite table on an Android device and moves them between
 * that table and GameDTO objects. The capitalised public methods take or return Game and GameList,
 * converting through GameConverter and GameListConverter around a lower-case method that does the
 * database work. The remaining lower-case public methods work without any conversion. Every method
 * that builds DTOs projects the same 17 columns in the same order and copies each row into a new
 * GameDTO by position, so the projections and the index reads must change together. Most list
 * queries keep only rows whose display flag is 1 and sort by start time, while the three sync
 * queries pick rows by the game id, sync and display flags.
 */
package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvanix.converter.GameConverter;
import com.alvanix.converter.GameListConverter;
import com.alvanix.dto.GameDTO;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;

import java.util.ArrayList;
import java.util.Date;

/**
 * As an SQLiteOpenHelper, the class lets the platform open the file named by DATABASE_NAME and
 * compare its stored version with DATABASE_VERSION. It then calls onCreate or onUpgrade before the
 * first connection is handed out by getWritableDatabase or getReadableDatabase.
 */
public class GameHandler extends SQLiteOpenHelper {

	// All Static variables
	// VERSION 2 = isOnline column added

	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "pokermanager";

	// Table name
	private static final String TABLE_GAMES = "games";

	// Games Table Columns names
	private static final String KEY_ID = "id"; // Database id!
	/**
	 * This game id is held apart from the local row id in KEY_ID. The sync queries split
	 * displayed, unsynced rows by it, taking 0 for one group and values above 0 for the other, and
	 * deleteGamefromGameid removes rows by it.
	 */
	private static final String KEY_GAMEID = "gameid";
	private static final String KEY_NAME = "name";
	private static final String KEY_BUYIN = "buyin";
	private static final String KEY_RESULT = "result";
	/**
	 * Start and end times are stored as INTEGER milliseconds taken from Date.getTime. That is why
	 * every date query below compares plain numbers and every sort on this column is
	 * chronological.
	 */
	private static final String KEY_START = "startdate";
	private static final String KEY_END = "enddate";
	private static final String KEY_LOCATION = "location";
	/**
	 * The queries test this flag for exactly 1 or exactly 0. A row holding any other value falls
	 * outside both the tournament and the cash game lists while still showing in the unfiltered
	 * ones.
	 */
	private static final String KEY_ISTOURNAMENT = "istournament";
	private static final String KEY_PARTICIPANTS = "participants";
	private static final String KEY_ENDPOSITION = "endposition";
	private static final String KEY_COMMENT = "comment";
	private static final String KEY_PAUSE = "pause";
	private static final String KEY_BLINDS = "blinds";
	/**
	 * Sync queries pick rows where this is 0. Inserts and updates copy whatever the DTO holds, so
	 * the flag changes only when a caller sets it.
	 */
	private static final String KEY_ISSYNCED = "issynced";
	/**
	 * Most list queries keep only rows where this is 1, while the removed-games query selects rows
	 * where it is 0. Setting it to 0 through an update hides a game from the lists without
	 * deleting the row.
	 */
	private static final String KEY_DISPLAY = "display";

	// Column added in version 2
	private static final String KEY_ISONLINE = "isonline";

	private Date date;

	/**
	 * The null cursor factory makes the helper use the default cursor. Nothing touches the
	 * database file until the first getWritableDatabase or getReadableDatabase call, which is when
	 * onCreate or onUpgrade runs.
	 */
	public GameHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema already holds the isonline column, so a database created at version 2 needs
		// no upgrade step. Declaring id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so
		// the value insert returns is the same id that the lookups, updates and deletes by id
		// match. Column order here need not match the projections below, because the queries name
		// their columns.
		String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_GAMEID + " INTEGER," + KEY_NAME + " TEXT,"
				+ KEY_BUYIN + " DOUBLE," + KEY_RESULT + " DOUBLE," + KEY_START + " INTEGER,"
				+ KEY_END + " INTEGER," + KEY_LOCATION + " TEXT," + KEY_ISTOURNAMENT + " INTEGER,"
				+ KEY_PARTICIPANTS + " INTEGER," + KEY_ENDPOSITION + " INTEGER,"
				+ KEY_COMMENT + " TEXT," + KEY_PAUSE + " INTEGER," + KEY_BLINDS + " TEXT," + KEY_ISSYNCED
				+ " INTEGER," + KEY_DISPLAY + " INTEGER," + KEY_ISONLINE + " INTEGER" + ")";

		// This runs only when no database file exists yet; an existing file at an older version
		// goes through onUpgrade instead.
		db.execSQL(CREATE_GAMES_TABLE);

	}

	// Upgrade the database!
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The guard compares against the version that added the column, so a version 1 database
		// gains isonline while one created at version 2 is left untouched. ALTER TABLE keeps every
		// existing row and gives each of them NULL in the new column.
		if(oldVersion < 2)
		{
			String sql = "ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_ISONLINE + " INTEGER";
			db.execSQL(sql);
		}
	}

	public Game AddGame(Game aGame){
		// The DTO is inserted, and the id SQLite assigns is written back into the same Game, which
		// is then returned. The caller's object and the return value are therefore one instance. A
		// failed insert yields -1 from insert, and that value becomes the id.
		aGame.setId(addGame(GameConverter.ConvertFrom(aGame)));
		return aGame;
	}

	// Adding new game
	public int addGame(GameDTO game) {

		// The id column is left out of the values so that SQLite picks the next rowid itself.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_GAMEID, game.getGameId());
		values.put(KEY_NAME, game.getName());
		values.put(KEY_BUYIN, game.getBuyin());
		values.put(KEY_RESULT, game.getResult());
		// getTime turns each date into milliseconds since the epoch, so both dates must be set
		// before this call. For example, a start 90 minutes after the epoch is stored as 5400000.
		values.put(KEY_START, game.getStartDate().getTime());
		values.put(KEY_END, game.getEndDate().getTime());
		values.put(KEY_LOCATION, game.getLocation());
		values.put(KEY_ISTOURNAMENT, game.getIsTournament());
		values.put(KEY_PARTICIPANTS, game.getParticipants());
		values.put(KEY_ENDPOSITION, game.getEndPosition());
		values.put(KEY_COMMENT, game.getComment());
		values.put(KEY_PAUSE, game.getPause());
		values.put(KEY_BLINDS, game.getBlinds());
		values.put(KEY_ISSYNCED, game.getIsSynced());
		values.put(KEY_DISPLAY, game.getIsDisplayed());
		values.put(KEY_ISONLINE, game.getIsOnline());

		// Inserting Row
		long rowId = db.insert(TABLE_GAMES, null, values);
		// The connection is closed after each write, so the next method call opens one again
		// through the helper.
		db.close(); // Closing database connection

		// insert returns a long. The cast keeps it intact for ids up to 2147483647 and passes -1
		// through unchanged.
		return (int) rowId;
	}



	// Getting single game
	public Game GetGame(int aGameId){
		// Looks up one row by its local id and converts the filled DTO into a Game.
		return GameConverter.ConvertFrom(getGame(aGameId));
	}
	// Getting single game
	private GameDTO getGame(int id) {

		SQLiteDatabase db = this.getReadableDatabase();

		// The int id is bound as its string form, so 42 is bound as "42". The integer column's
		// affinity turns that text back into a number for the comparison.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		// The id must name an existing row, because the reads below assume the cursor now sits on
		// one.
		if (cursor != null)
			cursor.moveToFirst();

		GameDTO lGameDTO = new GameDTO();
		// Indexes 0 to 16 follow the order of the projection above, so adding or moving a column
		// means changing both lists. The id comes back as decimal text: a row id of 42 is read as
		// "42" and parsed to 42.
		lGameDTO.setId (Integer.parseInt(cursor.getString(0)));
		lGameDTO.setGameId(cursor.getInt(1));
		lGameDTO.setName(cursor.getString(2));
		lGameDTO.setBuyin(cursor.getDouble(3));
		lGameDTO.setResult(cursor.getDouble(4));
		// new Date on the stored milliseconds reverses the getTime in addGame, so 5400000 gives
		// back the same instant.
		lGameDTO.setStartDate(new Date(cursor.getLong(5)));
		lGameDTO.setEndDate(new Date(cursor.getLong(6)));
		lGameDTO.setLocation(cursor.getString(7));
		lGameDTO.setIsTournament(cursor.getInt(8));
		lGameDTO.setParticipants(cursor.getInt(9));
		lGameDTO.setEndPosition(cursor.getInt(10));
		lGameDTO.setComment(cursor.getString(11));
		lGameDTO.setPause(cursor.getLong(12));
		lGameDTO.setBlinds(cursor.getString(13));
		lGameDTO.setIsSynced(cursor.getInt(14));
		lGameDTO.setIsDisplayed(cursor.getInt(15));
		lGameDTO.setIsOnline(cursor.getInt(16));

		// The DTO is fully filled by now, so the cursor can be closed before its database without
		// losing anything read from it.
		cursor.close();
		db.close();

		return lGameDTO;

	}
	
	/**
	 * Converts the list of displayed games, oldest first, into a GameList.
	 */
	public GameList GetGameList(){
		
		return GameListConverter.ConvertFrom(getGameList());
	}

	private ArrayList<GameDTO> getGameList() {

		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		// A writable connection serves reads as well. getReadableDatabase is used only by getGame
		// and getGameCount.
		SQLiteDatabase db = this.getWritableDatabase();

		// Selects every row with display 1 and sorts by start time ascending, so hidden rows never
		// reach the list. Games with equal start times come back in no fixed relative order.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE  }, KEY_DISPLAY + "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// moveToFirst returns false on an empty result, so the loop body never runs and an
			// empty list is returned. The do-while form is needed because moveToFirst already
			// placed the cursor on the first row, which a plain while on moveToNext would skip.
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(new Date(cursor.getLong(5)));
				lGame.setEndDate(new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				// Each row gets its own new DTO, so the list holds distinct objects in cursor
				// order.
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	// Getting All Games DESC
	public GameList GetGamesOrderByDesc(){
		// Works the same as GetGameList except for the order, which is newest start time first.
		return GameListConverter.ConvertFrom(getGamesOrderByDesc());
	}
	private ArrayList<GameDTO> getGamesOrderByDesc() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Uses the same filter as getGameList with the sort reversed. For start times 1000, 3000
		// and 2000, the rows come back as 3000, 2000, 1000.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "DESC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(new Date(cursor.getLong(5)));
				lGame.setEndDate(new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	// Updating single game
	public int UpdateGame(Game aGame){
		// Converts the Game and returns how many rows the update changed.
		return updateGame(GameConverter.ConvertFrom(aGame));
	}
	private int updateGame(GameDTO lGame) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Every column except id is overwritten, including issynced and display. The DTO must
		// therefore carry the current values of all fields, not only the changed ones. Both dates
		// must be set for getTime.
		values.put(KEY_GAMEID, lGame.getGameId());
		values.put(KEY_NAME, lGame.getName());
		values.put(KEY_BUYIN, lGame.getBuyin());
		values.put(KEY_RESULT, lGame.getResult());
		values.put(KEY_START, lGame.getStartDate().getTime());
		values.put(KEY_END, lGame.getEndDate().getTime());
		values.put(KEY_LOCATION, lGame.getLocation());
		values.put(KEY_ISTOURNAMENT, lGame.getIsTournament());
		values.put(KEY_PARTICIPANTS, lGame.getParticipants());
		values.put(KEY_ENDPOSITION, lGame.getEndPosition());
		values.put(KEY_COMMENT, lGame.getComment());
		values.put(KEY_PAUSE, lGame.getPause());
		values.put(KEY_BLINDS, lGame.getBlinds());
		values.put(KEY_ISSYNCED, lGame.getIsSynced());
		values.put(KEY_DISPLAY, lGame.getIsDisplayed());		
		values.put(KEY_ISONLINE, lGame.getIsOnline());

		// updating row
		int rows = db.update(TABLE_GAMES,
				values, KEY_ID + " = ?",
				new String[] { String.valueOf(lGame.getId()) });
		db.close();
		// Because id is the primary key, the count is 1 when a row with that id exists and 0 when
		// none does.
		return rows;
		
		
	}

	// Deleting single game
	public void DeleteGame(Game aGame){
	 // The delete below uses only the id of the converted DTO.
	 deleteGame(GameConverter.ConvertFrom(aGame));
	}
	
	
	private void deleteGame(GameDTO aGame) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes the row by local id. An id with no row deletes nothing and raises no error.
		db.delete(TABLE_GAMES, KEY_ID + " = ?",
				new String[] { String.valueOf(aGame.getId()) });
		db.close();
	}
	

	// Deleting games by game id
	public void deleteGamefromGameid(GameDTO game) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on gameid rather than the local id, so every row sharing that game id is
		// removed. Passing a DTO whose game id is 0 removes every row still holding 0.
		db.delete(TABLE_GAMES, KEY_GAMEID + " = ?",
				new String[] { String.valueOf(game.getGameId()) });
		db.close();
	}
	
	// Deleting All Games
	public void deleteAllGames() {
		SQLiteDatabase db = this.getWritableDatabase();
		
		// A null where clause deletes every row, hidden ones included. The table and its schema
		// stay in place.
		db.delete(TABLE_GAMES, null, null);
		db.close();
	}	
	
	// Getting Games Count
	public int getGameCount() {
		// With no where clause, the count includes rows whose display flag is 0, so it can exceed
		// the size of any list above.
		String countQuery = "SELECT  * FROM " + TABLE_GAMES;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// The count comes from the cursor rather than from a COUNT query, so every row of the
		// table is selected to produce it.
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}
	
	

	
	
	
	// Getting All Games by Location
	public GameList GetAllGamesByLocation(String aLocation){
		// Converts the displayed games at one location, oldest first, into a GameList.
		return GameListConverter.ConvertFrom(getAllGamesByLocation(aLocation));
	}
	// Getting All Games by Location
	private ArrayList<GameDTO> getAllGamesByLocation(String location) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
	
		SQLiteDatabase db = this.getWritableDatabase();

		// The location is bound to the placeholder, so any text is matched literally as a value.
		// Plain = on text is case-sensitive in SQLite by default, so "Casino" does not match
		// "casino". A null location becomes the text "null" through String.valueOf, so it matches
		// only rows storing that word.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_LOCATION + "=? AND " + KEY_DISPLAY + "= 1",
				new String[] { String.valueOf(location) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(new Date(cursor.getLong(5)));
				lGame.setEndDate(new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	
	
	
	// Getting All Games with notes
	public GameList GetGamesWithNotes(){
		// Converts the displayed games that carry a comment, newest first, into a GameList.
		return GameListConverter.ConvertFrom(getAllGamesByNotes());
	}
	// Getting All Games with notes
	private ArrayList<GameDTO> getAllGamesByNotes() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Keeps displayed rows whose comment passes both the IS NOT NULL and the != test. They are
		// sorted newest start time first, the reverse of the location and blinds lists.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_COMMENT + " IS NOT NULL AND "+KEY_COMMENT+" != \"\" AND " + KEY_DISPLAY + "= 1",
				null, null, null, KEY_START + " "+ "DESC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	/**
	 * Get All Games By Blind
	 * @param blinds The blinds
	 * @return The list of games
	 */
	public ArrayList<GameDTO> getAllGamesByBlinds(String blinds) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Blinds are stored as free text and compared whole, so "1/2" and "1 / 2" are different
		// values. A null argument is bound as the text "null".
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_BLINDS + "=? AND " + KEY_DISPLAY + "= 1",
				new String[] { String.valueOf(blinds) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	
	
	
	
	

	// Getting All Games by Location and date
	public GameList GetAllGamesByLocationAndDate(String aLocation, Long aStartDate, Long anEndDate){
		// Converts the displayed games at one location that started strictly between the two
		// bounds.
		return GameListConverter.ConvertFrom(getAllGamesByLocationAndDate(aLocation, aStartDate, anEndDate));
	}
	// Getting All Games by Location and date
	private ArrayList<GameDTO> getAllGamesByLocationAndDate(String location, Long start, Long end) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Both bounds are exclusive and are bound as decimal text from the Long values. With start
		// 1000 and end 2000, a game starting at 1500 is kept, while games at exactly 1000 or 2000
		// are not. Both Longs must be non-null, since toString is called on each.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_START +">? AND "+KEY_START +"<? AND "+ KEY_LOCATION + "=? AND " + KEY_DISPLAY + "= 1",
				new String[] {start.toString(),end.toString(), location}, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	



	/**
	 * Get list of all games by game name.
	 * @param gamestring The game name
	 * @return The list of games
	 */
	public ArrayList<GameDTO> getAllGamesByGame(String gamestring) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_NAME + "=? AND " + KEY_DISPLAY+ "= 1",
				new String[] { String.valueOf(gamestring) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	
	// Getting All Between Date DESC
	public GameList GetGamesBetweenDates(Long aStartDate, Long anEndDate){
		// Passes the millisecond bounds straight through and converts the newest-first result into
		// a GameList.
		return GameListConverter.ConvertFrom(getAllGamesByDates(aStartDate, anEndDate));
	}
	// Getting All Between Date DESC
	private ArrayList<GameDTO> getAllGamesByDates(Long start, Long end) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// The bounds are written into the SQL as decimal numbers taken from the Long values: a game
		// starting exactly at start is included, one starting exactly at end is excluded.
		// Results come newest first.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_START + ">=" + start + " AND " + KEY_START + "<" + end + " AND " + KEY_DISPLAY + "= 1",
				null, null, null, KEY_START + " "+ "DESC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// With start 1000 and end 2000, games starting at 1000, 1500 and 1999 are kept and
			// come back as 1999, 1500, 1000. A game at 2000 is left out.
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	// Getting All Between Date ASC
	public ArrayList<GameDTO> getAllGamesByDatesASC(Long start, Long end) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Unlike getAllGamesByDates, both bounds are exclusive here and the order is oldest first.
		// With start 1000 and end 2000, games at 1500 and 1999 come back in that order, and a game
		// at exactly 1000 is left out.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_START + ">" + start + " AND " + KEY_START + "<" + end + " AND " + KEY_DISPLAY + "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	// Getting All Between Date ASC and Type Tournament
	public ArrayList<GameDTO> getAllGamesByDatesASCAndTournament(Long start, Long end) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Uses the same exclusive range and ascending order as getAllGamesByDatesASC, narrowed to
		// rows whose tournament flag is exactly 1.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_START + ">" + start + " AND " + KEY_START + "<" + end + " AND " + KEY_ISTOURNAMENT + "= 1 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				// The flag read here is 1 for every row, because the query demands it.
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	// Getting All Between Date ASC and Type Cashgame
	public ArrayList<GameDTO> getAllGamesByDatesASCAndCashgame(Long start, Long end) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Uses the same range and order, narrowed to rows whose tournament flag is 0. Together
		// with the tournament query, it covers every displayed row in the range whose flag is 0 or
		// 1.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_START + ">" + start + " AND " + KEY_START + "<" + end + " AND " + KEY_ISTOURNAMENT + "= 0 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	/**
	 * Get list of tournaments.
	 * @return The list of tournaments
	 */
	public ArrayList<GameDTO> getAllGamesByTournament() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Returns all displayed tournament rows, oldest first, with no date or text filter.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_ISTOURNAMENT + "= 1 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	/**
	 * Get list of cashgames.
	 * @return The list of cashgames
	 */
	public ArrayList<GameDTO> getAllGamesByCashGame() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// The cash counterpart of the tournament query: displayed rows whose tournament flag is 0,
		// oldest first.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_ISTOURNAMENT + "= 0 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	/**
	 * Get list of tournaments by game.
	 * @param gamestring The game name
	 * @return The list of tournaments
	 */
	public ArrayList<GameDTO> getAllGamesByTournamentAndGame(String gamestring) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Combines the tournament flag with an exact, case-sensitive match on the name column. The
		// name is bound to the placeholder, so quotes in it need no escaping.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE  }, KEY_ISTOURNAMENT + "= 1 AND " + KEY_NAME
				+"=? AND " + KEY_DISPLAY+ "= 1", new String[] { String.valueOf(gamestring) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	/**
	 * Get list of cashgames by game.
	 * @param gamestring The game name
	 * @return The list of cashgames
	 */
	public ArrayList<GameDTO> getAllGamesByCashgameAndGame(String gamestring) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Works like the tournament-by-name query, with the flag tested for 0 instead of 1.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE  }, KEY_ISTOURNAMENT + "= 0 AND " + KEY_NAME
				+"=? AND " + KEY_DISPLAY+ "= 1", new String[] { String.valueOf(gamestring) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	/**
	 * Get list of tournaments by location.
	 * @param location The location
	 * @return The list of search games
	 */
	public ArrayList<GameDTO> getAllGamesByTournamentAndLocation(String location) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches tournament flag 1 plus an exact location, oldest first.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE  }, KEY_ISTOURNAMENT + "= 1 AND " + KEY_LOCATION
				+"=? AND " + KEY_DISPLAY+ "= 1", new String[] { String.valueOf(location) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	/**
	 * Get list of cashgames by location.
	 * @param location The location
	 * @return The list of search games
	 */
	public ArrayList<GameDTO> getAllGamesByCashgameAndLocation(String location) {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches tournament flag 0 plus an exact location. For one location, this query and the
		// tournament one split its displayed games by flag.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE  }, KEY_ISTOURNAMENT + "= 0 AND " + KEY_LOCATION
				+"=? AND " + KEY_DISPLAY+ "= 1", new String[] { String.valueOf(location) }, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}



	// Getting All Added synchronised games (kind of a special status)
	public GameList GetAddSynchronisedGames(){
		// Converts the rows picked out by the query below into a GameList.
		return GameListConverter.ConvertFrom(getAddSynchronisedGames());
	}
	// Getting All Added synchronised games (kind of a special status)
	private ArrayList<GameDTO> getAddSynchronisedGames() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Selects displayed rows whose game id is 0 and whose sync flag is 0, oldest first.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_GAMEID + "= 0 AND " + KEY_ISSYNCED+ "= 0 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	// Getting All Edited synchronised games (kind of a special status)
	public GameList GetEditSynchronisedGames(){
		return GameListConverter.ConvertFrom(getEditSynchronisedGames());
	}
	
	// Getting All Edited synchronised games (kind of a special status)
	private ArrayList<GameDTO> getEditSynchronisedGames() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Differs from getAddSynchronisedGames only in requiring a game id above 0, so the two
		// lists never share a row. A displayed, unsynced row with a negative game id appears in
		// neither.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_GAMEID + "> 0 AND " + KEY_ISSYNCED+ "= 0 AND " + KEY_DISPLAY+ "= 1",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				// The sync flag read here is 0 for every row, because the query demands it.
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	// Getting All Removed synchronised games (kind of a special status)
	public GameList GetRemovedSynchronisedGames(){
		return GameListConverter.ConvertFrom(getRemovedSynchronisedGames());
	}	
	
	// Getting All Removed synchronised games (kind of a special status)
	private ArrayList<GameDTO> getRemovedSynchronisedGames() {
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Unlike the other two sync queries, this one tests display for 0 and ignores the game id.
		// Hidden, unsynced rows are returned whatever their game id.
		Cursor cursor = db.query(TABLE_GAMES, new String[] { KEY_ID, KEY_GAMEID, KEY_NAME, KEY_BUYIN,
				KEY_RESULT, KEY_START, KEY_END, KEY_LOCATION, KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_ENDPOSITION,
				KEY_COMMENT, KEY_PAUSE, KEY_BLINDS, KEY_ISSYNCED, KEY_DISPLAY, KEY_ISONLINE }, KEY_ISSYNCED+ "= 0 AND " + KEY_DISPLAY+ "= 0",
				null, null, null, KEY_START + " "+ "ASC");

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				// The display flag read here is 0 for every row of this query, unlike every other
				// list in the class.
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}
	
	
	
	

	// Getting List of games FILTERED!
	public GameList GetFilteredGames(String aColumns, String[] values){
		// Runs the caller's WHERE fragment against displayed rows and converts the result into a
		// GameList.
		return GameListConverter.ConvertFrom(getFilteredGames(aColumns, values));
	}	
	// Getting All All games filtered
	private ArrayList<GameDTO> getFilteredGames(String columns, String[] values) {
		// For example, columns "location = ? AND blinds = ?" with values {"Home", "1/2"} returns
		// displayed games at Home with blinds 1/2, oldest first. Because AND binds tighter than
		// OR, a fragment "a OR b" gives rows matching (display = 1 AND a) or b. Wrapping such a
		// fragment in parentheses keeps the display test on every branch.
		ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		SQLiteDatabase db = this.getWritableDatabase();
		// columns becomes the WHERE body after the display test, and each ? in it is bound from
		// values in order, so their counts must match. Hidden rows are left out.
		Cursor cursor = db
				.rawQuery("SELECT " + KEY_ID + ", " + KEY_GAMEID + ", " + KEY_NAME + ", " + KEY_BUYIN
						+ ", " + KEY_RESULT + ", " + KEY_START + ", " + KEY_END  + ", " + KEY_LOCATION + ", " + KEY_ISTOURNAMENT
						+ ", " + KEY_PARTICIPANTS + ", " + KEY_ENDPOSITION + ", " + KEY_COMMENT
						+ ", " + KEY_PAUSE  + ", " + KEY_BLINDS + ", " + KEY_ISSYNCED + ", " + KEY_DISPLAY
						+ ", " + KEY_ISONLINE + ""
						+ " FROM " + TABLE_GAMES + " WHERE " + KEY_DISPLAY + " = 1 AND " + columns
						+ " ORDER BY " + KEY_START + " ASC", values);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}



	/**
	 * Get filtered list of tournaments.
	 * @param columns String The selection columns
	 * @param values String[] The selection conditions
	 * @return The filtered list of tournaments
	 */
	public ArrayList<GameDTO> getFilteredTournamentGames(String columns, String[] values)
	{ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		// The fixed test here is tournament flag 1, joined by AND to the caller's fragment, whose
		// placeholders are bound from values in order. With columns "location = ?" and values
		// {"Home"}, it returns tournament rows at Home, oldest first.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery("SELECT " + KEY_ID + ", " + KEY_GAMEID + ", " + KEY_NAME + ", " + KEY_BUYIN
						+ ", " + KEY_RESULT + ", " + KEY_START + ", " + KEY_END  + ", " + KEY_LOCATION + ", " + KEY_ISTOURNAMENT
						+ ", " + KEY_PARTICIPANTS + ", " + KEY_ENDPOSITION + ", " + KEY_COMMENT
						+ ", " + KEY_PAUSE  + ", " + KEY_BLINDS  + ", " + KEY_ISSYNCED + ", " + KEY_DISPLAY
						+ ", " + KEY_ISONLINE + ""
						+ " FROM " + TABLE_GAMES + " WHERE " + KEY_ISTOURNAMENT + " = 1 AND " + columns
						+ " ORDER BY " + KEY_START + " ASC", values);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

	/**
	 * Get filtered list of cashgames.
	 * @param columns String The selection columns
	 * @param values String[] The selection conditions
	 * @return The filtered list of cashgames
	 */
	public ArrayList<GameDTO> getFilteredCashGames(String columns, String[] values)
	{ArrayList<GameDTO> gameList = new ArrayList<GameDTO>();

		// Works like getFilteredTournamentGames with the flag tested for 0. A fragment such as "a
		// OR b" yields rows matching (flag 0 AND a) or b, since AND binds tighter than OR.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery("SELECT " + KEY_ID + ", " + KEY_GAMEID + ", " + KEY_NAME + ", " + KEY_BUYIN
						+ ", " + KEY_RESULT + ", " + KEY_START + ", " + KEY_END  + ", " + KEY_LOCATION + ", " + KEY_ISTOURNAMENT
						+ ", " + KEY_PARTICIPANTS + ", " + KEY_ENDPOSITION + ", " + KEY_COMMENT
						+ ", " + KEY_PAUSE  + ", " + KEY_BLINDS  + ", " + KEY_ISSYNCED + ", " + KEY_DISPLAY
						+ ", " + KEY_ISONLINE + ""
						+ " FROM " + TABLE_GAMES + " WHERE " + KEY_ISTOURNAMENT + " = 0 AND " + columns
						+ " ORDER BY " + KEY_START + " ASC", values);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				GameDTO lGame = new GameDTO();
				lGame.setId (Integer.parseInt(cursor.getString(0)));
				lGame.setGameId (cursor.getInt(1));
				lGame.setName(cursor.getString(2));
				lGame.setBuyin(cursor.getDouble(3));
				lGame.setResult(cursor.getDouble(4));
				lGame.setStartDate(date=new Date(cursor.getLong(5)));
				lGame.setEndDate(date=new Date(cursor.getLong(6)));
				lGame.setLocation(cursor.getString(7));
				lGame.setIsTournament(cursor.getInt(8));
				lGame.setParticipants(cursor.getInt(9));
				lGame.setEndPosition(cursor.getInt(10));
				lGame.setComment(cursor.getString(11));
				lGame.setPause(cursor.getLong(12));
				lGame.setBlinds(cursor.getString(13));
				lGame.setIsSynced(cursor.getInt(14));
				lGame.setIsDisplayed(cursor.getInt(15));
				lGame.setIsOnline(cursor.getInt(16));
				gameList.add(lGame);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		// return game list
		return gameList;
	}

}
