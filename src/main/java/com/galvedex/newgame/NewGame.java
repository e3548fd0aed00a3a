/*
 * Runs the screen for entering a poker game: recording a new one, editing a stored one, or
 * finishing one in progress, chosen by the integer "gameid" extra. onCreate picks the mode and
 * fills the form. setViews binds the widgets, spinners and listeners, and setDefaultValues applies
 * the user's preferences. In edit and active mode, setEditViews or setActiveViews then copy the
 * passed game into the form. The save menu item calls buildGame, which turns the form and the
 * pause list into a fresh Game. SynchroniseTask then syncs if a connection exists, stores the game
 * according to the mode, and closes the activity.
 */
package com.galvedex.newgame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;
import com.welbedex.game.Tournament;
import com.dorririx.Connection;
import com.dorririx.DateDialog;
import com.dorririx.DateParser;
import com.dorririx.SharedValues;
import com.dorririx.TimeDialog;
import com.renritor.R;
import com.privelin.currency.ICurrencyService;
import com.privelin.factory.ServiceFactory;
import com.privelin.game.GameBuilder;
import com.privelin.game.IGameService;
import com.privelin.sync.SyncService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The fields below are shared state for all listeners and dialogs; most view fields are assigned
 * in setViews, so they are null until it has run.
 */
public class NewGame extends AppCompatActivity
{

    private static String filename = "userdata";

    // ***** Layout elements *****
    private Dialog dialog;
    private Button btnaddgametype;
    private Button btnaddpause;
    private Button btnpauseview;
    /**
     * These four pause buttons belong to the most recently opened add-pause dialog; each new
     * dialog reassigns them, and the add button of that dialog reads their texts at click time.
     */
    private Button btnstartdatepause;
    private Button btnstarttimepause;
    private Button btnenddatepause;
    private Button btnendtimepause;
    private Button btnAddNewBlind;
    private EditText etparticipants;
    private EditText etendposition;
    private EditText etbuyin;
    private EditText etresult;
    /**
     * One text field reference is reused by the game type, blinds and location dialogs; each
     * dialog points it at its own input before its add button can be clicked.
     */
    private EditText etvoegtoe;
    private EditText etcommentbox;
    private CheckBox cbIsTournament;
    private CheckBox cbIsOnline;
    private LinearLayout llTournament;
    private ListView pauseListView;
    private TableLayout rlBlinds;
    private Spinner spgame;
    private Spinner splocation;
    private Spinner spblinds;
    private Button txtvStartdate;
    private Button txtvEnddate;
    private Button txtvStarttime;
    private Button txtvEndtime;
    /**
     * Despite its name, this button opens the add-location dialog rather than a spinner.
     */
    private Button spbutton;
    private SmoothProgressBar mProgressBar;

    @BindView(R.id.sggame)
    TextView mTxtvGame;

    // ***** Service classes *****
    private IGameService mGameService;
    private ICurrencyService mCurrencyService;
    private SharedPreferences mSharedPreferencesSettings;

    // ***** Data elements *****
    private SimpleDateFormat mFormatter;
    /**
     * Together with mFormatter, these come from DateParser in setViews: mFormatter parses a
     * combined "date time" text for pauses, while these two format a Date into the separate date
     * and hour buttons.
     */
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mHourFormatter;
    private ArrayAdapter<String> mLocationArrayAdapter;
    private ArrayAdapter<String> mGameTypeArrayAdapter;
    private ArrayAdapter<String> mCurrencyAdapter;
    private ArrayAdapter<String> mBlindsArrayAdapter;
    /**
     * The calendar of this start-date dialog also seeds the end-date picker, so both pickers open
     * on the same day.
     */
    private DateDialog mDateDialogStart;
    private TimeDialog mTimeDialogStart;
    private Context mContext;
    /**
     * Mode decoded from the launching intent; it selects both how the form is filled and which
     * service call SynchroniseTask makes when saving.
     */
    private GameMode mGameMode;
    /**
     * In edit and active mode this first holds the game passed in the intent; buildGame replaces
     * it with a newly built instance before saving.
     */
    private Game mGame;
    /**
     * Pauses shown and edited through the pause dialogs; in edit and active mode it is replaced by
     * the list object the passed game returns, so later adds and deletes act on that object.
     */
    private ArrayList<Pause> mPauseList = new ArrayList<>();

