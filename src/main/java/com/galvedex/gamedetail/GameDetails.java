/*
 * Shows one game's details: onCreate binds the views with ButterKnife and takes the Game passed as
 * the "game" extra, and each onResume reloads that game by id before setText fills the screen.
 * setText rounds amounts to two decimals, derives hourly money and differences through
 * CalculationService, and shows either tournament or cash-game rows. The menu's edit item reopens
 * NewGame with the game; delete confirms in a dialog, then DeleteTask removes the game in the
 * background and closes the screen.
 */
package com.galvedex.gamedetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;
import com.google.android.material.snackbar.Snackbar;
import com.dorririx.DateParser;
import com.dorririx.RoundTwoDecimalsConverter;
import com.mikepenz.iconics.view.IconicsImageView;
import com.renritor.R;
import com.galvedex.newgame.NewGame;
import com.privelin.calculation.CalculationService;
import com.privelin.factory.ServiceFactory;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class GameDetails extends AppCompatActivity {
    /**
     * Starts as the extra from the intent and is replaced on every onResume by the service's copy
     * for its id, so only the extra's id matters after that.
     */
    private Game mGame;

    private DateParser mDateParser;

    /**
     * Filled by ButterKnife.bind in onCreate; every field below stays null until then and is
     * looked up by the R.id in its annotation.
     */
    @BindView(R.id.sggame)
    TextView mTxtvGame;
    @BindView(R.id.sgbuyin)
    TextView mTxtvBuyin;
    @BindView(R.id.sgresult)
    TextView mTxtvResult;
    @BindView(R.id.sgprofit)
    TextView mTxtvProfit;
    @BindView(R.id.sgstartdate)
    TextView mTxtvStart;
    @BindView(R.id.sgenddate)
    TextView mTxtvEnd;
    @BindView(R.id.sglocation)
    TextView mTxtvLocation;

    @BindView(R.id.sgtournamentparticipants)
    TextView mTxtvParticipants;
    @BindView(R.id.sgtournamentendposition)
    TextView mTxtvEndPosition;
    @BindView(R.id.sghoureloan)
    TextView mTxtvHoureLoan;
    @BindView(R.id.sgdiffaverage)
    TextView mTxtvDiff;
    @BindView(R.id.sgdiffaverageloc)
    TextView mTxtvDiffLoc;
    @BindView(R.id.sgaverageendposition)
    TextView mTxtvAverageEndPosition;
    @BindView(R.id.commenttext)
    TextView mTxtvComment;
    @BindView(R.id.txtvpause)
    TextView mTxtvPause;
    @BindView(R.id.txtvblinds)
    TextView mTxtvBlinds;
    @BindView(R.id.imgGameType)
    ImageView mImageView;

    @BindView(R.id.vSingleGameBlinds)
    View mVBlinds;
    @BindView(R.id.vSingleGameParticipants)
    View mVParticipants;
    @BindView(R.id.vSingleGameEndPosition)
    View mVEndPosition;

    @BindView(R.id.rlSingleGameBlinds)
    RelativeLayout mRlBlindsView;
    @BindView(R.id.rlSingleGameParticipants)
    RelativeLayout mRlParticipantsView;
    @BindView(R.id.rlSingleGameEndPosition)
    RelativeLayout mRlEndPositionView;
    @BindView(R.id.rlAvgEndPosition)
    RelativeLayout mAvgEndPosition;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordiantorLayout;

    @BindView(R.id.singlegame_progressbar)
    SmoothProgressBar mProgressBar;

    @BindView(R.id.icOnlineGame)
    IconicsImageView mIcOnlineGame;

    /**
     * Holds this activity so onResume and DeleteTask can ask ServiceFactory for the game service.
     */
    private Context mContext;

    private Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlegame);
        // Binding must follow setContentView, because the lookups search the layout that call
        // inflated.
        ButterKnife.bind(this);

        ActionBar lActionBar = getSupportActionBar();
        lActionBar.setDisplayHomeAsUpEnabled(true);
        lActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        mContext = this;

        mDateParser = new DateParser(this);

        Intent i = getIntent();
        // The caller must put a Serializable Game under "game"; without it mGame is null and the
        // reload in onResume throws.
        mGame = (Game) i.getSerializableExtra("game");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume makes changes saved from NewGame appear when the user comes
        // back from editing.
        mGame = ServiceFactory.getInstance().getGameService(mContext).GetGame(mGame.getId());

        setText();
    }

    /**
     * Writes mGame into the bound views and picks tournament or cash-game rows; it runs again on
     * each onResume.
     */
    private void setText() {
        Double lBuyin = mGame.getBuyin();
        Double lResult = mGame.getResult();
        Double lProfit = mGame.getProfit();

        mTxtvGame.setText(mGame.getName());
        mTxtvBuyin.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(lBuyin, this));
        mTxtvResult.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(lResult, this));
        mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(lProfit, this));
        mTxtvStart.setText(mDateParser.parseDateTime(mGame.getStartDate()));
        mTxtvEnd.setText(mDateParser.parseDateTime(mGame.getEndDate()));
        mTxtvLocation.setText(mGame.getLocation());

        // Hourly money is computed from start, end, pause and profit, then rounded like the other
        // amounts.
        mTxtvHoureLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(
                CalculationService.getHourMoney(
                        mGame.getStartDate(),
                        mGame.getEndDate(),
                        mGame.getPause(),
                        mGame.getProfit()), this));
        mTxtvDiff.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(
                CalculationService.getDifference(
                        this,
                        mGame.getProfit()), this));

        mTxtvDiffLoc.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(
                CalculationService.getDifferenceByLocation(
                        this,
                        mGame.getLocation(),
                        mGame.getProfit()), this));

        mTxtvPause.setText(CalculationService.getTotalPauseTime(this, mGame));

        // Every game that isn't a Tournament is cast to CashGame, so any other Game subclass would
        // throw ClassCastException here.
        if (mGame instanceof Tournament) {
            Tournament lTGame = (Tournament) mGame;
            mTxtvParticipants.setText(Integer.toString(lTGame.getParticipants()));
            mTxtvEndPosition.setText(Integer.toString(lTGame.getEndPosition()));
            mTxtvAverageEndPosition.setText(CalculationService.getSingleTournamentWinningPercentage(lTGame) + " %");
            // Tournaments have no blinds, so the blinds row and its accompanying view are hidden.
            hideBlindInformation();

            mImageView.setImageResource(R.drawable.icon_tournament);

        } else {
            CashGame lCashgame = (CashGame) mGame;
            // A null blinds string makes the calls below throw; the catch then shows "-".
            try {
                if (!(lCashgame.getBlinds().matches("") && lCashgame.getBlinds().equals(null))) {
                    mTxtvBlinds.setText(lCashgame.getBlinds());
                    hideTournamentInformation();
                } else {
                    mTxtvBlinds.setText("-");
                }
            } catch (Exception e) {
                mTxtvBlinds.setText("-");
            }

            mImageView.setImageResource(R.drawable.icon_cashgame);
        }

        // An empty comment shows "-", since matches("") is true only for the empty string; a null
        // comment throws and also ends at "-".
        try {
            if (!mGame.getComment().matches("")) {
                mTxtvComment.setText(mGame.getComment());
            } else {
                mTxtvComment.setText("-");
            }
        } catch (Exception e) {
            mTxtvComment.setText("-");
        }

        // The icon is only ever hidden here, never re-shown, so an online game relies on the
        // layout making it visible.
        if(!mGame.getIsOnline()){
            mIcOnlineGame.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current mGame to NewGame; when that screen closes, onResume reloads the game so
     * edits show here.
     */
    private void editGame() {
        Intent i = new Intent(this, NewGame.class);
        i.putExtra("game", mGame);
        i.putExtra("gameid", 1);
        startActivity(i);
    }

    /**
     * Asks for confirmation first; only the positive button starts DeleteTask, the negative one
     * just closes the dialog.
     */
    private void deleteGame() {
        new MaterialDialog.Builder(this)
                .title(getApplicationContext().getString(R.string.delete))
                .content(getString(R.string.delete_warning))
                .positiveText("OK")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        GameDetails.DeleteTask dt = new GameDetails.DeleteTask();
                        dt.execute();

                        // The snackbar appears right after the task starts, before the deletion
                        // has finished in the background.
                        Snackbar.make(mCoordiantorLayout, R.string.delete_singlegame, Snackbar.LENGTH_SHORT).show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void hideBlindInformation() {
        mRlBlindsView.setVisibility(View.GONE);
        mVBlinds.setVisibility(View.GONE);
    }

    /**
     * Hides the participant, end-position and average end-position rows, used for cash games whose
     * blinds are shown.
     */
    private void hideTournamentInformation() {
        mRlParticipantsView.setVisibility(View.GONE);
        mVParticipants.setVisibility(View.GONE);
        mRlEndPositionView.setVisibility(View.GONE);
        mVEndPosition.setVisibility(View.GONE);
        mAvgEndPosition.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_singlegame, menu);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every id, so unhandled items are also reported as consumed; home finishes
     * this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                editGame();
                break;
            case R.id.menu_delete:
                deleteGame();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Returning true keeps the menu shown; super is not called.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Deletes mGame off the main thread: onPreExecute shows the progress bar, doInBackground
     * removes the game through the game service, and onPostExecute hides the bar, shows a toast
     * and finishes; it reads mGame and mContext from the enclosing activity.
     */
    private class DeleteTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The params are ignored and null is returned; only the call to the game service
            // matters.
            ServiceFactory.getInstance().getGameService(mContext).DeleteGame(mGame);

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.delete_singlegame), Toast.LENGTH_SHORT).show();
            // Finishing closes the detail screen, since the game it shows has just been removed.
            finish();
        }
    }
}
