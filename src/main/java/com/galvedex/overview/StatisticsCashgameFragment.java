/*
 * Shows the summary statistics for cash games only, and adds a best-blinds value to the base set.
 * RefreshContent keeps only the part of the given list returned by GetGameList(CashGame.class).
 * startCalculations fills the views that onCreateView binds. onCreateView does not compute
 * anything itself, so the values appear only once startCalculations runs, for example through
 * RefreshCalculations. The "more statistics" button is handled by the base class with the same
 * narrowed list.
 */
package com.galvedex.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.game.CashGame;
import com.welbedex.game.GameList;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

/**
 * Fragment with all statistics regarding cashgames
 *
 */
public class StatisticsCashgameFragment extends StatisticsBaseFragment implements IFilterable
{
	/**
	 * View for the best blinds, which only this subclass binds and fills.
	 */
	private TextView mTxtvBestBlinds;

	/**
	 * Public no-argument constructor the framework uses when it re-creates the fragment; callers
	 * use newInstance.
	 */
	public StatisticsCashgameFragment() {
	}

	public static StatisticsCashgameFragment newInstance(String pTitle)
	{
		StatisticsCashgameFragment fragment = new StatisticsCashgameFragment();
		// The title is kept only on the instance, not in an arguments bundle; GetTitle returns it.
		fragment.mTitle = pTitle;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		// A retained instance keeps its cash-game list and title when the activity is re-created.
		setRetainInstance(true);
		
		// The null check keeps a list that RefreshContent may have assigned before onCreate ran.
		if(mGameList == null)
		{
			mGameList = new GameList();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained instance comes back here with the new activity.
		context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_statistics_cashgame, container, false);

		mTxtvProfit = rootView.findViewById(R.id.profit);
		mTxtvAverageProfit = rootView.findViewById(R.id.average);
		mTxtvBestLocation = rootView.findViewById(R.id.bestlocation);
		mTxtvAverageHourLoan = rootView.findViewById(R.id.averagehourloan);
		mTxtvBestGameType = rootView.findViewById(R.id.bestgametype);
		mTxtvBestBlinds = rootView.findViewById(R.id.txtvBestBlinds);
		mTxtvTotalGameTime = rootView.findViewById(R.id.totalGameTime);
		mTxtvBestGameTypePerHour = rootView.findViewById(R.id.best_gametype_hour);
		mTxtvBestLocationPerHour = rootView.findViewById(R.id.best_location_hour);
		mTxtvStatisticsStartDate = rootView.findViewById(R.id.txtvStatisticsStartDate);
		mTxtvStatisticsEndDate = rootView.findViewById(R.id.txtvStatisticsEndDate);
		mTxtvFirstPlace = rootView.findViewById(R.id.firstplace);
		mTxtvSecondPlace = rootView.findViewById(R.id.secondplace);
		mTxtvThirdPlace = rootView.findViewById(R.id.thirdplace);

		// Clicks go to StatisticsBaseFragment.onClick, which receives this fragment's cash-game
		// list.
		rootView.findViewById(R.id.btnMoreStats).setOnClickListener(this);

		// Unlike StatisticsAllFragment, no calculation runs here; the views keep their layout text
		// until startCalculations is called.
		return rootView;
	}

	@Override
	protected void startCalculations()
	{
		// A non-empty list fills each view; an empty one resets every view, including best blinds,
		// to zero or a no-data text.
		if(mGameList.size() > 0)
		{
			mTxtvStatisticsStartDate.setText(getActivity().getString(R.string.first_date) + " " + CalculationService.GetFirstDate(mGameList, context));
			mTxtvStatisticsEndDate.setText(getActivity().getString(R.string.last_date) + " " + CalculationService.GetLastDate(mGameList, context));
			// The rounded total is followed by the game count, so three cash games show the total
			// and then " (3x)".
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList),context) + " (" + mGameList.size() + "x)");
			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getAverage(mGameList),context));
			mTxtvBestLocation.setText(CalculationService.getBestLocation(mGameList));
			mTxtvBestGameType.setText(CalculationService.getBestGameType(mGameList));
			// Best blinds are computed over GetCashGameList of the stored list, while the other
			// statistics take the list itself.
			mTxtvBestBlinds.setText(CalculationService.getBestBlinds(mGameList.GetCashGameList()));
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList),context));
			mTxtvTotalGameTime.setText(CalculationService.getTotalPlayTime(mGameList, getActivity()));
			mTxtvBestGameTypePerHour.setText(CalculationService.getBestGameTypeinMoneyanHour(mGameList));
			mTxtvBestLocationPerHour.setText(CalculationService.getBestLocationperHour(mGameList));

			// get(0) below relies on getGamesBestFirst returning at least one game for a non-empty
			// list.
			mBestGameList = CalculationService.getGamesBestFirst(mGameList);

			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(0).getProfit(),context));

			// Second and third place default to "-" and change only if the ranked list is long
			// enough; a single game leaves both as "-".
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
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvBestLocation.setText("no data");
			mTxtvBestGameType.setText("no data");
			mTxtvBestBlinds.setText("no data");
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvTotalGameTime.setText("0 min");
			mTxtvBestGameTypePerHour.setText("no data");
			mTxtvBestLocationPerHour.setText("no data");
			// With no games all three places show a rounded zero rather than "-".
			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvSecondPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
			mTxtvThirdPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0,context));
		}
	}

	@Override
	public void RefreshContent(GameList pGameList)
	{
		// Stores what GetGameList(CashGame.class) returns for the given list, so every statistic
		// here and in MoreStatistics covers cash games only; the views stay unchanged until the
		// next startCalculations.
		mGameList = pGameList.GetGameList(CashGame.class);
	}
}