    /**
     * Sets up the action bar and services, then decodes the mode and fills the form; the services
     * must exist before determineEditMode, because setViews loads the spinner lists from
     * mGameService.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgame);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        // Stored before the form is built because the DateParser in setViews and the dialog
        // listeners are given this context.
        mContext = this;

        // Services
        mCurrencyService = ServiceFactory.getInstance().getCurrencyService(this);
        mGameService = ServiceFactory.getInstance().getGameService(this);

        // Initialize game mode
        mGameMode = convertGameMode(getIntent().getIntExtra("gameid", 0));
        // A missing "gameid" extra defaults to 0, which convertGameMode maps to a new game.
        determineEditMode(mGameMode);
    }

    /**
     * Dispatches to one of three initializers; every one of them calls setViews, and the two that
     * load a passed game then copy it into the form.
     */
    private void determineEditMode(GameMode aGameMode)
    {
        // Initialize views for new, active or edit game.
        switch(aGameMode)
        {
            case NEW_GAME:
                initializeNewGame();
                break;
            case EDIT_GAME:
                initializeEditGame();
                break;
            case ACTIVE_GAME:
                initializeActiveGame();
                break;
        }
    }

    /**
     * The game must be read before setViews and setActiveViews run, because setActiveViews reads
     * its buy-in, start date, location and type.
     */
    private void initializeActiveGame()
    {
        Intent j = getIntent();
        mGame = (Game) j.getSerializableExtra("game");
        setViews();
        setActiveViews();
    }

    /**
     * Same sequence as the active case, but setEditViews also restores the stored result, end
     * date, comment and end position.
     */
    private void initializeEditGame()
    {
        Intent j = getIntent();
        mGame = (Game) j.getSerializableExtra("game");
        setViews();
        setEditViews();
    }

    /**
     * A new game only needs the widgets, spinner lists and preference defaults from setViews.
     */
    private void initializeNewGame()
    {
        setViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_newgame, menu);

