/*
 * Supplies the history pager with one fragment per period, chosen by the filter type fixed at
 * construction. Its 10000 pages are centred on position 5000, which is the current period, and
 * getFragment shifts today's Calendar by the page's distance from that centre before handing it to
 * the matching week, month or year fragment.
 */
package com.galvedex.history;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Calendar;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter
{
    public enum HistoryFilterType {Month, Week, Year}
    private HistoryFilterType mHistoryFilterType = HistoryFilterType.Month;

    public HistoryPagerAdapter(Resources aResources, FragmentManager fm, HistoryFilterType aFilterType)
    {
        super(fm);
        this.mHistoryFilterType = aFilterType;
    }

    @Override
    public Fragment getItem(int position)
    {
        return getFragment(position);
    }

    private Fragment getFragment(int aPosition)
    {
        Fragment fragment = null;
        Calendar calendarChoice = Calendar.getInstance();

        switch (mHistoryFilterType)
        {
            case Week:
                // Offset example: position 4998 adds -2, so the page shows the week two weeks
                // before the current one, while 5001 shows next week.
                calendarChoice.add(Calendar.WEEK_OF_YEAR, aPosition - 5000);
                fragment = HistoryPagerWeekFragment.newInstance(calendarChoice);
                break;
            case Month:
                calendarChoice.add(Calendar.MONTH, aPosition - 5000);
                fragment = HistoryPagerMonthFragment.newInstance(calendarChoice);
                break;
            case Year:
                calendarChoice.add(Calendar.YEAR, aPosition - 5000);
                fragment = HistoryPagerYearFragment.newInstance(calendarChoice);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount()
    {
        return 10000;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager drop and recreate each page it holds whenever
        // notifyDataSetChanged is called, which is how filter changes and resumes reload data.
        return PagerAdapter.POSITION_NONE;
    }
}
