/*
 * Callback contract for switching to the fragment at a given position.
 */
package com.galvedex.helpers;

public interface IFragmentChangable {
    public void ChangeFragment(int position);
}
