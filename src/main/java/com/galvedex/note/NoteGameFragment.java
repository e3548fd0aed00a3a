package com.galvedex.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welbedex.game.GameList;
import com.renritor.R;
import com.galvedex.gamedetail.GameDetails;
import com.privelin.factory.ServiceFactory;

/**
 * Lists the games that have a comment, shown as notes; tapping one opens its details.
 */
public class NoteGameFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private LinearLayout mNoNotes;
    private GameList mGameList;

    public NoteGameFragment() {
        // Required empty public constructor
    }

    public static NoteGameFragment newInstance() {
        return new NoteGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_note, container, false);

        mNoNotes = v.findViewById(R.id.no_notes);
        mListView = v.findViewById(android.R.id.list);
        // The layout is shared with NoteFragment; this screen has no background work.
        v.findViewById(R.id.note_progressbar).setVisibility(View.INVISIBLE);
        refreshGamesList();
        mListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the list after returning from GameDetails, where the game may have been edited
        // or deleted.
        refreshGamesList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GameDetails.class);
        intent.putExtra("game", mGameList.get(position));
        startActivity(intent);
    }

    private void refreshGamesList() {
        mGameList = ServiceFactory.getInstance().getGameService(getActivity()).GetGameList().GetGamesWithNotes();

        if (mGameList.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoNotes.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoNotes.setVisibility(View.INVISIBLE);
        }

        mListView.setAdapter(new NoteGameAdapter(getActivity(), mGameList));
    }
}
