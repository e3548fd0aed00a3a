/*
 * Records pauses per game in one SQLite table, each row holding a game id, two integer flags and
 * start and end times as epoch milliseconds. The flags split rows into groups: getActivePause
 * reads isactive 1 with ispaused 0, getPausedPause reads ispaused 1, and getPause reads isactive
 * 0, while the delete methods remove rows by the same conditions. addPausedPause stores a row
 * without an end date, and updatePause later overwrites a whole row found by its id. The public
 * Delete methods that take a Game first convert it with GameConverter and then use the resulting
 * id.
 */
package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvanix.converter.GameConverter;
import com.alvanix.dto.GameDTO;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;

import java.util.ArrayList;
import java.util.Date;

public class PauseDBHandler extends SQLiteOpenHelper{

	// Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "pause";
 // Pause table name
    private static final String TABLE_PAUSE = "pause";
    // Pause Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_GAMEID = "gameid";
    /**
     * Both flags are stored as INTEGER, and every query compares them with 1 or 0.
     */
    private static final String KEY_ISACTIVE = "isactive";
    private static final String KEY_ISPAUSED = "ispaused";
    /**
     * Both dates hold milliseconds from Date.getTime() and are read back with getLong into a new
     * Date.
     */
    private static final String KEY_STARTDATE = "startdate";
	private static final String KEY_ENDDATE = "enddate";
    
