/*
 * Shows one calendar year of history for the Calendar passed to newInstance. onCreate moves that
 * Calendar to 1 January 00:00:00.000 and then to 31 December 23:59:59 of the same year, loading
 * the games between those two instants, and onCreateView fills the list, the year title and the
 * profit, hourly and play-time summaries. With no games, the empty-state layout is made visible
 * and the summary views are hidden; tapping a row opens that game's details.
 */
package com.galvedex.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

import java.util.Calendar;

/**
 * A simple {@link HistoryBaseFragment} subclass.
 * Use the {@link HistoryPagerYearFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryPagerYearFragment extends HistoryBaseFragment {
    /**
     * Bundle key used by newInstance to store the year's Calendar and by onCreate to read it.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * This field hides the base class's mNoHistoryImage of the same name, so here the empty-state
     * view is held only in this subclass field.
     */
    private LinearLayout mNoHistoryImage;
    private TextView mYearTitle, mHoursPlayed, mEarnedAnHour, mEarned;
    private ImageView mImageClock, mImagePlay;

    public HistoryPagerYearFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment HistoryPagerYearFragment.
     */
    public static HistoryPagerYearFragment newInstance(Calendar aCalendar) {
        HistoryPagerYearFragment fragment = new HistoryPagerYearFragment();
        Bundle args = new Bundle();
        // Storing the Calendar in the arguments lets a fragment recreated by the
        // FragmentStatePagerAdapter read it again in onCreate.
        args.putSerializable(ARG_PARAM1, aCalendar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCalendar = (Calendar)getArguments().getSerializable(ARG_PARAM1);
        }

        // Moves the calendar to 1 January 00:00:00.000 of its own year.
        mCalendar.set(mCalendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long lFirstDate = mCalendar.getTimeInMillis();
        // The year is read again after the first set, which kept the year, so both bounds fall in
        // the same year: 1 January 00:00 to 31 December 23:59:59.
        mCalendar.set(mCalendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
        // MILLISECOND stays 0 from the earlier set, so the upper bound is 31 December
        // 23:59:59.000.
        long lLastDate = mCalendar.getTimeInMillis();

        // The query runs in onCreate, before onCreateView, so mGameList is filled when the views
        // are built.
        mGameList = GetGamesBetweenDates(lFirstDate, lLastDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_pager_year, container, false);

        mNoHistoryImage = view.findViewById(R.id.no_history);
        mListView = view.findViewById(R.id.history_listview);
        mYearTitle = view.findViewById(R.id.txt_year_title);

        mEarned=view.findViewById(R.id.txtvHistoryTotalProfit);
        mEarnedAnHour = view.findViewById(R.id.txtvProfitAnHour);
        mHoursPlayed = view.findViewById(R.id.txtvHoursPlayed);
        mImageClock = view.findViewById(R.id.imgvHistoryClock);
        mImagePlay = view.findViewById(R.id.imgvHistoryPlay);

        // The adapter is only attached when there are games; an empty year leaves the ListView
        // without one.
        if(mGameList.size() > 0){
            mHistoryAdapter = new HistoryAdapter(getActivity(), mGameList);
            mListView.setAdapter(mHistoryAdapter);

            mEarned.setVisibility(View.VISIBLE);
            mEarnedAnHour.setVisibility(View.VISIBLE);
            mHoursPlayed.setVisibility(View.VISIBLE);
            mImageClock.setVisibility(View.VISIBLE);
            mImagePlay.setVisibility(View.VISIBLE);

        } else {
            mNoHistoryImage.setVisibility(View.VISIBLE);

            mEarned.setVisibility(View.INVISIBLE);
            mEarnedAnHour.setVisibility(View.INVISIBLE);
            mHoursPlayed.setVisibility(View.INVISIBLE);
            mImageClock.setVisibility(View.INVISIBLE);
            mImagePlay.setVisibility(View.INVISIBLE);
        }

        // The calendar now holds 31 December of the same year, so the title is just that year
        // number, made a String by appending "".
        mYearTitle.setText(mCalendar.get(Calendar.YEAR) + "");

        // Summaries are filled even when hidden; the profit text ends with the count, for example
        // " (12 x)" for twelve games.
        mEarned.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList), getActivity()) + " (" + mGameList.size() + " x)");
        mEarnedAnHour.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList), getActivity()));
        mHoursPlayed.setText(CalculationService.getTotalPlayTime(mGameList, getActivity(), true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions index mGameList, the list backing the adapter, so the tapped row's
                // game is the one opened.
                ShowGameDetails(mGameList.get(position));
            }
        });
        return view;
    }
}
