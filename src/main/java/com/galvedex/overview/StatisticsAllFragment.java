/*
 * Shows the summary statistics for the fragment's full game list and opens the detailed statistics
 * screen on request. The owner hands over a list through RefreshContent. startCalculations then
 * writes profit, averages, best location and game type, play time, the date range and the three
 * best results into views that onCreateView binds. onCreateView runs startCalculations as soon as
 * the views exist. Later refreshes go through RefreshCalculations in the base class.
 */
package com.galvedex.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbedex.game.GameList;
import com.dorririx.RoundTwoDecimalsConverter;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

/**
 * Fragment with all statistics
 *
 */
public class StatisticsAllFragment extends StatisticsBaseFragment implements IFilterable
{
	private View vwIntroText;
	private Button btnClose;
	private Button btnAddGame;

	/**
	 * Public no-argument constructor the framework uses when it re-creates the fragment; callers
	 * create instances through newInstance.
	 */
	public StatisticsAllFragment() {
	}

	/**
	 * The title is set directly on the instance rather than through an arguments bundle, so it
	 * lives only in this object; GetTitle returns it.
	 */
	public static StatisticsAllFragment newInstance(String pTitle)
	{
		StatisticsAllFragment fragment = new StatisticsAllFragment();
        fragment.mTitle = pTitle;

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		// A retained instance keeps mGameList and mTitle when the activity is re-created after a
		// configuration change.
		setRetainInstance(true);
		
		// The null check keeps a list that RefreshContent may already have assigned before
		// onCreate ran.
		if(mGameList == null)
		{
			mGameList = new GameList();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained instance comes back here with the new activity.
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_statistics_all, container, false);

		mTxtvProfit = rootView.findViewById(R.id.profit);
		mTxtvAverageProfit = rootView.findViewById(R.id.average);
		mTxtvBestLocation = rootView.findViewById(R.id.bestlocation);
		mTxtvAverageHourLoan = rootView.findViewById(R.id.averagehourloan);
		mTxtvBestGameType = rootView.findViewById(R.id.bestgametype);
		mTxtvTotalGameTime = rootView.findViewById(R.id.totalGameTime);
		mTxtvBestGameTypePerHour = rootView.findViewById(R.id.best_gametype_hour);
		mTxtvBestLocationPerHour = rootView.findViewById(R.id.best_location_hour);
		mTxtvFirstPlace = rootView.findViewById(R.id.firstplace);
		mTxtvSecondPlace = rootView.findViewById(R.id.secondplace);
		mTxtvThirdPlace = rootView.findViewById(R.id.thirdplace);
		mTxtvStatisticsStartDate = rootView.findViewById(R.id.txtvStatisticsStartDate);
		mTxtvStatisticsEndDate = rootView.findViewById(R.id.txtvStatisticsEndDate);


		// Clicks go to StatisticsBaseFragment.onClick, which either opens MoreStatistics or shows
		// the no-sessions dialog.
		rootView.findViewById(R.id.btnMoreStats).setOnClickListener(this);

		// Runs right after all views are bound, because startCalculations writes into every one of
		// them.
		startCalculations();

		return rootView;
	}


	@Override
	protected void startCalculations()
	{
		// A non-empty list fills each view from CalculationService; an empty one resets every view
		// to zero or a no-data text.
		if(mGameList.size() > 0)
		{
			mTxtvStatisticsStartDate.setText(getActivity().getString(R.string.first_date) + " " + CalculationService.GetFirstDate(mGameList, context));
			mTxtvStatisticsEndDate.setText(getActivity().getString(R.string.last_date) + " " + CalculationService.GetLastDate(mGameList, context));
			// The rounded total is followed by the game count, so a list of three games shows the
			// total and then " (3x)".
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList),context) + " (" + mGameList.size() + "x)");
			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getAverage(mGameList),context));
			mTxtvBestLocation.setText(CalculationService.getBestLocation(mGameList));
			mTxtvBestGameType.setText(CalculationService.getBestGameType(mGameList));
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList),context));
			mTxtvTotalGameTime.setText(CalculationService.getTotalPlayTime(mGameList, context));
			mTxtvBestGameTypePerHour.setText(CalculationService.getBestGameTypeinMoneyanHour(mGameList));
			mTxtvBestLocationPerHour.setText(CalculationService.getBestLocationperHour(mGameList));

			// get(0) relies on getGamesBestFirst returning at least one game for a non-empty list.
			mBestGameList = CalculationService.getGamesBestFirst(mGameList);

			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(0).getProfit(),context));
			
			// Second and third place default to "-" and are overwritten only when the ranked list
			// is long enough; with two games, third place keeps "-".
			mTxtvSecondPlace.setText("-");
			mTxtvThirdPlace.setText("-");
			
			if(mBestGameList.size() > 1)
				mTxtvSecondPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(1).getProfit(),context));
			
			if(mBestGameList.size() > 2)
				mTxtvThirdPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(2).getProfit(),context));
		}
		else
		{
			mTxtvStatisticsStartDate.setText(getActivity().getString(R.string.no_data));
			mTxtvStatisticsEndDate.setText(getActivity().getString(R.string.no_data));
			// With no games all three places show a rounded zero, unlike the "-" that a short
			// non-empty list leaves.
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvBestLocation.setText("no data");
			mTxtvBestGameType.setText("no data");
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvTotalGameTime.setText("0 min");
			mTxtvBestGameTypePerHour.setText("no data");
			mTxtvBestLocationPerHour.setText("no data");
			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvSecondPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvThirdPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
		}
	}

	private void hideIntroView()
	{
		// Stores the intro flag in SharedValues; isShowIntroView reads the same flag and negates
		// it.
		SharedValues.getInstance(getContext()).SetHideIntroView(true);
	}

	private boolean isShowIntroView()
	{
		return !SharedValues.getInstance(getContext()).GetHideIntroView();
	}

	@Override
	public void RefreshContent(GameList pGameList)
	{
		// Only the list reference changes; the views keep their old values until startCalculations
		// runs again, through onCreateView or RefreshCalculations.
		mGameList = pGameList;
	}
}
