/*
 * Keeps game type names in one SQLite table, one row per name with an integer id key. Most methods
 * open the database through the helper, run a single insert, query, update or delete, and close it
 * before returning, so no connection is held between calls. addStartupValues fills the table from
 * a string array resource, using the Context kept by the constructor. The read methods return rows
 * either as GameType objects or as bare name strings taken from the second column.
 */
package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.game.GameType;
import com.renritor.R;

import java.util.ArrayList;

public class GameTypeHandler extends SQLiteOpenHelper {
	 /**
	  * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on the next open,
	  * which drops every stored game type.
	  */
	 private static final int DATABASE_VERSION = 1;
	    
	    // Database Name
	    private static final String DATABASE_NAME = "gametypes";
	    
	    // Game types table name
	    private static final String TABLE_GAMETYPES = "gametypes";

	    // Game types Table Columns names
	    private static final String KEY_ID = "id";
	    private static final String KEY_GAMETYPE = "gametype";
	    /**
	     * Kept only so addStartupValues can reach the app resources.
	     */
	    private Context context;
	    
	    public GameTypeHandler(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        this.context = context;
	    }
	    
	    // Creating Tables
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	    	 // The id is declared INTEGER PRIMARY KEY, so SQLite assigns it whenever an insert
	    	 // leaves it out, as every insert in this class does.
	    	 String CREATE_GAMETYPES_TABLE = "CREATE TABLE " + TABLE_GAMETYPES + "("
	                 + KEY_ID + " INTEGER PRIMARY KEY," + KEY_GAMETYPE + " TEXT" + ")";
	    	 db.execSQL(CREATE_GAMETYPES_TABLE);
	    }

	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAMETYPES);
	        
	        // Create tables again
	        onCreate(db);
	    }
	    
	    /**
	     * Inserts one name with an id chosen by SQLite; the table has no unique constraint, so the
	     * same name can be stored more than once.
	     */
	    public void addGametype(String gametype){
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	
	    	ContentValues values = new ContentValues();
	        
	        values.put(KEY_GAMETYPE , gametype); // gametype
	       
	    	
	    	// inserting row
	        db.insert(TABLE_GAMETYPES, null, values);
	        db.close(); // Closing database connection
	    }
	   
	    /**
	     * Finds the row whose id equals the argument; the id is bound through the "?" placeholder
	     * rather than pasted into the SQL.
	     */
	    public GameType getGametype(int id) {
	    	SQLiteDatabase db = this.getReadableDatabase();
	        
	        Cursor cursor = db.query(TABLE_GAMETYPES, new String[] { KEY_ID,
	        		KEY_GAMETYPE }, KEY_ID + "=?",
	                new String[] { String.valueOf(id) }, null, null, null, null);
	        if (cursor != null){
	            cursor.moveToFirst();
	        }
	   
	        // Indices follow the projection array: 0 is the id, read as text and parsed, and 1 is
	        // the name.
	        GameType game = new GameType(Integer.parseInt(cursor.getString(0)),
	                cursor.getString(1));
	       
	        cursor.close();
	        // return game type
	        db.close();
	        return game;
	    }
	    
	    /**
	     * SELECT * returns columns in table order, id then gametype, which the indices 0 and 1
	     * rely on; on an empty table moveToFirst is false and an empty list is returned.
	     */
	    public ArrayList<GameType> getAllGametypes() {
	    	ArrayList<GameType> gametypeList = new ArrayList<GameType>();
	    	// Select All Query
	    	String selectQuery = "SELECT  * FROM " + TABLE_GAMETYPES;
	 
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    	// looping through all rows and adding to list
	    	if (cursor.moveToFirst()) {
	    		do {
	    			GameType gametype = new GameType();
	    			gametype.setId(Integer.parseInt(cursor.getString(0)));
	    			gametype.setGametype(cursor.getString(1));
	    			// Adding game type to list
	    			gametypeList.add(gametype);
	    		} while (cursor.moveToNext());
	    	}
	 
	    	cursor.close();
	    	db.close();
	    	// return game type list
	    	return gametypeList;
	    	}
	    
	    /**
	     * Same scan as getAllGametypes but keeps only the names; the array is sized from the list,
	     * so an empty table gives a zero-length array.
	     */
	    public String[] getAllStringGameTypes() {
	    	ArrayList<String> gametypeList = new ArrayList<String>();
	    	// Select All Query
	    	String selectQuery = "SELECT  * FROM " + TABLE_GAMETYPES;
	 
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    	// looping through all rows and adding to list
	    	if (cursor.moveToFirst()) {
	    		do {
	    			// Adding game type to list
	    			gametypeList.add(cursor.getString(1));
	    		} while (cursor.moveToNext());
	    	}
	 
	    	cursor.close();
	    	db.close();
	    	// return game type array
	    	return gametypeList.toArray(new String[gametypeList.size()]);
	    	}
	    
	    /**
	     * Same scan again, returning the names as a list instead of an array.
	     */
	    public ArrayList<String> getAllArrayListGameTypes() {
	    	ArrayList<String> gametypeList = new ArrayList<String>();
	    	// Select All Query
	    	String selectQuery = "SELECT  * FROM " + TABLE_GAMETYPES;
	 
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    	// looping through all rows and adding to list
	    	if (cursor.moveToFirst()) {
	    		do {
	    			// Adding game type to list
	    			gametypeList.add(cursor.getString(1));
	    		} while (cursor.moveToNext());
	    	}
	 
	    	cursor.close();
	    	db.close();
	    	// return game type list
	    	return gametypeList;
	    	}
	    
	    /**
	     * Rewrites only the name of the row whose id equals gametype.getId(); the returned count
	     * is 0 when no row has that id.
	     */
	    public int updateGameType(GameType gametype) {
	    	SQLiteDatabase db = this.getWritableDatabase();
			 
	        ContentValues values = new ContentValues();
	        values.put(KEY_GAMETYPE, gametype.getGametype());

	 
	        // updating row
	        int rows = db.update(TABLE_GAMETYPES, values, KEY_ID + " = ?",
	                new String[] { String.valueOf(gametype.getId()) });
	        db.close();
	        return rows;
	    }

	    /**
	     * Removes the row with the given id; if no row matches, nothing changes.
	     */
	    public void deleteGametype(GameType gametype) {
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_GAMETYPES, KEY_ID + " = ?",
	                new String[] { String.valueOf(gametype.getId()) });
	        db.close();
	    }
	    
	    /**
	     * Counts by loading every row and asking the cursor for its size.
	     */
	    public int getGametypeCount() {
	    	
	    	String countQuery = "SELECT  * FROM " + TABLE_GAMETYPES;
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	Cursor cursor = db.rawQuery(countQuery, null);

	    	int count = cursor.getCount();
	    	cursor.close();
	    	 
	    	// return count
	    	return count;
	    }
	    
	    /**
	     * A null where clause removes every row; the table itself stays.
	     */
	    public void deleteAllGameTypes(){ 
	    	SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_GAMETYPES, null, null);
	        db.close();
	    }
	    
	    /**
	     * Inserts one row per entry of the games string array over a single open connection;
	     * nothing checks existing rows, so calling it twice stores every entry twice.
	     */
	    public void addStartupValues() {

	    	SQLiteDatabase db = this.getWritableDatabase();
		 
	    	String[] values = context.getResources().getStringArray(R.array.games);
	    	for(String value : values) { 
	    		ContentValues gameValues = new ContentValues();
	    		gameValues.put(KEY_GAMETYPE, value);
	    		 
	    		// Inserting Row
	    		db.insert(TABLE_GAMETYPES, null, gameValues);
	    		
	    	}
	    	db.close(); // Closing database connection
	    	
	    }
}
