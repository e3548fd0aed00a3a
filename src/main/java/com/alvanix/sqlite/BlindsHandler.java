package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.game.Blinds;

import java.util.ArrayList;

/**
 * Stores blind levels as text, one per row, in a separate database. An upgrade drops the table, so
 * stored blinds are lost.
 */
public class BlindsHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "blinds";

    // Blinds table name
    private static final String TABLE_BLINDS = "blinds";

    // Blinds Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_BLINDS = "blinds";

    public BlindsHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_BLINDS_TABLE = "CREATE TABLE " + TABLE_BLINDS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_BLINDS + " TEXT" + ")";
        db.execSQL(CREATE_BLINDS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLINDS);
        // Create tables again
        onCreate(db);
    }

    /**
     * Adding blinds
     */
    public void addBlinds(String blinds) {
        // Duplicate strings are allowed, and the id is assigned by SQLite.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BLINDS, blinds);
        // Inserting Row
        db.insert(TABLE_BLINDS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Getting blinds with given ID
     */

    public Blinds getBlinds(int id) {
        // When no row has this id, the cursor stays before the first row and the getters throw.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_BLINDS, new String[]{KEY_ID,
                        KEY_BLINDS}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        Blinds blinds = new Blinds(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1));
        // return blinds
        cursor.close();
        db.close();
        return blinds;
    }

    /**
     * Getting list of blinds
     */
    public ArrayList<Blinds> getAllBlinds() {
        // Sorting is on text, so it is lexical: "10/20" comes before "5/10".
        ArrayList<Blinds> blindsList = new ArrayList<Blinds>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLINDS + " ORDER BY "
                + KEY_BLINDS + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Blinds blinds = new Blinds();
                blinds.setId(Integer.parseInt(cursor.getString(0)));
                blinds.setBlinds(cursor.getString(1));
                // Adding blinds to list
                blindsList.add(blinds);
            } while (cursor.moveToNext());
        }

        // return blinds list
        cursor.close();
        db.close();
        return blindsList;
    }

    /**
     * Same lexical order as getAllBlinds, returning only the blinds text.
     */
    public String[] getAllStringBlinds() {
        ArrayList<String> blindsList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLINDS + " ORDER BY "
                + KEY_BLINDS + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Index 1 relies on SELECT * returning columns in table order, id then blinds.
                blindsList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // return blinds list
        cursor.close();
        db.close();
        return blindsList.toArray(new String[blindsList.size()]);
    }

    public ArrayList<String> getAllArrayListBlinds() {
        ArrayList<String> blindsList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLINDS + " ORDER BY "
                + KEY_BLINDS + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Same column-order rule as getAllStringBlinds.
                blindsList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // return blinds list
        cursor.close();
        db.close();
        return blindsList;
    }

    /**
     * Updating blinds with given ID
     */
    public int updateBlinds(Blinds blinds) {
        // Returns the number of rows changed, which is 0 for an unknown id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BLINDS, blinds.getBlinds());
		/* updating row */
        int rows = db.update(TABLE_BLINDS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(blinds.getId())});
        db.close();
        return rows;
    }

    /**
     * Deleting blinds with given ID
     */
    public void deleteBlind(Blinds blinds) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BLINDS, KEY_ID + " = ?",
                new String[]{String.valueOf(blinds.getId())});
        db.close();
    }

    /**
     * Deleting all blinds
     */
    public void deleteAllBlinds() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BLINDS, null, null);
        db.close();
    }

    /**
     * Getting blinds count
     */
    public int getBlindsCount() {
        // Counts every row of the blinds table by running a full select.
        String countQuery = "SELECT  * FROM " + TABLE_BLINDS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
