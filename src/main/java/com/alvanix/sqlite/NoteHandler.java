package com.alvanix.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.note.Note;
import com.welbedex.note.NoteList;

import java.util.Date;

/**
 * SQLite helper for the notes table, in a database of its own. The sync state follows GameHandler:
 * noteid is the server id (0 = not yet on the server), issynced 0/1, display 0 = removed.
 */
public class NoteHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "notes";

    // Notes table name
    private static final String TABLE_NOTES = "notes";

    // Notes Table Columns names
    private static final String KEY_ID = "id"; // Database id
    private static final String KEY_NOTEID = "noteid"; // Server id
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_DATE = "date"; // epoch milliseconds
    private static final String KEY_ISSYNCED = "issynced";
    private static final String KEY_DISPLAY = "display";

    private static final String[] COLUMNS = new String[]{KEY_ID, KEY_NOTEID, KEY_TITLE, KEY_BODY,
            KEY_DATE, KEY_ISSYNCED, KEY_DISPLAY};

    public NoteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_NOTES_TABLE = "CREATE TABLE " + TABLE_NOTES + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_NOTEID + " INTEGER," + KEY_TITLE + " TEXT,"
                + KEY_BODY + " TEXT," + KEY_DATE + " INTEGER," + KEY_ISSYNCED + " INTEGER,"
                + KEY_DISPLAY + " INTEGER" + ")";
        db.execSQL(CREATE_NOTES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        // Create tables again
        onCreate(db);
    }

    private ContentValues toValues(Note note) {
        ContentValues values = new ContentValues();
        values.put(KEY_NOTEID, note.getNoteId());
        values.put(KEY_TITLE, note.getTitle());
        values.put(KEY_BODY, note.getBody());
        values.put(KEY_DATE, note.getDate().getTime());
        values.put(KEY_ISSYNCED, note.getIsSynced());
        values.put(KEY_DISPLAY, note.getIsDisplayed());
        return values;
    }

    /**
     * Adding a note. noteid and issynced are stored as given.
     */
    public void addNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        db.insert(TABLE_NOTES, null, toValues(note));
        db.close(); // Closing database connection
    }

    /**
     * Rewrites every column of the row with the note's local id. Returns the number of rows
     * changed, which is 0 (and nothing happens) for a note not stored yet (id 0).
     */
    public int updateNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        int rows = db.update(TABLE_NOTES, toValues(note), KEY_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
        return rows;
    }

    /**
     * Deleting the note with its local id
     */
    public void deleteNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTES, KEY_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }

    /**
     * Deleting every note with the note's server id
     */
    public void deleteNotefromNoteid(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTES, KEY_NOTEID + " = ?",
                new String[]{String.valueOf(note.getNoteId())});
        db.close();
    }

    /**
     * Deleting all notes
     */
    public void deleteAllNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTES, null, null);
        db.close();
    }

    /**
     * Visible notes, newest first
     */
    public NoteList getAllNotes() {
        return getNotes(KEY_DISPLAY + " = 1", KEY_DATE + " DESC");
    }

    /**
     * Visible notes never sent to the server
     */
    public NoteList getAddSynchronisedNotes() {
        return getNotes(KEY_NOTEID + " = 0 AND " + KEY_ISSYNCED + " = 0 AND " + KEY_DISPLAY + " = 1", null);
    }

    /**
     * Visible notes on the server with unsent changes
     */
    public NoteList getEditSynchronisedNotes() {
        return getNotes(KEY_NOTEID + " > 0 AND " + KEY_ISSYNCED + " = 0 AND " + KEY_DISPLAY + " = 1", null);
    }

    /**
     * Removed notes whose removal is not sent yet
     */
    public NoteList getRemovedSynchronisedNotes() {
        return getNotes(KEY_ISSYNCED + " = 0 AND " + KEY_DISPLAY + " = 0", null);
    }

    private NoteList getNotes(String selection, String orderBy) {
        NoteList noteList = new NoteList();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NOTES, COLUMNS, selection, null, null, null, orderBy);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.setId(cursor.getInt(0));
                note.setNoteId(cursor.getInt(1));
                note.setTitle(cursor.getString(2));
                note.setBody(cursor.getString(3));
                note.setDate(new Date(cursor.getLong(4)));
                note.setIsSynced(cursor.getInt(5));
                note.setIsDisplayed(cursor.getInt(6));
                noteList.add(note);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return noteList;
    }
}