	public PauseDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
    	 // The id is INTEGER PRIMARY KEY, so SQLite assigns it on insert; the Pause objects later
    	 // carry it for updates and single-row deletes.
    	 String CREATE_PAUSE_TABLE = "CREATE TABLE " + TABLE_PAUSE + "("
                 + KEY_ID + " INTEGER PRIMARY KEY," + KEY_GAMEID + " INTEGER," + KEY_ISACTIVE + " INTEGER,"
                 + KEY_ISPAUSED + " INTEGER," + KEY_STARTDATE + " INTEGER," + KEY_ENDDATE + " INTEGER" + ")";
    	 db.execSQL(CREATE_PAUSE_TABLE);
    }
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAUSE);
        
        // Create tables again
        onCreate(db);
    }
    
    /**
     * Stores a complete row, dereferencing both the start and the end time of the pause; note the
     * argument order isActive, gameID, isPaused.
     */
    public void AddPause(Pause pause, int isActive, int gameID, int isPaused) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_GAMEID, gameID);
        values.put(KEY_ISACTIVE, isActive);
        values.put(KEY_ISPAUSED, isPaused);
        values.put(KEY_STARTDATE, pause.getStartTime().getTime());
        values.put(KEY_ENDDATE, pause.getEndTime().getTime());
        
        // Inserting Row
        db.insert(TABLE_PAUSE, null, values);
        db.close(); // Closing database connection
    }
    
    /**
     * Same as AddPause but leaves enddate out, so that column stays NULL; getPausedPause reads
     * only the id and the start date for such rows.
     */
    public void addPausedPause(Pause pause, int isActive, int gameID, int isPaused) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_GAMEID, gameID);
        values.put(KEY_ISACTIVE, isActive);
        values.put(KEY_ISPAUSED, isPaused);
        values.put(KEY_STARTDATE, pause.getStartTime().getTime());
        
        // Inserting Row
        db.insert(TABLE_PAUSE, null, values);
        db.close(); // Closing database connection
    }
    
    /**
     * Example: for game 5, a row with isactive 1 and ispaused 0 is returned, while a row with
     * isactive 1 and ispaused 1 is not.
     */
    public ArrayList<Pause> getActivePause(int gameID) {
    	ArrayList<Pause> pauseList = new ArrayList<Pause>();
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = db.query(TABLE_PAUSE, new String[] { KEY_ID,
        		KEY_STARTDATE, KEY_ENDDATE }, KEY_ISACTIVE + "= 1 AND " + KEY_ISPAUSED + "= 0 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(gameID) }, null, null, null, null);
       
        if (cursor.moveToFirst()) {
    		do {
    			// The id column is read as text and parsed; both date columns are read as longs.
    			pauseList.add(new Pause(Integer.parseInt(cursor.getString(0)), new Date(cursor.getLong(1)), new Date(cursor.getLong(2))));       	

    		} while (cursor.moveToNext());
    	}

    	// return pauses
    	cursor.close();
    	db.close();
    	return pauseList;
    }
    
    /**
     * Matches ispaused 1 whatever isactive holds; if several rows match, only the first the cursor
     * yields is turned into a Pause.
     */
    public Pause getPausedPause(int gameID) {
    	SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = db.query(TABLE_PAUSE, new String[] { KEY_ID,
        		KEY_STARTDATE }, KEY_ISPAUSED + " = 1 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(gameID) }, null, null, null, null);
        if (cursor != null){
            cursor.moveToFirst();
        }
        Pause pause = new Pause(Integer.parseInt(cursor.getString(0)),
        		new Date(cursor.getLong(1)));
       
        // return pause
        cursor.close();
        db.close();
        return pause;
    }
    
    /**
     * Returns every isactive 0 row for the game, whatever ispaused holds, each with id, start and
     * end.
     */
    public ArrayList<Pause> getPause(int gameID) {
    	ArrayList<Pause> pauseList = new ArrayList<Pause>();
    	
    	SQLiteDatabase db = this.getReadableDatabase();
        
        Cursor cursor = db.query(TABLE_PAUSE, new String[] { KEY_ID,
        		KEY_STARTDATE, KEY_ENDDATE }, KEY_ISACTIVE + "= 0 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(gameID) }, null, null, null, null);
       
        if (cursor.moveToFirst()) {
    		do {
    			pauseList.add(new Pause(Integer.parseInt(cursor.getString(0)), new Date(cursor.getLong(1)), new Date(cursor.getLong(2))));       	

    		} while (cursor.moveToNext());
    	}

    	// return pauses
    	cursor.close();
    	db.close();
    	return pauseList;
    }
    
    /**
     * Overwrites all five data columns of the row whose id equals p.getId(), so the game id and
     * both flags must be passed again even when unchanged; the argument order here is gameID,
     * isActive, isPaused, unlike AddPause. Returns the number of rows changed.
     */
    public int updatePause(Pause p, int gameID, int isActive, int isPaused) {
    	SQLiteDatabase db = this.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
        values.put(KEY_GAMEID, gameID);
        values.put(KEY_ISACTIVE, isActive);
        values.put(KEY_ISPAUSED, isPaused);
        values.put(KEY_STARTDATE, p.getStartTime().getTime());
        values.put(KEY_ENDDATE, p.getEndTime().getTime());

        // updating row
        return db.update(TABLE_PAUSE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(p.getId()) });
    }

    /**
     * Deletes every isactive 1 row for the converted game's id, whether paused or not.
     */
    public void DeleteActivePause(Game aGame) {
        GameDTO game = GameConverter.ConvertFrom(aGame);
		deleteActivePause(game);
    }
    private void deleteActivePause(GameDTO game) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAUSE, KEY_ISACTIVE + "= 1 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(game.getId()) });
        db.close();
    }
    
    /**
     * Deletes the row with this pause's id only when its isactive is 1; otherwise nothing changes.
     */
    public void deleteSingleActivePause(Pause p) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAUSE, KEY_ISACTIVE + "= 1 AND " + KEY_ID + "=?",
                new String[] { String.valueOf(p.getId()) });
        db.close();
    }
    
    /**
     * Counterpart for a row whose isactive is 0.
     */
    public void deleteSinglePause(Pause p) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAUSE, KEY_ISACTIVE + "= 0 AND " + KEY_ID + "=?",
                new String[] { String.valueOf(p.getId()) });
        db.close();
    }
    
    /**
     * Deletes every ispaused 1 row for the converted game's id.
     */
    public void DeletePausedPause(Game aGame) {
        GameDTO game = GameConverter.ConvertFrom(aGame);
		deletePausedPause(game);
    }
    private void deletePausedPause(GameDTO game) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAUSE, KEY_ISPAUSED + "= 1 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(game.getId()) });
        db.close();
    }
    
    /**
     * Deletes every isactive 0 row for the converted game's id.
     */
    public void DeletePause(Game aGame) {
        GameDTO game = GameConverter.ConvertFrom(aGame);
		deletePause(game);
    }
    private void deletePause(GameDTO game) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PAUSE, KEY_ISACTIVE + "= 0 AND " + KEY_GAMEID + "=?",
                new String[] { String.valueOf(game.getId()) });
        db.close();
    }
    
    /**
     * A null where clause removes every row for every game.
     */
    public void deleteAllPauses() {
    	SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_PAUSE, null, null);
	        db.close();
    }
}
