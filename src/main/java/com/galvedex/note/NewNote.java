/*
 * Creates a new note or edits an existing one, depending on the "notestatusid" intent extra. When
 * that extra is non-zero, onCreate takes the serialized Note from the intent and prefills the
 * fields; otherwise it starts from an empty Note. The save menu item calls saveNote, which copies
 * the trimmed text and the screen-open date into mNote and starts one of two AsyncTasks. Each task
 * runs a full notes sync in the background when a connection is reported, then creates or updates
 * the note through the note service. Back on the UI thread, the task writes the note to the local
 * NoteHandler store, shows a toast and closes the screen.
 */
package com.galvedex.note;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alvanix.sqlite.NoteHandler;
import com.welbedex.note.Note;
import com.dorririx.Connection;
import com.dorririx.DateParser;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;
import com.privelin.sync.SyncService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Date;

@SuppressWarnings("ResourceType")
public class NewNote extends AppCompatActivity {

    private EditText mEtTitle;
    private EditText mEtBody;
    private TextView mTxtvNoteDate;

    private Context mContext;
    private String mCurrentDateTime;
    /**
     * Captured once in setViews when the screen opens and stamped onto the note at save time, so
     * an edited note takes the time its edit screen was opened, not its original date.
     */
    private Date mDate;
    private String mTitle;
    private String mBody;

    //note infos
    private Note mNote;
    /**
     * 0 means create and any other value means edit; it picks both the prefill in onCreate and the
     * task started in saveNote.
     */
    private int mStatusID;
    private DateParser mDateParser;
    private SmoothProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newnote);
        // The activity itself, shared with the DateParser and both tasks for their service and
        // database calls.
        mContext = NewNote.this;
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));
        setViews();

        // A non-zero status means an existing note is being edited
        mStatusID = getIntent().getIntExtra("notestatusid", 0);

        if (mStatusID != 0) {
            mNote = (Note) getIntent().getSerializableExtra("note");
            // Must run after setViews, because it writes into the EditTexts that setViews looks
            // up.
            setEditViews();
        } else {
            mNote = new Note();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_newgame, menu);
        MenuItem checkItem = menu.findItem(R.id.menu_newgame);
        // The menu_newgame item acts as this screen's save button, handled in
        // onOptionsItemSelected.
        checkItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_newgame:
                saveNote();
                return true;
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setViews() {
        mEtTitle = findViewById(R.id.etNoteTitle);
        mEtBody = findViewById(R.id.etNoteBody);
        mTxtvNoteDate = findViewById(R.id.txtvNoteDate);
        mProgressBar = findViewById(R.id.newnote_progressbar);
        // The bar starts hidden; saveNote treats it becoming visible as a save in progress.
        mProgressBar.setVisibility(View.INVISIBLE);

        mDateParser = new DateParser(mContext);
        mDate = new Date();

        mCurrentDateTime = mDateParser.parseDateTime(mDate);
        mTxtvNoteDate.setText(mCurrentDateTime);
    }

    private void setEditViews() {
        mEtTitle.setText(mNote.getTitle());
        mEtBody.setText(mNote.getBody());
    }

    private void saveNote(){
        mTitle = mEtTitle.getText().toString().trim();
        mBody = mEtBody.getText().toString().trim();


        // A note is saved only if the title or body is non-empty after trimming, and only once:
        // the progress bar shows while the save runs. When both are empty nothing happens and the
        // screen stays open.
        if((mTitle.length() > 0 || mBody.length() > 0) && mProgressBar.getVisibility() != View.VISIBLE){
            //Set infos
            mNote.setTitle(mTitle);
            mNote.setBody(mBody);
            // For example, opening the editor at 10:05 and saving at 10:20 stores 10:05.
            mNote.setDate(mDate);

            //Make ProgressBar visible
            mProgressBar.setVisibility(View.VISIBLE);

            //Check if we should update or create
            if(mStatusID == 0){
                new SynchroniseTask().execute();
            }else{
                new SynchroniseEditTask().execute();
            }
        }

    }

    private class SynchroniseEditTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Any exception from the sync is ignored, so the update below runs whether or not the
            // sync succeeded.
            if(Connection.getConnection(mContext)){
                try{
                    new SyncService(mContext).SyncNotes();
                }catch (Exception ex){

                }
            }

            try{
                //Update note
                ServiceFactory.getInstance().getNoteService(mContext).UpdateNote(mNote);
            }catch (Exception ex){
                // A failed remote update marks the note unsynced (0) before onPostExecute stores
                // it locally.
                mNote.setIsSynced(0);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressBar.setVisibility(View.INVISIBLE);
            NoteHandler noteHandler = new NoteHandler(mContext);
            // The local store is updated whatever the remote result was, so the edit is never lost
            // on this device.
            noteHandler.updateNote(mNote);

            Toast.makeText(mContext, "Note edited", Toast.LENGTH_SHORT).show();
            NewNote.this.finish();


        }
    }

    private class SynchroniseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            if(Connection.getConnection(mContext)){
                try{
                    new SyncService(mContext).SyncNotes();
                }catch (Exception ex){

                }
            }

            try {
                // An exception here is ignored and the sync flag is left as it is; the note is
                // still added locally in onPostExecute.
                ServiceFactory.getInstance().getNoteService(mContext).CreateNote(mNote);
            }catch (Exception ex){
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressBar.setVisibility(View.INVISIBLE);
            NoteHandler noteHandler = new NoteHandler(mContext);
            noteHandler.addNote(mNote);

            Toast.makeText(mContext, "Note added", Toast.LENGTH_SHORT).show();
            NewNote.this.finish();
        }
    }

}
