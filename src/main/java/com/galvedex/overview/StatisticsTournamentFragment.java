/*
 * Shows summary statistics for the tournament games within the list that the statistics pager
 * passes in. RefreshContent narrows the list to Tournament entries and, while the fragment is
 * attached to an activity, refills the views at once through startCalculations. The views are
 * bound in onCreateView, and startCalculations writes to them without null checks. Besides the
 * figures shared with the other pages, it shows a standard deviation and a tournament winning
 * percentage taken from the tournament list. The instance is retained, so context is refreshed
 * when a new view is created.
 */
package com.galvedex.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.game.GameList;
import com.welbedex.game.Tournament;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

public class StatisticsTournamentFragment extends StatisticsBaseFragment implements IFilterable
{
	/**
	 * Tournament-only views, bound in onCreateView and cleared to "no data" when the list is
	 * empty.
	 */
	private TextView mTxtvStandardDeviation;
	private TextView mTxtvWinningPercentage;

	/**
	 * The title is stored in the inherited mTitle field, and the pager uses GetTitle for the tab
	 * label.
	 */
	public static StatisticsTournamentFragment newInstance(String aTitle)
	{
		StatisticsTournamentFragment f = new StatisticsTournamentFragment();
		f.mTitle = aTitle;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();

		// The fragment is retained across configuration changes, so mGameList survives and
		// onCreate is not called again.
		setRetainInstance(true);

		// Keeps a list already set by RefreshContent, and creates an empty one only when none
		// exists, so startCalculations never sees null.
		if (mGameList == null)
		{
			mGameList = new GameList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A retained instance comes back here with the new activity.
		context = getActivity();
		// The third argument is false because the ViewPager adds the view to its own hierarchy.
		View view = inflater.inflate(R.layout.fragment_statistics_tournament, container, false);

		this.mTxtvProfit = view.findViewById(R.id.profit);
		this.mTxtvAverageProfit = view.findViewById(R.id.average);
		this.mTxtvBestLocation = view.findViewById(R.id.bestlocation);
		this.mTxtvAverageHourLoan = view.findViewById(R.id.averagehourloan);
		this.mTxtvBestGameType = view.findViewById(R.id.bestgametype);
		this.mTxtvStandardDeviation = view.findViewById(R.id.standardDeviation);
		this.mTxtvTotalGameTime = view.findViewById(R.id.totalGameTime);
		this.mTxtvWinningPercentage = view.findViewById(R.id.averagepercentagetournament);

		this.mTxtvBestGameTypePerHour = view.findViewById(R.id.best_gametype_hour);
		this.mTxtvBestLocationPerHour = view.findViewById(R.id.best_location_hour);
		this.mTxtvStatisticsStartDate = view.findViewById(R.id.txtvStatisticsStartDate);
		this.mTxtvStatisticsEndDate = view.findViewById(R.id.txtvStatisticsEndDate);

		this.mTxtvFirstPlace = view.findViewById(R.id.firstplace);
		this.mTxtvSecondPlace = view.findViewById(R.id.secondplace);
		this.mTxtvThirdPlace = view.findViewById(R.id.thirdplace);

		// Passing this makes the fragment the button's click listener, through its base class.
		view.findViewById(R.id.btnMoreStats).setOnClickListener(this);
		return view;
	}

	/**
	 * Writes every bound view. The non-empty branch computes the values from mGameList, and the
	 * empty branch puts placeholders in each view, including the two tournament-only ones.
	 */
	@Override
	protected void startCalculations()
	{
		if (mGameList.size() > 0)
		{
			mTxtvStatisticsStartDate.setText(getActivity().getString(R.string.first_date) + " " + CalculationService.GetFirstDate(mGameList, context));
			mTxtvStatisticsEndDate.setText(getActivity().getString(R.string.last_date) + " " + CalculationService.GetLastDate(mGameList, context));
			// The rounded total profit is followed by the number of games; for example, five
			// tournaments append " (5x)".
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList), context)
					+ " (" + mGameList.size() + "x)");

			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getAverage(mGameList), context));
			mTxtvBestLocation.setText(CalculationService.getBestLocation(mGameList));
			mTxtvBestGameType.setText(CalculationService.getBestGameType(mGameList));
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList), context));
			mTxtvStandardDeviation.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getStandardDeviation(mGameList), context));
			mTxtvTotalGameTime.setText(CalculationService.getTotalPlayTime(mGameList, getActivity()));
			// The percentage comes from the GetTournamentList view of the same list, and the text
			// is built as "Best " + value + "%".
			mTxtvWinningPercentage.setText("Best " + CalculationService.getTournamentWinningPercentage(mGameList.GetTournamentList()) + "%");
			mTxtvTotalGameTime.setText(CalculationService.getTotalPlayTime(mGameList, context));

			// Best game type per hour
			mTxtvBestGameTypePerHour.setText(CalculationService.getBestGameTypeinMoneyanHour(mGameList));
			// Best location per hour
			mTxtvBestLocationPerHour.setText(CalculationService.getBestLocationperHour(mGameList));

			// Reading index 0 assumes the best-first list is non-empty whenever mGameList is.
			mBestGameList = CalculationService.getGamesBestFirst(mGameList);

			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(0).getProfit(), context));
			// Second and third place are reset to "-" first, so a list of one game shows no
			// leftover values from an earlier, larger list.
			mTxtvSecondPlace.setText("-");
			mTxtvThirdPlace.setText("-");

			if (mBestGameList.size() > 1)
			{
				mTxtvSecondPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(1).getProfit(), context));
			}

			if (mBestGameList.size() > 2)
			{
				mTxtvThirdPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(mBestGameList.get(2).getProfit(), context));
			}
		}
		else
		{
			// The empty branch also overwrites the standard deviation and winning percentage, so
			// they do not keep values from a previous filter.
			mTxtvStatisticsStartDate.setText(getActivity().getString(R.string.no_data));
			mTxtvStatisticsEndDate.setText(getActivity().getString(R.string.no_data));
			mTxtvProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvAverageProfit.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvBestLocation.setText("no data");
			mTxtvBestGameType.setText("no data");
			mTxtvAverageHourLoan.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvTotalGameTime.setText("0 min");
			mTxtvBestGameTypePerHour.setText("no data");
			mTxtvBestLocationPerHour.setText("no data");
			mTxtvFirstPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvSecondPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvThirdPlace.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(0.0, context));
			mTxtvStandardDeviation.setText("no data");
			mTxtvWinningPercentage.setText("no data");
		}
	}

	@Override
	public void RefreshContent(GameList aGameList)
	{
		// Keeps up to date with the filtered content and calculates it again.
		this.mGameList = aGameList.GetGameList(Tournament.class);

		// getActivity() is needed by startCalculations for string lookups, so a detached fragment
		// only stores the list.
		if (getActivity() != null)
		{
			startCalculations();
		}
	}
}
