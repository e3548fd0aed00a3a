package com.galvedex.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.note.Note;
import com.dorririx.DateParser;
import com.renritor.R;

import java.util.ArrayList;

/**
 * Adapter rendering Note objects into listitem_note rows.
 */
public class NoteAdapter extends ArrayAdapter<Note> {

    private ArrayList<Note> mNoteList;
    private Context mContext;
    private DateParser mDateParser;

    //constructor
    public NoteAdapter(Context context, ArrayList<Note> results){
        super(context, R.layout.listitem_note, results);

        //initialize notes list
        this.mNoteList = results;
        mContext = context;
        mDateParser = new DateParser(mContext);
    }

    /* Converts the view coded by listitem_note.xml into a graphical representation
        *
        * @param position: Position of the view
        * @param convertView: Proposed view (recycled view)!!! not always of the same type:
        * if at moment x we obtain view A, there is no guarantee that convertView will be of the same type A
        * @param parent: Will have as children all the note views
        *
        * @return A view (the ready to display note view)
        * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        //Only inflate the view if it has never been inflated before!
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null convertView means nothing can be recycled, so the row is inflated without a
            // parent.
            v = vi.inflate(R.layout.listitem_note, null);
        }

        //Retrieve the note corresponding to the view which is being displayed
        Note note = mNoteList.get(position);
        // A null entry leaves a recycled row showing the previous note's text.
        if (note != null) {

            //Retrieve the text views which need to be modified
            TextView txtvTitle = v.findViewById(R.id.noteTitle);
            TextView txtvDate = v.findViewById(R.id.noteDate);
            TextView txtvBody = v.findViewById(R.id.noteText);

            /*Update views with correct info*/
            if (txtvTitle != null) {
                // Titles over 18 characters show the first 16 plus "..". For example, a
                // 25-character title displays as 18 characters.
                if (note.getTitle().length() > 18) {
                    txtvTitle.setText(note.getTitle().substring(0,16) + "..");
                } else {
                    txtvTitle.setText(note.getTitle());
                }
            }

            if (txtvDate != null) {
                txtvDate.setText(mDateParser.parseDate(note.getDate()));
            }

            if (txtvBody != null) {
                txtvBody.setText(note.getBody());
            }
        }
        return v;
    }

}
