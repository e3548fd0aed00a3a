/*
 * Robolectric test of the note handler's sync queries. The add helper stores five notes that
 * differ in server id, synced flag, displayed flag and age. Each query's result is then turned
 * into a title list string and compared. An update and a delete by server id follow, to show that
 * the queries track the stored flags.
 */
package com.alvanix.sqlite;

import static org.junit.Assert.assertEquals;

import com.welbedex.note.Note;
import com.welbedex.note.NoteList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteHandlerTest {

    @Test
    public void syncQueriesPickNotesByServerIdSyncFlagAndVisibility() {
        NoteHandler handler = new NoteHandler(RuntimeEnvironment.getApplication());
        // title, server id, synced, displayed, age in minutes
        add(handler, "new", 0, 0, 1, 5);
        // Ages are in minutes, so the newest-first order among displayed notes is edited (1),
        // synced (3), new (5). Hidden notes are left out of getAllNotes.
        add(handler, "edited", 7, 0, 1, 1);
        add(handler, "synced", 8, 1, 1, 3);
        add(handler, "removed", 9, 0, 0, 2);
        add(handler, "removedUnsent", 0, 0, 0, 4);

        assertEquals("[edited, synced, new]", titles(handler.getAllNotes()));
        // New notes have server id 0 and are displayed. Edited notes have a nonzero id, are
        // unsynced and are displayed. Removed notes are not displayed, with or without a server
        // id, and are listed removed (2 min) before removedUnsent (4 min).
        assertEquals("[new]", titles(handler.getAddSynchronisedNotes()));
        assertEquals("[edited]", titles(handler.getEditSynchronisedNotes()));
        assertEquals("[removed, removedUnsent]", titles(handler.getRemovedSynchronisedNotes()));

        Note edited = handler.getEditSynchronisedNotes().get(0);
        edited.setIsSynced(1);
        assertEquals(1, handler.updateNote(edited));
        assertEquals("[]", titles(handler.getEditSynchronisedNotes()));

        // This Note carries only server id 8, so the delete finds the stored "synced" note through
        // that id alone.
        Note pulledRemoval = new Note();
        pulledRemoval.setNoteId(8);
        handler.deleteNotefromNoteid(pulledRemoval);
        assertEquals("[edited, new]", titles(handler.getAllNotes()));
    }

    private static void add(NoteHandler aHandler, String aTitle, int aNoteId, int aSynced, int aDisplayed, int anAge) {
        Note note = new Note();
        note.setTitle(aTitle);
        note.setBody("");
        // The age becomes a date that many minutes before now, which gives the queries a definite
        // time order.
        note.setDate(new Date(System.currentTimeMillis() - anAge * 60000L));
        note.setNoteId(aNoteId);
        note.setIsSynced(aSynced);
        note.setIsDisplayed(aDisplayed);
        aHandler.addNote(note);
    }

    private static String titles(NoteList aNotes) {
        List<String> titles = new ArrayList<String>();
        for (Note note : aNotes) {
            titles.add(note.getTitle());
        }
        return titles.toString();
    }
}
