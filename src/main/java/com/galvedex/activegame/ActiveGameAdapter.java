/*
 * Binds each Game in a shared list to a row that shows its name, start time, location, buy-in,
 * blinds or "Tournament", elapsed time and a pause icon. Row controls call the active game
 * service: pause toggles the game and then refreshes pauses for the whole list, end game ends it,
 * and more options opens a dialog for comment, rebuy or delete. The adapter keeps the same
 * ArrayList it hands to ArrayAdapter, so removing a deleted game from it and calling
 * notifyDataSetChanged drops that row. Elapsed time is recomputed on every getView, so each redraw
 * shows a fresh value.
 */
package com.galvedex.activegame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;
import com.welbedex.game.Tournament;
import com.dorririx.DateParser;
import com.dorririx.RoundTwoDecimalsConverter;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.privelin.activegame.IActiveGameService;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class ActiveGameAdapter extends ArrayAdapter<Game> {

	/**
	 * Used for strings, dialogs, toasts and the night mode lookup.
	 */
	private Context context;
	/**
	 * Obtained once in the constructor and used for pause, end, comment and rebuy, while delete
	 * and the paused-row lookup call the factory again.
	 */
	private IActiveGameService activeGameService;
	/**
	 * The same list passed to super, so changes to it change what the adapter shows.
	 */
	private ArrayList<Game> gameList;
	private DateParser dateParser;

	public ActiveGameAdapter(Context aContext, ArrayList<Game> games) {
		super(aContext, R.layout.listitem_activegame, games);
		this.context = aContext;
		gameList = games;
		dateParser = new DateParser(aContext);
		activeGameService = ServiceFactory.getInstance().getActiveGameService(aContext);
	}

	/**
	 * Reuses convertView when given and inflates the row layout only when it is null; a null game
	 * at the position leaves the row unbound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.listitem_activegame, null);
		}

		final Game lSelectedGame = gameList.get(position);

		if (lSelectedGame != null) {
			TextView name = convertView.findViewById(R.id.activerowgame);
			TextView date = convertView.findViewById(R.id.activerowdate);
			TextView location = convertView.findViewById(R.id.activerowlocation);
			TextView buyin = convertView.findViewById(R.id.activerowbuyin);
			TextView elapsedtime = (TextView) convertView
					.findViewById(R.id.activerowelapsedtime);
			TextView blinds = convertView.findViewById(R.id.activerowblinds);
			TextView moreOptions = convertView.findViewById(R.id.txtvMoreOptions);
			TextView endGame = convertView.findViewById(R.id.txtvEndGame);
			final ImageView lPauseStateImage = convertView.findViewById(R.id.playstate_icon);
			final TextView lPauseGameButton = convertView.findViewById(R.id.txtvPauseGame);

			name.setText(lSelectedGame.getName());
			date.setText(dateParser.parseDateTime(lSelectedGame.getStartDate()));
			location.setText(lSelectedGame.getLocation());
			// The buy-in is rounded to two decimals and " | " is appended as a separator before
			// the blinds text.
			buyin.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(
					lSelectedGame.getBuyin(), context) + " | ");
			
			// Tournament games show a fixed label instead of blinds.
			if (lSelectedGame instanceof Tournament) {
				blinds.setText("Tournament");				
			}
			else {
				blinds.setText("Blinds: " + lSelectedGame.getBlinds());				
			}

		// A flag value of 1 means paused; the active pause is then passed in so elapsed time
		// accounts for the pause still open. If fetching it throws, the row falls back to the
		// running state.
		if(lSelectedGame.getIsPaused() == 1) {
			try {
				IActiveGameService lActiveGameService = ServiceFactory.getInstance().getActiveGameService(context);
				Pause lActivePause = lActiveGameService.GetActivePause(lSelectedGame);
				lSelectedGame.setElapsedTime(lSelectedGame.getPauseList(), lActivePause);
				lPauseStateImage.setImageResource(R.drawable.ic_pause_black_48dp);
				changeImageViewColor(lPauseStateImage);
				lPauseGameButton.setText("RESUME");
			}
			catch(Exception e)
			{
				// Resets the flag on the in-memory game only; no service call is made here.
				lSelectedGame.setIsPaused(0);
				lSelectedGame.setElapsedTime(lSelectedGame.getPauseList());
				lPauseStateImage.setImageResource(R.drawable.ic_play_arrow_black_48dp);
				changeImageViewColor(lPauseStateImage);
				lPauseGameButton.setText(R.string.active_game_pause);
			}
		}
		else
		{
			lSelectedGame.setElapsedTime(lSelectedGame.getPauseList());
			lPauseStateImage.setImageResource(R.drawable.ic_play_arrow_black_48dp);
			changeImageViewColor(lPauseStateImage);
			lPauseGameButton.setText(R.string.active_game_pause);
		}

		// Listeners are replaced on every bind, so a recycled row acts on the game now at its
		// position.
		endGame.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					endGame(lSelectedGame);

				}
			});

			// After toggling, the flag is read back so the icon and label update at once instead
			// of waiting for the next redraw.
			lPauseGameButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pauseGame(lSelectedGame);

					if(lSelectedGame.getIsPaused() == 1) {
						lPauseStateImage.setImageResource(R.drawable.ic_pause_black_48dp);
						changeImageViewColor(lPauseStateImage);
						lPauseGameButton.setText("Resume");
					} else {
						lPauseStateImage.setImageResource(R.drawable.ic_play_arrow_black_48dp);
						changeImageViewColor(lPauseStateImage);
						lPauseGameButton.setText(R.string.active_game_pause);
					}

				}
			});

			moreOptions.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							showMoreOptions(lSelectedGame);
						}
					});

			// Set last, after setElapsedTime in the branches above has updated the value.
			elapsedtime.setText(lSelectedGame.getElapsedTime());
		}

		return convertView;
	}

	/**
	 * The refresh runs after the toggle, so it sees this game's new pause state along with the
	 * rest of the list.
	 */
	private void pauseGame(Game aGame) {
		activeGameService.TogglePauseGame(aGame);
		activeGameService.RefreshActiveGamePauses(gameList);
	}
	
	/**
	 * Only delegates to the service; the adapter's own list is left unchanged here.
	 */
	private void endGame(Game aGame) {
		activeGameService.EndActiveGame(aGame);
	}

/**
 * Shows a three-item menu; the chosen item is dispatched by comparing its text to the same string
 * resources, not by index.
 */
private void showMoreOptions(final Game lGame) {
	final CharSequence[] items = { context.getString(R.string.comment), context.getString(R.string.rebuy), context.getString(R.string.delete) };

	AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
	builder.setTitle("Options");
	builder.setItems(items, new DialogInterface.OnClickListener() {
		// Shared by whichever sub-dialog was opened last; the inner button listeners read them
		// when clicked.
		private Dialog dialog;
		private EditText etvoegtoe;

		public void onClick(DialogInterface dialogInterface, int item) {
			if (context.getString(R.string.comment).equals(items[item])) {
				dialog = new Dialog(context);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogaddcomment);
				dialog.setTitle(context.getString(R.string.comment));

				etvoegtoe = dialog.findViewById(R.id.etaddcomment);
				// Prefilled so the user edits the existing comment rather than replacing it blind.
				etvoegtoe.setText(lGame.getComment());
				Button btnOK = dialog.findViewById(R.id.btnaddcomment);
				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The comment is stored on the game and persisted through the service
						// before the dialog closes.
						lGame.setComment(etvoegtoe.getText().toString());
						activeGameService.UpdateActiveGame(lGame);
						dialog.dismiss();
					}
				});

				Button btnCancel = dialog.findViewById(R.id.btncancelcomment);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (context.getString(R.string.delete).equals(items[item])) {
				String warningText = context.getString(R.string.delete_warning);
				
				// Deletion happens only on the positive button; the negative button just
				// dismisses.
				new MaterialDialog.Builder(context).title(context.getString(R.string.delete)).content(warningText).positiveText("OK").negativeText("Cancel")
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
								// The game is deleted in the service, removed from the shared list
								// and the adapter is notified so the row disappears, then a toast
								// confirms it.
								ServiceFactory.getInstance().getActiveGameService(context).DeleteActiveGame(lGame);
								gameList.remove(lGame);
								notifyDataSetChanged();	
								Toast.makeText(context.getApplicationContext(), context.getString(R.string.delete_singlegame), Toast.LENGTH_SHORT).show();
							}
						}).onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
							}
						}).show();
				
			} else if (context.getString(R.string.rebuy).equals(items[item])) {
				dialog = new Dialog(context);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogrebuy);
				dialog.setTitle(context.getString(R.string.rebuy));

				etvoegtoe = dialog.findViewById(R.id.etaddrebuy);
				Button btnOK = dialog.findViewById(R.id.btnaddrebuy);
				
				btnOK.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							// Non-numeric or empty input throws here, so the catch below shows an
							// error toast and keeps the dialog open.
							Double rebuyAmount = Double.parseDouble(etvoegtoe.getText().toString());
							// A negative rebuy is allowed while the total stays above zero: with a
							// buy-in of 20, a rebuy of -5 gives 15 and is saved, while -20 gives 0
							// and is rejected with a toast.
							if(rebuyAmount + lGame.getBuyin() > 0) {
								Double newBuyin = (rebuyAmount + lGame.getBuyin());
								lGame.setBuyin(newBuyin);
								activeGameService.UpdateActiveGame(lGame);
							} else {
								Toast.makeText(context, "Buy-in cannot be a negative number", Toast.LENGTH_SHORT).show();
							}

							// Reached for any parsed number, so a rejected total also closes the
							// dialog.
							dialog.dismiss();
						} catch (Exception e) {
							String errorText = context.getString(R.string.rebuy_error);
							Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
						}
					}
				});

				Button btnCancel = dialog.findViewById(R.id.btncancelrebuy);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	});
	AlertDialog alert = builder.create();
	alert.show();
	}

	/**
	 * Applies a white tint only when night mode is active and sets no filter otherwise.
	 */
	private void changeImageViewColor(ImageView aImageView) {
		SharedValues lSharedValues = SharedValues.getInstance(context);
		if(lSharedValues.GetIsNightModeActive())
		{
			aImageView.setColorFilter(Color.parseColor("#FFFFFF"));
		}
	}
}
