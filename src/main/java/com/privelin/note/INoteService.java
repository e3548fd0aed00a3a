/*
 * Declares the note operations: listing notes and creating, updating and deleting a single note.
 */
package com.privelin.note;

import com.welbedex.note.Note;
import com.welbedex.note.NoteList;

public interface INoteService {

    NoteList GetNoteList();

    void CreateNote(Note aNote);

    void UpdateNote(Note aNote);

    void DeleteNote(Note aNote);
}
