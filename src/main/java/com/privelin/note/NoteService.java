/*
 * Implements note access over a local SQLite handler and the web service. The list comes only from
 * local storage, while creates and updates go only to the web service. A delete reaches local
 * storage only after the server has answered.
 */
package com.privelin.note;

import android.content.Context;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.NoteHandler;
import com.welbedex.note.Note;
import com.welbedex.note.NoteList;

public class NoteService implements  INoteService {


    private Context mContext;

    private NoteHandler mNoteHandler;
    private WebServiceHandler mWebServiceHandler;

    public NoteService(Context aContext){
        mContext = aContext;
        mNoteHandler = new NoteHandler(mContext);
        mWebServiceHandler = new WebServiceHandler(mContext);
    }

    @Override
    public NoteList GetNoteList() {
        return mNoteHandler.getAllNotes();
    }

    @Override
    public void CreateNote(Note aNote) {
        // Each call builds its own WebServiceHandler rather than reusing the field.
        WebServiceHandler lHandler = new WebServiceHandler(mContext);
        lHandler.AddNote(aNote);
    }

    @Override
    public void UpdateNote(Note aNote) {
        WebServiceHandler lHandler = new WebServiceHandler(mContext);
        lHandler.UpdateNote(aNote);
    }

    @Override
    public void DeleteNote(Note aNote) {
        if (mWebServiceHandler.DeleteNote(aNote)){
            mNoteHandler.deleteNote(aNote);
        } else {
            // If the server refuses the delete, the note is kept but flagged as unsynced and
            // hidden, then written back locally.
            aNote.setIsSynced(0);
            aNote.setIsDisplayed(0);
            mNoteHandler.updateNote(aNote);
        }

    }
}
