package com.galvedex.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.game.Game;
import com.dorririx.DateParser;
import com.renritor.R;

import java.util.ArrayList;

/**
 * An ArrayAdapter showing games with their comments as notes.
 */
public class NoteGameAdapter extends ArrayAdapter<Game> {

    /**
     * The same list passed to super, so positions line up with the ArrayAdapter's count.
     */
    private ArrayList<Game> mGames;
    private DateParser dateParser;
    private Context context;

    //constructor
    public NoteGameAdapter(Context context, ArrayList<Game> results){
        super(context, R.layout.listitem_note, results);

        //initialize games list
        this.mGames = results;
        this.context = context;
        dateParser = new DateParser(context);
    }

    /* Converts the view coded by listitem_note.xml into a graphical representation
        *
        * @param position: Position of the view
        * @param convertView: Proposed view (recycled view)!!! not always of the same type:
        * if at moment x we obtain view A, there is no guarantee that convertView will be of the same type A
        * @param parent: Will have as children all the game note views
        *
        * @return A view (the ready to display game note view)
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

        //Retrieve the game corresponding to the view which is being displayed
        Game game = mGames.get(position);
        // A null game leaves a recycled row showing the previous game's text.
        if (game != null) {

            //Retrieve the text views which need to be modified
            TextView txtvTitle = v.findViewById(R.id.noteTitle);
            TextView txtvDate = v.findViewById(R.id.noteDate);
            TextView txtvBody = v.findViewById(R.id.noteText);

            /*Update views with correct info*/
            if (txtvTitle != null) {
                // Names over 14 characters show the first 12 plus "..". For example, a
                // 20-character name displays as 14 characters. This limit is tighter than the
                // 18/16 used for notes.
                if (game.getName().length() > 14) {
                    txtvTitle.setText(game.getName().substring(0,12) + "..");
                } else {
                    txtvTitle.setText(game.getName());
                }
            }

            if (txtvDate != null) {
                // The row date is the game's start date.
                txtvDate.setText(dateParser.parseDate(game.getStartDate()));
            }

            if (txtvBody != null) {
                // The game's comment fills the note body.
                txtvBody.setText(game.getComment());
            }
        }
        return v;
    }

}
