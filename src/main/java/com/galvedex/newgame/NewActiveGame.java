/*
 * Runs a form for starting an active game, either a tournament or a cash game. onCreate obtains
 * the game service and the date and time dialogs. setViews then finds the widgets, fills the
 * location, game type and blinds spinners from the service and applies stored preferences.
 * onClickListeners must come after it, because it registers handlers on the widgets setViews looks
 * up. The three add buttons open small dialogs that store a new entry through the service, rebuild
 * the matching spinner and select the entry; the menu action builds a game from the widgets, hands
 * it to the active game service, may post a status notification and closes the screen.
 */
package com.galvedex.newgame;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;
import com.dorririx.DateDialog;
import com.dorririx.DateParser;
import com.dorririx.SharedValues;
import com.dorririx.TimeDialog;
import com.renritor.R;
import com.galvedex.main.MainActivity;
import com.privelin.activegame.ActiveGameValidator;
import com.privelin.factory.ServiceFactory;
import com.privelin.game.GameBuilder;
import com.privelin.game.IGameService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewActiveGame extends AppCompatActivity {

	/**
	 * Rebuilt on every refresh call; setDefaultValues looks up preferred values in these, so they
	 * must be filled before it runs.
	 */
	private ArrayAdapter<String> gametypeArrayAdapter, blindsArrayAdapter, locationArrayAdapter;
	private Spinner spblinds, spLocation, spGame;
	/**
	 * etvoegtoe is reassigned whenever an add dialog opens and is read by that dialog's confirm
	 * handler, so it always refers to the text field of the most recently opened dialog.
	 */
	private EditText etParticipants, etBuyin, etcommentbox, etvoegtoe;
	private Button btnStartDate, btnStartTime, btnAddLocation, btnAddActiveGametype, btnAddNewBlind;
	private CheckBox cbIsTournament, cbIsOnline;
	private LinearLayout llActiveTournament;
	private TableLayout blindsTable;
	private SimpleDateFormat format;
	/**
	 * Shared by the three add dialogs: each opening replaces it, and confirm or cancel dismiss
	 * whichever dialog is stored here.
	 */
	private Dialog dialog;
	private Calendar cal;

	/**
	 * Supplies the lists behind the spinners and stores new entries; buildGame passes the same
	 * lists to GameBuilder alongside each spinner.
	 */
	private IGameService mGameService;
	private DateDialog dateDialog;
	private TimeDialog timeDialog;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newactivegame);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));
		context = this;

		// Needed before setViews, whose adapter refreshes query this service.
		mGameService = ServiceFactory.getInstance().getGameService(this);
		dateDialog = new DateDialog(context);
		timeDialog = new TimeDialog(context);
		// setViews must run first, since onClickListeners registers handlers on the widgets it
		// looks up.
		setViews();
		onClickListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_newgame, menu);
		MenuItem item = menu.findItem(R.id.menu_newgame);
		item.setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_newgame:
				addActiveGame();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Steps run in order and stop at the first exception: if building fails nothing is stored, if
	 * storing fails no notification is posted, and in either case the screen stays open and a
	 * short toast shows the exception message.
	 */
	private void addActiveGame() {
		try {
			Game game = buildGame();
			ServiceFactory.getInstance().getActiveGameService(this).AddActiveGame(game);
			createStatusNotification();
			finish();

		} catch (Exception e) {
			String msg = "Failed to add game. " + e.getMessage();
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private Game buildGame() throws Exception {
		Game game;
		// The checkbox only picks the concrete type; every setter below is applied the same way to
		// a Tournament or a CashGame.
		if (cbIsTournament.isChecked()) {
			game = new Tournament();
		} else {
			game = new CashGame();
		}
		// Each setter reads one widget, pairing each spinner with the service list it was filled
		// from; any exception thrown by the builder propagates to addActiveGame.
		return new GameBuilder(this, game, new ActiveGameValidator())
				.SetGameType(spGame, mGameService.GetGameTypeList())
				.SetBuyin(etBuyin)
				.SetLocation(spLocation, mGameService.GetLocationList())
				.SetComment(etcommentbox)
				.SetStartDateTime(btnStartDate, btnStartTime)
				.SetParticipants(etParticipants)
				.SetBlinds(spblinds, mGameService.GetBlindsList())
				.SetIsOnline(cbIsOnline)
				.Build();
	}

	private void onClickListeners() {
		btnAddActiveGametype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh dialog per click, stored in the shared field so the inner handlers can
				// dismiss it.
				dialog = new Dialog(context);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogaddgametype);
				dialog.setTitle(getString(R.string.add_gametype));
				etvoegtoe = dialog.findViewById(R.id.etaddgametype);

				Button dialogButton = dialog.findViewById(R.id.btnaddgametype);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The raw text is stored, but the lookup below uses its trimmed form; the
						// blinds and location dialogs look up the raw text instead.
						String insertItem = etvoegtoe.getText().toString();
						mGameService.AddGameType(insertItem);
						// Rebuilding the adapter first makes the new entry part of the spinner, so
						// its index can be used with setSelection.
						refreshGameTypeAdapter();
						try {
							// indexOf gives -1 when the text is not in the list; any exception
							// from the lookup or selection is swallowed so the dialog is still
							// dismissed.
							int itemPos = mGameService.GetGameTypeList().indexOf(insertItem.trim());
							spGame.setSelection(itemPos);
						} catch (Exception e) {
						}

						dialog.dismiss();
					}
				});

				Button dialogCancelButton = dialog.findViewById(R.id.btncancelgametype);
				dialogCancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// Same flow as the game type dialog, for blinds.
		btnAddNewBlind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog = new Dialog(context);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogaddblinds);
				dialog.setTitle(getString(R.string.blinds));
				etvoegtoe = dialog.findViewById(R.id.etaddblinds);

				Button dialogButton = dialog.findViewById(R.id.btnaddblinds);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String insertItem = etvoegtoe.getText().toString();
						mGameService.AddBlinds(insertItem);
						refreshBlindsAdapter();
						try {
							// Looks up the text exactly as typed, without trimming.
							int itemPos = mGameService.GetBlindsList().indexOf(insertItem);
							spblinds.setSelection(itemPos);
						} catch (Exception e) {

						}

						dialog.dismiss();
					}
				});

				Button dialogCancelButton = dialog.findViewById(R.id.btncancelblinds);
				dialogCancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		btnAddLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog = new Dialog(context);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogaddlocation);
				dialog.setTitle("Locatie toevoegen        ");
				etvoegtoe = dialog.findViewById(R.id.etaddlocation);

				Button dialogButton = dialog.findViewById(R.id.btnaddlocation);
				// if button is clicked, close the custom dialog
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String insertItem = etvoegtoe.getText().toString();
						mGameService.AddLocation(insertItem);
						refreshLocationAdapter();
						try {
							int itemPos = mGameService.GetLocationList().indexOf(insertItem);
							spLocation.setSelection(itemPos);
						} catch (Exception e) {

						}
						dialog.dismiss();
					}
				});

				Button dialogCancelButton = dialog.findViewById(R.id.btncancellocation);
				dialogCancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// Tournaments show the tournament section and hide the blinds table; cash games the
		// reverse.
		cbIsTournament.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llActiveTournament.setVisibility(View.VISIBLE);
					blindsTable.setVisibility(View.GONE);
				} else {
					llActiveTournament.setVisibility(View.GONE);
					blindsTable.setVisibility(View.VISIBLE);
				}
			}
		});

		btnStartDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start date lives on the button itself: setViews writes today's date into its
				// text and SetStartDateTime later receives the button, so the dialog is given the
				// button along with the year, month and day from its own calendar.
				dateDialog.prepareDateDialog(btnStartDate, dateDialog.calendar.get(Calendar.YEAR), dateDialog.calendar.get(Calendar.MONTH), dateDialog.calendar.get(Calendar.DAY_OF_MONTH));

			}
		});

		btnStartTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same arrangement for the start time, opening at the hour and minute of the time
				// dialog's calendar.
				timeDialog.prepareDialog(btnStartTime, timeDialog.calendar.get(Calendar.HOUR_OF_DAY), timeDialog.calendar.get(Calendar.MINUTE));
			}
		});
	}

	private void setViews() {

		spLocation = findViewById(R.id.activespinner1);
		spGame = findViewById(R.id.spactivegame);
		spblinds = findViewById(R.id.spactiveblinds);
		etBuyin = findViewById(R.id.etactivebuyin);
		etParticipants = findViewById(R.id.etactiveparticipants);
		etcommentbox = findViewById(R.id.etActiveCommentBox);
		cbIsTournament = findViewById(R.id.checkbactivetournament);
		cbIsOnline = findViewById(R.id.cbIsOnline);
		btnStartDate = findViewById(R.id.btnactivestartdate);
		btnStartTime = findViewById(R.id.btnactivestarttime);
		btnAddLocation = findViewById(R.id.btnAddLocation);
		btnAddNewBlind = findViewById(R.id.btnActiveAddNewBlind);
		btnAddActiveGametype = findViewById(R.id.btnAddActiveGametype);

		llActiveTournament = findViewById(R.id.tournamentactivelayout);
		// Starts hidden to match the unchecked tournament box, since the change listener only
		// fires on later toggles.
		llActiveTournament.setVisibility(View.GONE);
		blindsTable = findViewById(R.id.activeblindstable);

		//Get current date and time
		cal = Calendar.getInstance();

		DateParser parser = new DateParser(context);
		format = parser.getFormat();

		// Adapters first: setDefaultValues finds preferred values by position in these adapters.
		refreshBlindsAdapter();
		refreshGameTypeAdapter();
		refreshLocationAdapter();
		setDefaultValues();

		etBuyin.setHint(SharedValues.getInstance(this).GetCurrencySymbol());
		// Seeded with the current moment formatted by DateParser, so saving without opening the
		// pickers starts the game now.
		btnStartDate.setText(parser.parseDate(new Date()));
		btnStartTime.setText(parser.parseTime(new Date()));
		format = parser.getFormat();

	}

	/**
	 * Each refresh builds a new adapter over a freshly fetched list and attaches it; the three
	 * refresh methods differ only in list and spinner.
	 */
	private void refreshGameTypeAdapter() {
		gametypeArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mGameService.GetGameTypeList());
		gametypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spGame.setAdapter(gametypeArrayAdapter);
		gametypeArrayAdapter.notifyDataSetChanged();
	}

	private void refreshBlindsAdapter() {
		blindsArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mGameService.GetBlindsList());
		blindsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spblinds.setAdapter(blindsArrayAdapter);
		blindsArrayAdapter.notifyDataSetChanged();
	}

	private void refreshLocationAdapter() {
		locationArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mGameService.GetLocationList());
		locationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLocation.setAdapter(locationArrayAdapter);
		locationArrayAdapter.notifyDataSetChanged();
	}

	/**
	 * Each stored preference is applied only when non-null, and any exception is swallowed so one
	 * failing preference does not stop the others.
	 */
	private void setDefaultValues() {
		String location = SharedValues.getInstance(this).GetPreferredLocation();
		String gametype = SharedValues.getInstance(this).GetPreferredGameType();
		String blinds = SharedValues.getInstance(this).GetPreferredBlinds();
		boolean isonline = SharedValues.getInstance(this).GetPreferredIsOnline();

		if (location != null) {
			try {
				// ArrayAdapter.getPosition returns -1 when the value is absent, for example a
				// preferred location that is not in the current list.
				int spinnerPosition = locationArrayAdapter.getPosition(location);
				spLocation.setSelection(spinnerPosition);
			} catch (Exception e) {
			}
		}

		if (gametype != null) {
			try {
				int spinnerPosition = gametypeArrayAdapter.getPosition(gametype);
				spGame.setSelection(spinnerPosition);
			} catch (Exception e) {
			}
		}

		if (blinds != null) {
			try {
				int spinnerPosition = blindsArrayAdapter.getPosition(blinds);
				spblinds.setSelection(spinnerPosition);
			} catch (Exception e) {
			}
		}

		try {
			cbIsOnline.setChecked(isonline);
		} catch (Exception e) {
		}
	}

	private void createStatusNotification() {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Key checkboxActiveGame defaults to true, so the notification is posted unless that
		// preference has been set to false.
		if (sp.getBoolean("checkboxActiveGame", true)) {
			showNotification(this);
		}
	}

	/**
	 * Tapping opens MainActivity with GoToActiveGame set. The direct PendingIntent set first is
	 * replaced by the TaskStackBuilder one below, so the latter is what the notification uses;
	 * posting under ID 1 replaces any earlier notification with that ID.
	 */
	public void showNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("GoToActiveGame", true);
		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String channelId = "channel-01";
		String channelName = "Channel Name";
		// Channels exist only from API 26, where a notification without a registered channel is
		// not shown; creating an existing channel ID again does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notChannel = new NotificationChannel(channelId, channelName, importance);
			nm.createNotificationChannel(notChannel);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.drawable.icon_notification)
				.setTicker("Active game started")
				.setContentTitle("Poker Manager")
				.setContentText("Active game started")
				.setContentIntent(intent)
				.setAutoCancel(true);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(notificationIntent);
		// FLAG_UPDATE_CURRENT with request code 0 lets a later call refresh the extras of an
		// existing matching PendingIntent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);
		nm.notify(1, builder.build());
	}

	/**
	 * Posts under the same ID 1 as showNotification, so whichever is posted last replaces the
	 * other; its tap target is MainActivity with the GoToActiveGame extra.
	 */
	private void createNotification() {
		String text = getString(R.string.activegameNotification);
		String text2 = getString(R.string.activegameNotification2);
		Intent notificationIntent = new Intent(this, com.galvedex.main.MainActivity.class);
		notificationIntent.putExtra("GoToActiveGame", true);
		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String channelId = "my_channel_01";
		String channelName = getString(R.string.app_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
		}

		NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.drawable.icon_notification)
				.setTicker("Active game started")
				.setContentTitle("Poker Manager")
				.setContentText("Active game started")
				.setContentIntent(intent)
				.setAutoCancel(true);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(1, notification.build());
	}
}
