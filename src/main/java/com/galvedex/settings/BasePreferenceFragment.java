/*
 * Base for preference screens: it holds a listener that subclasses call to request another
 * fragment, and the listener must be set before use.
 */
package com.galvedex.settings;

import androidx.preference.PreferenceFragmentCompat;

import com.galvedex.helpers.IFragmentChangable;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    protected IFragmentChangable mFragmentChangableListener;

    public  void SetFragmentChangableListener(IFragmentChangable aListener)
    {
        mFragmentChangableListener = aListener;
    }
}
