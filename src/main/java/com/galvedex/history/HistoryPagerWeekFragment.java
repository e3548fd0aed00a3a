/*
 * Shows one week of history, from Monday to Sunday, for the Calendar passed to newInstance.
 * onCreate moves that Calendar to the Monday of its week at midnight, records that instant,
 * advances to Sunday 23:59:59 and loads the games between the two, leaving mCalendar on the
 * Sunday. onCreateView then shows the list and the profit, hourly and play-time summaries, or the
 * empty-state layout with the summaries hidden; a tapped row opens that game's details.
 */
package com.galvedex.history;

import android.os.Bundle;
import android.util.Log;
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
 * Use the {@link HistoryPagerWeekFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryPagerWeekFragment extends HistoryBaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate for the week's Calendar.
     */
    private static final String ARG_PARAM1 = "param1";
    private TextView mWeekTitle, mHoursPlayed, mEarnedAnHour, mEarned;
    private ImageView mImageClock, mImagePlay;


    public HistoryPagerWeekFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment HistoryPagerWeekFragment.
     */
    public static HistoryPagerWeekFragment newInstance(Calendar aCalendar) {
        HistoryPagerWeekFragment fragment = new HistoryPagerWeekFragment();
        Bundle args = new Bundle();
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

        // The first day of the week is set before moving to Monday, so the move stays inside a
        // Monday-to-Sunday week: a Sunday the 10th goes back to Monday the 4th, not forward to the
        // 11th.
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Clearing the time fields makes the lower bound Monday 00:00:00.000, whatever time the
        // Calendar carried.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long lFirstDate = mCalendar.getTimeInMillis();

        // Six days after Monday is Sunday, so the range runs from Monday 00:00 to Sunday 23:59:59.
        mCalendar.add(Calendar.DAY_OF_YEAR, 6);
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 59);
        // MILLISECOND was cleared above and is not set again, so this bound is Sunday
        // 23:59:59.000.
        long lLastDate = mCalendar.getTimeInMillis();

        mGameList = GetGamesBetweenDates(lFirstDate, lLastDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_pager_week, container, false);

        // The empty-state view is looked up before the try block, so it is assigned even if
        // setting up the other views fails.
        mNoHistoryImage = view.findViewById(R.id.no_history);

        // Any exception while finding or filling the views is logged, and the view is still
        // returned, possibly only partly set up.
        try
        {
            mListView = view.findViewById(R.id.history_listview);
            mWeekTitle = view.findViewById(R.id.txt_week_title);

            mEarned=view.findViewById(R.id.txtvHistoryTotalProfit);
            mEarnedAnHour = view.findViewById(R.id.txtvProfitAnHour);
            mHoursPlayed = view.findViewById(R.id.txtvHoursPlayed);
            mImageClock = view.findViewById(R.id.imgvHistoryClock);
            mImagePlay = view.findViewById(R.id.imgvHistoryPlay);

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


            // The calendar now sits on Sunday; with Monday as first day that Sunday belongs to the
            // same week, so the week number matches the range, while the year is the Sunday's, so
            // a week running from late December into January shows the new year.
            mWeekTitle.setText("Week " + mCalendar.get(Calendar.WEEK_OF_YEAR) + " " + mCalendar.get(Calendar.YEAR));

            mEarned.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(mGameList), getActivity()) + " (" + mGameList.size() + " x)");
            mEarnedAnHour.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(mGameList), getActivity()));
            mHoursPlayed.setText(CalculationService.getTotalPlayTime(mGameList, getActivity(), true));

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The row position indexes mGameList, the same list the adapter shows.
                    ShowGameDetails(mGameList.get(position));
                }
            });
        } catch (Exception e){
            Log.e("HistoryPagerWeek", "Week page not set up", e);
        }
        return view;
    }


}