        // The save item is made visible explicitly whatever the menu resource declares.
        MenuItem itemSave = menu.findItem(R.id.menu_newgame);
        itemSave.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the save item and the up button; any other item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.menu_newgame)
        {
            try
            {
                // The progress bar is shown before building so that the user sees activity; if
                // building throws, the catch hides it again.
                mProgressBar.setVisibility(View.VISIBLE);
                buildGame();
                // Saving runs once; the screen closes when it is done.
                item.setEnabled(false);
                new SynchroniseTask().execute();
            }
            catch (Exception e)
            {
                // Reached when buildGame throws; the exception message is shown and, because the
                // item was not yet disabled, the user can correct the form and save again.
                mProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return true;
        }
        else if(id == android.R.id.home)
        {
            // The up arrow closes the screen without building or saving anything.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers every click and check listener on the widgets found in setViews, so it must run
     * after they are assigned; setViews calls it last.
     */
    private void onClickListeners()
    {
        btnaddgametype.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shared dialog field is reassigned on every open, so the add and cancel
                // handlers dismiss the dialog opened most recently.
                dialog = new Dialog(mContext);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogaddgametype);
                dialog.setTitle(getString(R.string.add_gametype));

                etvoegtoe = dialog.findViewById(R.id.etaddgametype);
                Button btnaddgametype = dialog.findViewById(R.id.btnaddgametype);
                btnaddgametype.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        String gameTypeString = etvoegtoe.getText().toString();
                        // Game types are trimmed both when added and when searched for below, so
                        // surrounding spaces do not stop the new entry from being selected.
                        mGameService.AddGameType(gameTypeString.trim());

                        // A new adapter is built from a fresh GetGameTypeList call so that the
                        // spinner shows the list as it is after the addition.
                        mGameTypeArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mGameService.GetGameTypeList());
                        mGameTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spgame.setAdapter(mGameTypeArrayAdapter);
                        mGameTypeArrayAdapter.notifyDataSetChanged();

                        try
                        {
                            // Any exception from selecting the new entry is ignored, so the dialog
                            // still closes even if the entry cannot be selected.
                            spgame.setSelection(mGameService.GetGameTypeList().indexOf(gameTypeString.trim()));
                        }
                        catch (Exception ignored) {}

                        dialog.dismiss();
                    }
                });

                Button btncancelgametype = dialog.findViewById(R.id.btncancelgametype);
                btncancelgametype.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        btnAddNewBlind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog = new Dialog(mContext);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogaddblinds);
                dialog.setTitle(getString(R.string.blinds));

                etvoegtoe = dialog.findViewById(R.id.etaddblinds);
                Button btnaddblinds = dialog.findViewById(R.id.btnaddblinds);
                btnaddblinds.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        String blindsString = etvoegtoe.getText().toString();
                        // Unlike game types, blinds text is stored and looked up untrimmed, so the
                        // lookup below uses exactly the text that was entered.
                        mGameService.AddBlinds(blindsString);

                        mBlindsArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mGameService.GetBlindsList());
                        mBlindsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spblinds.setAdapter(mBlindsArrayAdapter);
                        mBlindsArrayAdapter.notifyDataSetChanged();

                        try
                        {
                            spblinds.setSelection(mGameService.GetBlindsList().indexOf(blindsString));
                        }
                        catch (Exception ignored) {}

                        dialog.dismiss();
                    }
                });

                Button btncancelblinds = dialog.findViewById(R.id.btncancelblinds);
                btncancelblinds.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        spbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog = new Dialog(mContext);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogaddlocation);
                dialog.setTitle(getString(R.string.add_location));

                etvoegtoe = dialog.findViewById(R.id.etaddlocation);
                Button btnaddlocation = dialog.findViewById(R.id.btnaddlocation);
                btnaddlocation.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String locationString = etvoegtoe.getText().toString();
                        // Locations, like blinds, are stored and searched for exactly as typed,
                        // without trimming.
                        mGameService.AddLocation(locationString);

                        mLocationArrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, mGameService.GetLocationList());
                        mLocationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        splocation.setAdapter(mLocationArrayAdapter);
                        mLocationArrayAdapter.notifyDataSetChanged();

                        try
                        {
                            splocation.setSelection(mGameService.GetLocationList().indexOf(locationString));
                        }
                        catch (Exception ignored){}

                        dialog.dismiss();
                    }
                });
                Button btncancellocation = dialog.findViewById(R.id.btncancellocation);
                btncancellocation.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Ticking the box shows the tournament fields and hides the blinds table; unticking does
        // the reverse, so only the section matching the game kind is visible.
        cbIsTournament.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                if(isChecked)
                {
                    llTournament.setVisibility(View.VISIBLE);
                    rlBlinds.setVisibility(View.GONE);
                }
                else
                {
                    llTournament.setVisibility(View.GONE);
                    rlBlinds.setVisibility(View.VISIBLE);
                }
            }
        });

        //Dates and times -- START
        txtvStartdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reopens the start-date picker on the day held in its own calendar and writes the
                // chosen date into the start-date button.
                mDateDialogStart.prepareDateDialog(txtvStartdate, mDateDialogStart.calendar.get(Calendar.YEAR), mDateDialogStart.calendar.get(Calendar.MONTH),
                        mDateDialogStart.calendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        txtvEnddate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A throwaway dialog is created for the end date, but it is seeded from the start
                // dialog's calendar so that the picker opens on the same day.
                DateDialog dialog = new DateDialog(mContext);
                dialog.prepareDateDialog(txtvEnddate, mDateDialogStart.calendar.get(Calendar.YEAR), mDateDialogStart.calendar.get(Calendar.MONTH),
                        mDateDialogStart.calendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        txtvStarttime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The start-time picker is seeded from the hour and minute in its own calendar and
                // writes the result into the start-time button.
                mTimeDialogStart.prepareDialog(txtvStarttime, mTimeDialogStart.calendar.get(Calendar.HOUR_OF_DAY), mTimeDialogStart.calendar.get(Calendar.MINUTE));
            }
        });

        txtvEndtime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TimeDialog dialog = new TimeDialog(mContext);
                // The end-time picker is seeded from calendar2 of the start-time dialog, not from
                // calendar.
                dialog.prepareDialog(txtvEndtime, mTimeDialogStart.calendar2.get(Calendar.HOUR_OF_DAY), mTimeDialogStart.calendar2.get(Calendar.MINUTE));
            }
        });
        //Dates and times -- END

        // Pauses -- START
        btnaddpause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // One date dialog and one time dialog are shared by the start and end buttons of
                // this pause dialog, so both pickers of a kind open on the same calendar values.
                final DateDialog datedialog = new DateDialog(mContext);
                final TimeDialog timedialog = new TimeDialog(mContext);

                final Dialog pausedialog = new Dialog(mContext);
                pausedialog.getWindow();
                pausedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pausedialog.setContentView(R.layout.dialogaddpause);

                Button btnaddpause = pausedialog.findViewById(R.id.addpausebtn);
                btnaddpause.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Date datumStart;
                        Date datumEnd;

                        try
                        {
                            // The date and time texts are joined with one space and must match the
                            // pattern of mFormatter. If parsing fails, for example while a button
                            // still shows its initial text, the pause is not added and the dialog
                            // stays open.
                            datumStart = mFormatter.parse(btnstartdatepause.getText().toString() + " " + btnstarttimepause.getText().toString());
                            datumEnd = mFormatter.parse(btnenddatepause.getText().toString() + " " + btnendtimepause.getText().toString());
                            // A pause is only added when both texts parse; the button texts are
                            // the only link between the pickers and this list.
                            mPauseList.add(new Pause(datumStart, datumEnd));
                        }
                        catch (ParseException ex)
                        {
                            Toast.makeText(mContext, "Pick the start and end of the pause", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        pausedialog.dismiss();
                    }

                });
                // The button fields are assigned after the add handler is registered; this works
                // because the handler reads them only when clicked, by which time they hold this
                // dialog's buttons.
                btnstartdatepause = pausedialog.findViewById(R.id.btnstartdatepause);
                btnstartdatepause.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        datedialog.prepareDateDialog(btnstartdatepause, datedialog.calendar.get(Calendar.YEAR), datedialog.calendar.get(Calendar.MONTH),
                                datedialog.calendar.get(Calendar.DAY_OF_MONTH));
                    }
                });
                btnenddatepause = pausedialog.findViewById(R.id.btnenddatepause);
                btnenddatepause.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        datedialog.prepareDateDialog(btnenddatepause, datedialog.calendar.get(Calendar.YEAR), datedialog.calendar.get(Calendar.MONTH),
                                datedialog.calendar.get(Calendar.DAY_OF_MONTH));
                    }
                });
                // The dialog is shown before the time buttons are looked up; the lookups still
                // find them because setContentView has already inflated the layout.
                pausedialog.show();

                btnstarttimepause = pausedialog.findViewById(R.id.btnstarttimepause);
                btnstarttimepause.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        timedialog.prepareDialog(btnstarttimepause, timedialog.calendar.get(Calendar.HOUR_OF_DAY), timedialog.calendar.get(Calendar.MINUTE));
                    }
                });
                btnendtimepause = pausedialog.findViewById(R.id.btnendtimepause);
                btnendtimepause.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        timedialog.prepareDialog(btnendtimepause, timedialog.calendar.get(Calendar.HOUR_OF_DAY), timedialog.calendar.get(Calendar.MINUTE));
                    }
                });
            }
        });

        btnpauseview.setOnClickListener(new View.OnClickListener()
        {
            // Holds the adapter of the open overview so that the delete handler can replace it
            // after removing an entry.
            PauseAdapter adapter;
            int x;

            @Override
            public void onClick(View v)
            {
                final Dialog pauseDialog = new Dialog(mContext);
                pauseDialog.getWindow();
                pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pauseDialog.setContentView(R.layout.dialogpauseoverview);

                pauseListView = pauseDialog.findViewById(R.id.pauselist);

                // The adapter is built over mPauseList itself each time the overview opens, so it
                // reflects every pause added since.
                adapter = new PauseAdapter(mContext, mPauseList);
                pauseListView.setAdapter(adapter);
                pauseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, final int aPosition, long id)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogStyle);
                        builder.setMessage(R.string.delete_pause)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // The clicked position indexes mPauseList directly,
                                        // because the adapter was built from that same list in the
                                        // same order.
                                        mPauseList.remove(aPosition);
                                        // A new adapter is set instead of notifying the old one,
                                        // so the list view is redrawn from the shortened list.
                                        adapter = new PauseAdapter(mContext, mPauseList);
                                        pauseListView.setAdapter(adapter);
                                        Toast.makeText(mContext, "Pause deleted", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                });

                Button btnpauseclose = pauseDialog.findViewById(R.id.btnpauseclose);
                btnpauseclose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        pauseDialog.dismiss();
                    }
                });
                pauseDialog.show();
            }
        });
            // Pauses -- END
    }

    /**
     * Creates a Tournament or CashGame according to the checkbox, keeps the stored identifiers
     * when not creating, and lets GameBuilder fill it from the form; any exception thrown here
     * reaches the catch in onOptionsItemSelected.
     */
    private void buildGame() throws Exception
    {
        int id = 0;
        int gameid = 0;

        // Keep the identifiers of an existing game
        if(mGameMode != GameMode.NEW_GAME)
        {
            // The identifiers must be read now, because mGame is replaced by a new instance on the
            // next lines; in new mode mGame has not been set, which is why this step is skipped.
            gameid = mGame.getGameid();
            id = mGame.getId();
        }

        // The game kind follows the checkbox, not the type of the game that was passed in, so
        // editing can switch a game between cash game and tournament.
        if(cbIsTournament.isChecked())
        {
            mGame = new Tournament();
        }
        else
        {
            mGame = new CashGame();
        }

        // Example: editing a cash game with id 12 and gameid 5 after ticking the tournament box
        // yields a new Tournament carrying id 12 and gameid 5.
        if(mGameMode != GameMode.NEW_GAME)
        {
            mGame.setId(id);
            mGame.setGameid(gameid);
        }

        // Each setter receives the widget to read, and spinner setters also get the current list
        // from the game service; Build returns the finished game, which replaces mGame.
        mGame = new GameBuilder(mContext, mGame).
                SetGameType(spgame, mGameService.GetGameTypeList()).
                SetBuyin(etbuyin).
                SetResult(etresult).
                SetStartDateTime(txtvStartdate, txtvStarttime).
                SetEndDateTime(txtvEnddate, txtvEndtime).
                SetLocation(splocation, mGameService.GetLocationList()).
                SetComment(etcommentbox).
                SetPause(mPauseList).
                SetParticipants(etparticipants).
                SetEndPosition(etendposition).
                SetIsOnline(cbIsOnline).
                SetBlinds(spblinds, mGameService.GetBlindsList()).
                Build();

    }

    /**
     * Edit mode reuses everything setActiveViews fills, then overwrites the fields that only a
     * finished game has.
     */
    private void setEditViews()
    {
        setActiveViews();

        etresult.setText(Double.toString(mGame.getResult()));
        // These two lines replace the current date and time that setActiveViews put into the end
        // fields with the game's stored end.
        txtvEnddate.setText(mDateFormatter.format(mGame.getEndDate()));
        txtvEndtime.setText(mHourFormatter.format(mGame.getEndDate()));
        etcommentbox.setText(mGame.getComment());
        if (mGame instanceof Tournament)
        {
            Integer endPosition = mGame.getEndPosition();
            // The end position is shown for tournaments only; the tournament section is already
            // visible because setActiveViews ticked the checkbox.
            etendposition.setText(endPosition.toString());
        }
        mPauseList = mGame.getPauseList();
    }

    /**
     * Copies the start data, kind and selections of the passed game into the form and sets the end
     * to the current moment, which suits a game being finished now.
     */
    private void setActiveViews()
    {
        etbuyin.setText(Double.toString(mGame.getBuyin()));
        txtvStartdate.setText(mDateFormatter.format(mGame.getStartDate()));
        txtvStarttime.setText(mHourFormatter.format(mGame.getStartDate()));
        etcommentbox.setText(mGame.getComment());
        cbIsOnline.setChecked(mGame.getIsOnline());
        mPauseList = mGame.getPauseList();
        // The spinners are selected by looking up the game's stored name and location in the
        // service lists that back the adapters set in setViews.
        spgame.setSelection(mGameService.GetGameTypeList().indexOf(mGame.getName()));
        splocation.setSelection(mGameService.GetLocationList().indexOf(mGame.getLocation()));

        // Visibility is set explicitly as well as through the checkbox, because setChecked does
        // not call the listener when the box already has the requested state.
        if (mGame instanceof Tournament)
        {
            cbIsTournament.setChecked(true);
            llTournament.setVisibility(View.VISIBLE);
            rlBlinds.setVisibility(View.GONE);
            Integer participants = mGame.getParticipants();
            // A participant count of zero is treated as not entered, so the field keeps its hint.
            if (participants != 0)
            {
                etparticipants.setText(participants.toString());
            }
        }
        else
        {
            cbIsTournament.setChecked(false);
            llTournament.setVisibility(View.GONE);
            rlBlinds.setVisibility(View.VISIBLE);
            spblinds.setSelection(mGameService.GetBlindsList().indexOf(mGame.getBlinds()));
        }
        // The current moment becomes the default end; setEditViews overwrites it with the stored
        // end.
        txtvEnddate.setText(mDateFormatter.format(new Date()));
        txtvEndtime.setText(mHourFormatter.format(new Date()));
    }

    /**
     * Binds all widgets, creates the start date and time dialogs and the formatters, fills the
     * three spinners from the game service, then applies preference defaults and registers
     * listeners; the dialogs and formatters must exist before any listener fires.
     */
    private void setViews()
    {
        // Create dialogs
        mDateDialogStart = new DateDialog(this);
        mTimeDialogStart = new TimeDialog(this);

        // Layout elements
        mProgressBar = findViewById(R.id.newgame_progressbar);
        mProgressBar.setVisibility(View.INVISIBLE);
        etbuyin = findViewById(R.id.etbuyin);
        // Both money fields show the currency symbol from SharedValues as a hint, so empty fields
        // display the currency to enter.
        etbuyin.setHint(SharedValues.getInstance(this).GetCurrencySymbol());
        etresult = findViewById(R.id.etresult);
        etresult.setHint(SharedValues.getInstance(this).GetCurrencySymbol());
        etparticipants = findViewById(R.id.etparticipants);
        etendposition = findViewById(R.id.etendresult);
        etcommentbox = findViewById(R.id.etCommentBox);
        spgame = findViewById(R.id.spgame);
        splocation = findViewById(R.id.spinner1);
        spblinds = findViewById(R.id.spblinds);
        spbutton = findViewById(R.id.spbutton);
        txtvStartdate = findViewById(R.id.btnstartdate);
        txtvEnddate = findViewById(R.id.btnenddate);
        txtvStarttime = findViewById(R.id.btnstarttime);
        txtvEndtime = findViewById(R.id.btnendtime);
        btnAddNewBlind = findViewById(R.id.btnAddNewBlind);
        cbIsTournament = findViewById(R.id.checkbtournament);
        cbIsOnline = findViewById(R.id.cbIsOnline);
        llTournament = findViewById(R.id.tournamentlayout);
        btnaddpause = findViewById(R.id.addpause);
        btnpauseview = findViewById(R.id.pauseview);
        btnaddgametype = findViewById(R.id.btnAddGametype);
        rlBlinds = findViewById(R.id.blindstable);

        // The tournament section starts hidden to match the unticked checkbox; setActiveViews
        // shows it for a passed tournament.
        llTournament.setVisibility(View.GONE);

        // mContext must already be set when this runs, which onCreate ensures before
        // determineEditMode is called.
        DateParser dateParser = new DateParser(mContext);
        mFormatter = dateParser.getFormat();
        mDateFormatter = dateParser.getDateFormat();
        mHourFormatter = dateParser.getTimeFormat();

        // Spinners
        mGameTypeArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGameService.GetGameTypeList());
        mGameTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spgame.setAdapter(mGameTypeArrayAdapter);

        mLocationArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGameService.GetLocationList());
        mLocationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        splocation.setAdapter(mLocationArrayAdapter);

        mBlindsArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mGameService.GetBlindsList());
        mBlindsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spblinds.setAdapter(mBlindsArrayAdapter);

        // Set default values
        mSharedPreferencesSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults are applied before setEditViews or setActiveViews run, so in those modes the
        // passed game's values override the user's favourites.
        setDefaultValues();

        // Set onClickListener
        onClickListeners();
    }

    /**
     * Preselects the favourite location, game type and blinds saved in the default preferences,
     * and the play-online checkbox; each missing string key is skipped.
     */
    private void setDefaultValues()
    {
        String defaultLocation = mSharedPreferencesSettings.getString("customPrefFavLocation", null);
        String defaultGameType = mSharedPreferencesSettings.getString("customPrefFavGametype", null);
        String defaultBlinds = mSharedPreferencesSettings.getString("customPrefFavBlinds", null);
        boolean isOnline = mSharedPreferencesSettings.getBoolean("cbPreferPlayOnline", false);

        if (defaultLocation != null)
        {
            try
            {
                // getPosition returns -1 when the favourite is not in the adapter; any exception
                // from setting the selection is swallowed so the other defaults are still applied.
                int locationIndex = mLocationArrayAdapter.getPosition(defaultLocation);
                splocation.setSelection(locationIndex);
            } catch (Exception ignored)
            {
            }
        }
        if (defaultGameType != null)
        {
            try
            {
                int gameTypeIndex = mGameTypeArrayAdapter.getPosition(defaultGameType);
                spgame.setSelection(gameTypeIndex);
            } catch (Exception ignored)
            {
            }
        }
        if (defaultBlinds != null)
        {
            try
            {
                int blindsIndex = mBlindsArrayAdapter.getPosition(defaultBlinds);
                spblinds.setSelection(blindsIndex);
            } catch (Exception ignored)
            {
            }
        }

        try
        {
            // The online preference defaults to false when the key is absent.
            cbIsOnline.setChecked(isOnline);
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Maps the intent value to a mode: 0 gives a new game, 1 an edited game, and 2 an active game
     * being finished; any other value yields null.
     */
    private GameMode convertGameMode(int aGameModeID)
    {
        switch (aGameModeID)
        {
            case 0:
                return GameMode.NEW_GAME;
            case 1:
                return GameMode.EDIT_GAME;
            case 2:
                return GameMode.ACTIVE_GAME;
        }
        return null;
    }

    /**
     * The three ways the screen can be opened; each one decides the form filling and the save
     * call.
     */
    private enum GameMode
    {
        NEW_GAME, EDIT_GAME, ACTIVE_GAME;
    }

    /**
     * Saves off the main thread: doInBackground does the sync and the store, and onPostExecute
     * runs on the UI thread to close the screen.
     */
    private class SynchroniseTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // A sync runs only when Connection reports one; it happens before the game is stored
            // below.
            if(Connection.getConnection(mContext))
            {
                SyncService syncService = new SyncService(mContext);
                syncService.SyncGames();
            }

            // New games are created, edited games are updated, and active games are handed to the
            // active game service to be finished.
            switch(mGameMode)
            {
                case NEW_GAME:
                    mGameService.CreateGame(mGame);
                    break;
                case EDIT_GAME:
                    mGameService.UpdateGame(mGame);
                    break;
                case ACTIVE_GAME:
                    ServiceFactory.getInstance().getActiveGameService(mContext).FinishActiveGame(mGame);
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            // The screen closes once the save has returned; the progress bar stays visible until
            // then.
            finish();
        }
    }
}
