/*
 * Shared base for the statistics fragments. It holds the game list, the title and the summary
 * views that each subclass binds and fills in its own startCalculations. The base handles the
 * "more statistics" button and hands the list on to MoreStatistics through the game service.
 * RefreshCalculations is the guarded entry point for recomputing.
 */
package com.galvedex.overview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public abstract class StatisticsBaseFragment extends Fragment implements IFilterable, View.OnClickListener {
    protected String mTitle;
    protected GameList mGameList;

    protected Context context;


    protected TextView mTxtvProfit;
    protected TextView mTxtvAverageProfit;
    protected TextView mTxtvBestLocation;
    protected TextView mTxtvAverageHourLoan;
    protected TextView mTxtvBestGameType;
    protected TextView mTxtvTotalGameTime;
    protected TextView mTxtvBestGameTypePerHour;
    protected TextView mTxtvBestLocationPerHour;
    protected TextView mTxtvFirstPlace;
    protected TextView mTxtvSecondPlace;
    protected TextView mTxtvThirdPlace;
    protected TextView mTxtvStatisticsStartDate;
    protected TextView mTxtvStatisticsEndDate;

    protected ArrayList<Game> mBestGameList;

    protected CardView mMoreInformationView;

    /**
     * Fills the shared views from mGameList; a subclass must bind those views in onCreateView
     * before this can succeed.
     */
    protected abstract void startCalculations();

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.btnMoreStats) {

            // A null or empty list shows a dialog instead of opening a statistics screen that has
            // no games.
            if (null == mGameList || mGameList.size() <= 0) {
                new AlertDialog.Builder(getActivity(), R.style.DialogStyle)
                        .setTitle("No sessions").
                        setMessage("Please add a session first by pressing the '+' icon")
                        .setCancelable(true)
                        .setPositiveButton("Cancel", (DialogInterface dialog, int which) ->
                        {
                        })
                        .show();
            } else {
                // The list must be stored before startActivity because MoreStatistics reads it
                // back in its onCreate.
                ServiceFactory.getInstance().getGameService(getActivity()).SetMoreStatisticsList(mGameList);

                startActivity(new Intent(this.getActivity(), MoreStatistics.class));
            }
        }
    }

    /**
     * Returns the fragment's own list object rather than a copy, so changes made by a caller show
     * up here.
     */
    public ArrayList<Game> GetGameList() {
        return mGameList;
    }

    public String GetTitle() {
        return mTitle;
    }

    /**
     * Any exception from startCalculations, for example when the views are not bound yet, is
     * dropped, so the refresh does nothing instead of crashing.
     */
    public void RefreshCalculations() {
        try {
            startCalculations();
        } catch (Exception e) {

        }
    }
}
