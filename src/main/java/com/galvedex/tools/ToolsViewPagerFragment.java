/*
 * Hosts the tool screens as swipeable tabs in a ViewPager with a TabLayout strip. onCreate fills
 * the tab list once per fragment instance, and onViewCreated hands that list to the pager adapter.
 * The lifecycle runs onCreate before the view exists, so the list is full before the adapter reads
 * it. Four tool fragments are created, but only the first two are added as tabs.
 */
package com.galvedex.tools;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renritor.R;
import com.galvedex.helpers.TabPagerItem;
import com.galvedex.helpers.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToolsViewPagerFragment extends Fragment {
    private List<TabPagerItem> mTabs = new ArrayList<>();
    private Fragment mBBCalculatorFragment;
    private Fragment mDealCalculatorFragment;
    private Fragment mEquityHandCalculatorFragment;
    private Fragment mPokerOddsFragment;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ToolsViewPagerFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per instance rather than on each view creation, because createTabPagerItem
        // appends to mTabs and repeated calls would duplicate the tabs.
        createTabPagerItem();
    }

    private void createTabPagerItem() {

        mBBCalculatorFragment = BBCalculatorFragment.newInstance();
        mDealCalculatorFragment = DealCalculatorFragment.newInstance();
        mEquityHandCalculatorFragment = EquityHandCalculatorFragment.newInstance();
        mPokerOddsFragment = PokerOddsFragment.newInstance();

        mTabs.add(new TabPagerItem(getString(R.string.mratio),mBBCalculatorFragment));
        mTabs.add(new TabPagerItem("Deal calculator", mDealCalculatorFragment));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);


        View layout = inflater.inflate(R.layout.fragment_tools_view_pager, container, false);

        // Makes the inflated layout fill its container in both directions.
        layout.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // A limit equal to the tab count keeps every tab page alive while swiping between them.
        viewPager.setOffscreenPageLimit(mTabs.size());
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mTabs));

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Normal and selected text colors are both white, so the selected tab is not marked by its
        // text color.
        tabLayout.setTabTextColors(
                ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.white)
        );

        // View.setElevation exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.setElevation(10);
        }

        // Builds the tabs from the pager adapter's pages and keeps tab selection and the current
        // page in sync.
        tabLayout.setupWithViewPager(viewPager);
    }
}
