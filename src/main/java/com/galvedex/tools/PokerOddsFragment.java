package com.galvedex.tools;

import androidx.fragment.app.Fragment;

/**
 * Empty placeholder: ToolsViewPagerFragment creates it but does not add it as a tab.
 */
public class PokerOddsFragment extends Fragment {

    public static PokerOddsFragment newInstance() {
        return new PokerOddsFragment();
    }
}
