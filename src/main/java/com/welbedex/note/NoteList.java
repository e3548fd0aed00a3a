package com.welbedex.note;

import java.util.ArrayList;

/**
 * Simple arraylist to hold a list of notes.
 */
public class NoteList extends ArrayList<Note> {

}
