/*
 * Hosts the history screen: a ViewPager of period pages plus an action-bar spinner that picks
 * month, week or year. Each time a filter is chosen, refreshAdapter replaces the pager's adapter
 * with a new HistoryPagerAdapter for that filter and jumps to the middle page, which stands for
 * the current period. The filter is kept in mCurrentFilterType, so a later view creation starts
 * from the last choice, and onResume asks the pager to rebuild its pages.
 */
package com.galvedex.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renritor.R;

import java.util.Arrays;
import java.util.List;

public class HistoryFragment extends Fragment
{
    private View mCurrentView;
    private ViewPager mViewPager;
    /**
     * Month matches spinner position 0, the spinner's initial selection, so the first pager and
     * the spinner agree.
     */
    private HistoryPagerAdapter.HistoryFilterType mCurrentFilterType = HistoryPagerAdapter.HistoryFilterType.Month;
    private boolean mIsSpinnerInitialized = false;
    private int mSpinnerCount = 1;
    private int mSpinnerInitializedCount = 0;



    public HistoryFragment()
    {

    }

    public static HistoryFragment newInstance()
    {
        return new HistoryFragment();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mViewPager is assigned in onCreateView through refreshAdapter, which runs before
        // onResume; because the pager adapter answers POSITION_NONE, this call recreates the pages
        // it holds and so reloads their games.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mCurrentView = inflater.inflate(R.layout.fragment_history, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);

        refreshAdapter(mCurrentFilterType);

        return mCurrentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called and the filter spinner
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_spinner, menu);

        MenuItem item = menu.findItem(R.id.menu_spinner);
        item.setVisible(true);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(item);

        List<String> spinnerList =  Arrays.asList(getResources().getStringArray(R.array.history_time_array));


        spinner.setPopupBackgroundResource(R.color.white);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                ((TextView) parentView.getChildAt(0)).setTextColor(Color.WHITE);
                ((TextView) parentView.getChildAt(0)).setTextSize(16);


                // Positions follow the order of history_time_array: 0 month, 1 week, 2 year; any
                // other position keeps the previous filter but still rebuilds the pager.
                switch (position){
                    case 0:
                        mCurrentFilterType = HistoryPagerAdapter.HistoryFilterType.Month;
                        break;
                    case 1:
                        mCurrentFilterType = HistoryPagerAdapter.HistoryFilterType.Week;
                        break;
                    case 2:
                        mCurrentFilterType = HistoryPagerAdapter.HistoryFilterType.Year;
                        break;
                }
                // A Spinner reports its initial selection after the adapter is set, so this also
                // runs once when the menu is first built, rebuilding the pager for the current
                // filter.
                refreshAdapter(mCurrentFilterType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
                ((TextView) parentView.getChildAt(0)).setTextColor(Color.WHITE);
                ((TextView) parentView.getChildAt(0)).setTextSize(16);
            }

        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.actionbar_spinner_title, spinnerList);
        spinner.setAdapter(adapter);

    }

    private  void refreshAdapter(HistoryPagerAdapter.HistoryFilterType aHistoryFilterType)
    {
        // The pager is looked up from mCurrentView each time, so this method needs onCreateView to
        // have inflated the layout first.
        mViewPager = mCurrentView.findViewById(R.id.history_viewpager);

        HistoryPagerAdapter pageAdapter = new HistoryPagerAdapter(getResources(), getChildFragmentManager(), aHistoryFilterType);

        mViewPager.setAdapter(pageAdapter);
        // Page 5000 is the centre of the 10000 pages and maps to the current period; the posted
        // call sets it again after the pager has handled its queued work, so it still lands there
        // once the new adapter is laid out.
        mViewPager.setCurrentItem(5000, false);
        mViewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                mViewPager.setCurrentItem(5000, false);
            }
        });
        mViewPager.getAdapter().notifyDataSetChanged();
        // ViewPager treats a limit below 1 as 1, so one neighbour on each side is still kept.
        mViewPager.setOffscreenPageLimit(0);
    }
}
