/*
 * Lists the notes returned by the note service and offers modify and delete for each one. onCreate
 * fetches the service and an initial list. onCreateView and every onResume reload the list through
 * refreshNotesList, which swaps between the ListView and the "no notes" layout and attaches a new
 * NoteAdapter. Tapping a row stores that note in mSelectedNote and opens an options dialog. Modify
 * opens NewNote in edit mode. Delete asks for confirmation, then DeleteTask removes the note in
 * the background and reloads the list.
 */
package com.galvedex.note;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welbedex.note.Note;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;
import com.privelin.note.INoteService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class NoteFragment extends Fragment implements AdapterView.OnItemClickListener{

    private NoteAdapter mAdapter;
    private ListView mListView;
    private ArrayList<Note> mNoteList;
    private SmoothProgressBar mProgressBar;
    private INoteService mNoteService;
    private LinearLayout mNoNotes;
    /**
     * Set on every tap and read later by the dialog callbacks and DeleteTask, so it always holds
     * the most recently tapped note.
     */
    private Note mSelectedNote;
    private Context mContext;

    public NoteFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the plain constructor, so no arguments bundle is attached.
     */
    public static NoteFragment newInstance() {
        return new NoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is read in onCreate, so mContext is the hosting activity for the rest of the
        // fragment's life.
        mContext = getActivity();
        mNoteService = ServiceFactory.getInstance().getNoteService(mContext);
        mNoteList = mNoteService.GetNoteList();
        // This adapter is replaced by the one built in refreshNotesList once the view exists.
        mAdapter = new NoteAdapter(getActivity(), mNoteList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_note, container, false);

        mNoNotes = v.findViewById(R.id.no_notes);
        mListView = v.findViewById(android.R.id.list);
        mProgressBar = v.findViewById(R.id.note_progressbar);
        mProgressBar.setVisibility(View.INVISIBLE);
        // refreshNotesList does nothing while mListView is null, so it has to be called here,
        // after the views are looked up, for the first display to be correct.
        refreshNotesList();
        mListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloading on resume picks up notes added or edited in NewNote, which finishes back to
        // this screen.
        refreshNotesList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // position indexes mNoteList, which is the same list given to the current adapter, so the
        // tapped row and the chosen note match.
        mSelectedNote = mNoteList.get(position);
        final CharSequence[] items ={mContext.getString(R.string.modify),
                mContext.getString(R.string.delete)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        builder.setTitle(mContext.getString(R.string.options));
        builder.setItems(items, new DialogInterface.OnClickListener() {

            private Dialog dialog;

            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                // The choice is found by comparing the label text with the string resource, not by
                // its index in items.
                if (items[item].equals(mContext.getString(R.string.delete))) {

                    new MaterialDialog.Builder( mContext)
                            .title( mContext.getString(R.string.delete))
                            .content( mContext.getString(R.string.delete_note_warning)  )
                            .positiveText("OK")
                            .negativeText("Cancel")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick( MaterialDialog dialog,  DialogAction which) {
                                    dialog.dismiss();
                                    // The delete starts only from the positive button; the
                                    // negative button only closes the dialog.
                                    new DeleteTask().execute();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick( MaterialDialog dialog,  DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else if (items[item].equals(mContext.getString(R.string.modify))) {
                    Intent intent = new Intent(getActivity(), NewNote.class);
                    intent.putExtra("note", mSelectedNote);
                    // Any non-zero value puts NewNote into edit mode; the note travels as a
                    // Serializable extra under "note".
                    intent.putExtra("notestatusid", 1);
                    startActivity(intent);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void setEmptyText(CharSequence emptyText) {
        // Only changes the text if the list's empty view is a TextView; refreshNotesList shows
        // mNoNotes itself and does not use this empty view.
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    private void refreshNotesList(){
        if (mListView != null) {
            //Refresh the list of notes
            mNoteList = mNoteService.GetNoteList();

            // Check if there are notes to show
            if (mNoteList == null || mNoteList.size() == 0) {
                // There are no notes, set second UI
                Log.d("NoteFragment", "Set No Games UI");
                // With a null or empty list, the ListView is removed from the layout (GONE) and
                // the placeholder is shown.
                mListView.setVisibility(View.GONE);
                mNoNotes.setVisibility(View.VISIBLE);
            } else {
                //There are notes, set normal UI
                Log.d("NoteFragment", "Set Games UI");
                mListView.setVisibility(View.VISIBLE);
                // INVISIBLE hides the placeholder but keeps its layout space, unlike the GONE used
                // on the list.
                mNoNotes.setVisibility(View.INVISIBLE);
            }

            //Set the adapter, refreshed
            mAdapter = new NoteAdapter(mContext, mNoteList);
            // A fresh adapter over the newly fetched list keeps mNoteList and the adapter in step
            // for onItemClick.
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class DeleteTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the UI thread and reads mSelectedNote when the task executes.
            mNoteService.DeleteNote( mSelectedNote );

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressBar.setVisibility(View.INVISIBLE);

            Log.d("NoteFragment", "Remove game finished. Start refreshing UI");
            // Reloads from the service, so the deleted note disappears and the empty layout
            // appears if it was the last one.
            refreshNotesList();

            Toast.makeText(mContext, mContext.getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
        }
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String id);
    }

}
