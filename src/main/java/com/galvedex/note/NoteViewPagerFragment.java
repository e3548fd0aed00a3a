/*
 * Hosts two tabs in a ViewPager: the plain notes list (NoteFragment) and the game notes list
 * (NoteGameFragment). onCreate builds both fragments and the tab list once. onCreateView inflates
 * a full-size layout and sets the action bar elevation to 0. onViewCreated then attaches a
 * ViewPagerAdapter over that list and binds the TabLayout to the pager.
 */
package com.galvedex.note;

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

public class NoteViewPagerFragment extends Fragment {

    /**
     * Filled in onCreate; the insertion order is the tab order, with notes first and game notes
     * second.
     */
    private List<TabPagerItem> mTabs = new ArrayList<>();
    private Fragment mNoteFragment;
    private Fragment mInGameNoteFragment;

    public NoteViewPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        createTabPagerItem();
    }

    private void createTabPagerItem(){
        mNoteFragment = NoteFragment.newInstance();
        mInGameNoteFragment = NoteGameFragment.newInstance();

        mTabs.add(new TabPagerItem(getString(R.string.notes), mNoteFragment));
        mTabs.add(new TabPagerItem(getString(R.string.game_notes), mInGameNoteFragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);

        //Inflate layout for the fragment
        View v = inflater.inflate(R.layout.fragment_note_view_pager, container, false);
        // Both dimensions are MATCH_PARENT, so the pager layout fills the space it is given.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize the ViewPager and set an adapter
        ViewPager pager = view.findViewById(R.id.viewPager);
        // The limit equals the tab count (2), so both pages stay created while the user swipes
        // between them.
        pager.setOffscreenPageLimit(mTabs.size());
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mTabs));

        // Bind the tabs to the ViewPager
        TabLayout tabs = view.findViewById(R.id.tabLayout);
        // The same color is passed for normal and selected text, so tab labels stay white either
        // way.
        tabs.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.white),
                ContextCompat.getColor(getActivity(), R.color.white));

        // Check if we can set the elevation property
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set the elevation
            tabs.setElevation(10);
        }

        // Called after the adapter is set, so the tabs are created from the pager's pages.
        tabs.setupWithViewPager(pager);
    }

}
