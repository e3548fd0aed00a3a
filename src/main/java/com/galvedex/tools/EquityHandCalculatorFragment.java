package com.galvedex.tools;

import androidx.fragment.app.Fragment;

/**
 * Empty placeholder: ToolsViewPagerFragment creates it but does not add it as a tab.
 */
public class EquityHandCalculatorFragment extends Fragment {

    public static EquityHandCalculatorFragment newInstance() {
        return new EquityHandCalculatorFragment();
    }
}
