/*
 * Stores games currently in progress in a single SQLite table kept in its own database file. Each
 * public method converts between the app's Game model and GameDTO through GameConverter or
 * GameListConverter, and a private twin does the SQLite work with ContentValues and cursors. Reads
 * depend on projection order: the cursor indexes 0 to 11 match the order of the column names
 * passed to query, so adding a column means updating both lists. Most methods open the database
 * and close it again before returning.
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
 * SQLiteOpenHelper runs onCreate for a new database file and onUpgrade when the stored version is
 * below DATABASE_VERSION. A new column therefore needs both a place in the full schema and an
 * upgrade step.
 */
public class ActiveGameDBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "activegames";

    // Games table name
    private static final String TABLE_GAMES = "activegames";

    // Games Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BUYIN = "buyin";
    private static final String KEY_START = "startdate";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_ISTOURNAMENT = "istournament";
    private static final String KEY_PARTICIPANTS = "participants";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_PAUSE = "pause";
    private static final String KEY_ISPAUSE = "ispause";
    private static final String KEY_BLINDS = "blinds";
    private static final String KEY_ISONLINE = "isonline";

    public ActiveGameDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because KEY_ID is an INTEGER PRIMARY KEY, it aliases SQLite's rowid, so inserts that
        // omit it get the next id assigned automatically. The start date is held as epoch
        // milliseconds in an INTEGER column.
        String CREATE_GAMES_TABLE = "CREATE TABLE " + TABLE_GAMES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_BUYIN + " DOUBLE," + KEY_START + " INTEGER,"
                + KEY_LOCATION + " TEXT," + KEY_ISTOURNAMENT + " INTEGER,"
                + KEY_PARTICIPANTS + " INTEGER," + KEY_COMMENT + " TEXT,"
                + KEY_PAUSE + " INTEGER," + KEY_ISPAUSE + " INTEGER,"
                + KEY_BLINDS + " TEXT,"
                + KEY_ISONLINE + " INTEGER" + ")";
        db.execSQL(CREATE_GAMES_TABLE);
    }

    // Update table if newer version is needed
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are separate ifs rather than an else-if chain, so they add up. An install at
        // version 1 runs all three blocks, while one at version 3 only adds isonline. Existing
        // rows get NULL in each added column.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN "
                    + KEY_COMMENT + " TEXT");
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_PAUSE
                    + " INTEGER");
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_ISPAUSE
                    + " INTEGER");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_BLINDS
                    + " TEXT");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE " + TABLE_GAMES + " ADD COLUMN " + KEY_ISONLINE + " INTEGER");
        }
    }

    // Add Game to activegames table
    public long AddActiveGame(Game aGame) {
        GameDTO game = GameConverter.ConvertFrom(aGame);
        return addActiveGame(game);
    }

    /**
     * Returns the row id chosen by SQLite, or -1 if the insert fails. No id is taken from the DTO.
     */
    private long addActiveGame(GameDTO game) {
        long id;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, game.getName());
        values.put(KEY_BUYIN, game.getBuyin());
        // getStartDate() must not be null, since getTime() is called on it. A start 1,000 ms after
        // the epoch is stored as 1000.
        values.put(KEY_START, game.getStartDate().getTime());
        values.put(KEY_LOCATION, game.getLocation());
        values.put(KEY_ISTOURNAMENT, game.getIsTournament());
        values.put(KEY_PARTICIPANTS, game.getParticipants());
        values.put(KEY_COMMENT, game.getComment());
        values.put(KEY_PAUSE, game.getPause());
        values.put(KEY_ISPAUSE, game.getIsPaused());
        values.put(KEY_BLINDS, game.getBlinds());
        values.put(KEY_ISONLINE, game.getIsOnline());

        // Inserting Row
        id = db.insert(TABLE_GAMES, null, values);
        db.close(); // Closing database connection

        return id;
    }

    // Get Game from activegames table by ID
    public Game GetActiveGame(int anId) {
        // A null from the lookup is passed through unconverted, so callers must check for an id
        // that is not stored.
        GameDTO game = getActiveGame(anId);
        return game == null ? null : GameConverter.ConvertFrom(game);
    }

    // Get Game from activegames table by ID
    private GameDTO getActiveGame(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_GAMES, new String[]{KEY_ID,
                        KEY_NAME, KEY_BUYIN, KEY_START, KEY_LOCATION,
                        KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_COMMENT, KEY_PAUSE,
                        KEY_ISPAUSE, KEY_BLINDS, KEY_ISONLINE}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // An empty cursor means no row has that id. Both the cursor and the database are closed
        // before null is returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        GameDTO game = new GameDTO();
        // The id column is read as text and parsed back to an int.
        game.setId(Integer.parseInt(cursor.getString(0)));
        game.setName(cursor.getString(1));
        game.setBuyin(cursor.getDouble(2));
        game.setStartDate(new Date(cursor.getLong(3)));
        game.setLocation(cursor.getString(4));
        game.setIsTournament(cursor.getInt(5));
        game.setParticipants(cursor.getInt(6));
        game.setComment(cursor.getString(7));
        // Indexes 8 to 11 follow the projection order pause, ispause, blinds, isonline.
        game.setPause(cursor.getLong(8));
        game.setIsPaused(cursor.getInt(9));
        game.setBlinds(cursor.getString(10));
        game.setIsOnline(cursor.getInt(11));
        // return game
        cursor.close();
        db.close();
        return game;
    }

    /**
     * Rows come back with the earliest start first, because the query orders by startdate
     * ascending. An empty table hands an empty list to the converter.
     */
    public GameList GetActiveGames() {
        ArrayList<GameDTO> gameDetails = getActiveGames();
        return GameListConverter.ConvertFrom(gameDetails);
    }

    // Get All Games from activegames table
    private ArrayList<GameDTO> getActiveGames() {
        ArrayList<GameDTO> gameList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // No selection is passed, so every row is returned, sorted by the millisecond start time.
        Cursor cursor = db.query(TABLE_GAMES, new String[]{KEY_ID,
                        KEY_NAME, KEY_BUYIN, KEY_START, KEY_LOCATION,
                        KEY_ISTOURNAMENT, KEY_PARTICIPANTS, KEY_COMMENT, KEY_PAUSE, KEY_ISPAUSE, KEY_BLINDS, KEY_ISONLINE}, null,
                null, null, null, KEY_START + " ASC");

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GameDTO game = new GameDTO();
                game.setId(Integer.parseInt(cursor.getString(0)));
                game.setName(cursor.getString(1));
                game.setBuyin(cursor.getDouble(2));
                game.setStartDate(new Date(cursor.getLong(3)));
                game.setLocation(cursor.getString(4));
                game.setIsTournament(cursor.getInt(5));
                game.setParticipants(cursor.getInt(6));
                game.setComment(cursor.getString(7));
                game.setPause(cursor.getLong(8));
                game.setIsPaused(cursor.getInt(9));
                game.setBlinds(cursor.getString(10));
                game.setIsOnline(cursor.getInt(11));

                // Adding game to list
                gameList.add(game);
            } while (cursor.moveToNext());
        }
        // return gamelist
        cursor.close();
        db.close();
        return gameList;

    }

    // Update existing game in database
    public int UpdateActiveGame(Game aGame) {
        // Matches the row by the DTO's id and overwrites every other column. Returns the number of
        // rows changed, which is 0 if that id is not stored.
        GameDTO game = GameConverter.ConvertFrom(aGame);
        return updateActiveGame(game);
    }

    private int updateActiveGame(GameDTO game) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, game.getName());
        values.put(KEY_BUYIN, game.getBuyin());
        // The start date must be non-null here, just as on insert.
        values.put(KEY_START, game.getStartDate().getTime());
        values.put(KEY_LOCATION, game.getLocation());
        values.put(KEY_ISTOURNAMENT, game.getIsTournament());
        values.put(KEY_PARTICIPANTS, game.getParticipants());
        values.put(KEY_COMMENT, game.getComment());
        values.put(KEY_PAUSE, game.getPause());
        values.put(KEY_ISPAUSE, game.getIsPaused());
        values.put(KEY_BLINDS, game.getBlinds());
        values.put(KEY_ISONLINE, game.getIsOnline());

		/* updating row */
        return db.update(TABLE_GAMES, values, KEY_ID + " = ?",
                new String[]{String.valueOf(game.getId())});
    }

    // Delete game from activegame table
    public void DeleteActiveGame(Game aGame) {
        GameDTO game = GameConverter.ConvertFrom(aGame);
        deleteActiveGame(game);
    }

    /**
     * Deletes by id. An id with no row removes nothing and raises no error.
     */
    private void deleteActiveGame(GameDTO game) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GAMES, KEY_ID + " = ?",
                new String[]{String.valueOf(game.getId())});
        db.close();
    }

    // Delete all games from activegame table
    public void DeleteActiveGames() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row while keeping the table and its schema.
        db.delete(TABLE_GAMES, null, null);
        db.close();
    }
}
