package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.game.Location;

import java.util.ArrayList;

/**
 * Stores location names, one per row, in a separate database. An upgrade drops the table, so
 * stored locations are lost. Lists are sorted by name, so spinner positions stay stable.
 */
public class LocationHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "locations";

    // Locations table name
    private static final String TABLE_LOCATIONS = "locations";

    // Locations Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_LOCATION = "location";

    public LocationHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_LOCATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOCATION + " TEXT" + ")";
        db.execSQL(CREATE_LOCATIONS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        // Create tables again
        onCreate(db);
    }

    /**
     * Adding a location. Duplicates are allowed; callers check first.
     */
    public void addLocation(Location location) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LOCATION, location.getName());
        // Inserting Row
        db.insert(TABLE_LOCATIONS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Getting list of locations, sorted by name
     */
    public ArrayList<Location> getAllLocations() {
        ArrayList<Location> locationList = new ArrayList<Location>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LOCATIONS, new String[]{KEY_ID, KEY_LOCATION},
                null, null, null, null, KEY_LOCATION + " ASC");

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                locationList.add(new Location(cursor.getInt(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return locationList;
    }

    /**
     * Same order as getAllLocations, returning only the names.
     */
    public ArrayList<String> getAllStringLocations() {
        ArrayList<String> locationList = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_LOCATIONS, new String[]{KEY_LOCATION},
                null, null, null, null, KEY_LOCATION + " ASC");

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                locationList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return locationList;
    }

    /**
     * The names of getAllStringLocations as an array.
     */
    public String[] getAllStringLocationsArray() {
        ArrayList<String> locationList = getAllStringLocations();
        return locationList.toArray(new String[locationList.size()]);
    }

    /**
     * Deleting location with given ID
     */
    public void deleteLocation(Location location) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LOCATIONS, KEY_ID + " = ?",
                new String[]{String.valueOf(location.getId())});
        db.close();
    }

    /**
     * Deleting all locations
     */
    public void deleteAllLocations() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LOCATIONS, null, null);
        db.close();
    }
}
