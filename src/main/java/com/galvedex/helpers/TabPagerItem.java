/*
 * Holds a fixed pairing of a tab title and its fragment; both are set once in the constructor and
 * only read afterwards.
 */
package com.galvedex.helpers;

import androidx.fragment.app.Fragment;

public class TabPagerItem {
    private final CharSequence mTitle;
    private final Fragment mFragment;

    public TabPagerItem(CharSequence title, Fragment fragment) {
        mFragment = fragment;
        mTitle = title;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
