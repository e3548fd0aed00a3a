package com.welbedex.note;

import java.io.Serializable;
import java.util.Date;

/**
 * A note. id is the local SQLite row id, noteId the server id (0 while not stored remotely).
 * Serializable because it is passed as the "note" Intent extra.
 */
public class Note implements Serializable {

    private int id;
    private int noteId;
    private String title;
    private String body;
    private Date date;
    private int isSynced = 0;
    // 1 like Game, so a new note is stored visible.
    private int isDisplayed = 1;

    public Note(){}

    public int getId() {
        return id;
    }
    public void setId(int aId) {
        id = aId;
    }
    public int getNoteId() {
        return noteId;
    }
    public void setNoteId(int aNoteId) {
        noteId = aNoteId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String aTitle) {
        title = aTitle;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String aBody) {
        body = aBody;
    }
    public Date getDate() {
        return date;
    }
    public void setDate(Date aDate) {
        date = aDate;
    }
    public int getIsSynced() {
        return isSynced;
    }
    public void setIsSynced(int aIsSynced) {
        isSynced = aIsSynced;
    }
    public int getIsDisplayed() {
        return isDisplayed;
    }
    public void setIsDisplayed(int aIsDisplayed) {
        isDisplayed = aIsDisplayed;
    }

}
