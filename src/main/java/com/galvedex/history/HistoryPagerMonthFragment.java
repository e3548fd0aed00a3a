/*
 * Shows one month of history: onCreate turns the Calendar argument into the month's first and last
 * dates via DateMaker and loads the games in that range, and onCreateView builds the list and
 * summary for them. When games exist, the list and the profit, hourly and play-time summaries are
 * shown; otherwise the empty-state layout is shown and the summary views are hidden but still
 * filled. Tapping a row opens that game's details.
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

import com.dorririx.DateMaker;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;

import java.util.Calendar;

/**
 * A simple {@link HistoryBaseFragment} subclass.
 * Use the {@link HistoryPagerMonthFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryPagerMonthFragment extends HistoryBaseFragment {
    /**
     * Bundle key under which newInstance stores the Calendar and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private DateMaker mDatemaker;

    private TextView mMonthTitle, mHoursPlayed, mEarnedAnHour, mEarned;
    private ImageView mImageClock, mImagePlay;

    public HistoryPagerMonthFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment HistoryPagerMonthFragment.
     */
    public static HistoryPagerMonthFragment newInstance(Calendar aCalendar) {
        HistoryPagerMonthFragment fragment = new HistoryPagerMonthFragment();
        Bundle args = new Bundle();
        // The Calendar goes into the arguments rather than a field, so a fragment recreated by the
        // pager can read it again in onCreate.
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

        // The month-name array is the same one used for the title below, and the date bounds come
        // from DateMaker rather than from the Calendar directly.
        mDatemaker = new DateMaker(mCalendar, getResources().getStringArray(R.array.months));

        // The query runs in onCreate, before onCreateView, so mGameList is ready when the views
        // are filled.
        mGameList = GetGamesBetweenDates(mDatemaker.getFirstDate(), mDatemaker.getLastDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_pager, container, false);

        mListView = view.findViewById(R.id.history_listview);
        mNoHistoryImage = view.findViewById(R.id.no_history);
        mMonthTitle = view.findViewById(R.id.txt_month_title);

        mEarned=view.findViewById(R.id.txtvHistoryTotalProfit);
        mEarnedAnHour = view.findViewById(R.id.txtvProfitAnHour);
        mHoursPlayed = view.findViewById(R.id.txtvHoursPlayed);
        mImageClock = view.findViewById(R.id.imgvHistoryClock);
        mImagePlay = view.findViewById(R.id.imgvHistoryPlay);

        // No adapter is set when the list is empty, so the ListView stays blank behind the
        // empty-state layout.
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

        // Calendar.MONTH is zero-based, so it indexes the months array directly: a March calendar
        // gives 2, the array's third entry, and the title reads that name followed by the year.
        String monthAsText = getResources().getStringArray(R.array.months)[mCalendar.get(Calendar.MONTH)];
        mMonthTitle.setText(monthAsText + " " + mCalendar.get(Calendar.YEAR));

        // The profit text ends with the game count in brackets, for example " (3 x)" for three
        // games.
        mEarned.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList), getActivity()) + " (" + mGameList.size() + " x)");
        mEarnedAnHour.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList), getActivity()));
        mHoursPlayed.setText(CalculationService.getTotalPlayTime(mGameList, getActivity(), true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // mGameList also backs the adapter, so the clicked position picks the same game
                // the row shows.
                ShowGameDetails(mGameList.get(position));
            }
        });
        return view;
    }
}
