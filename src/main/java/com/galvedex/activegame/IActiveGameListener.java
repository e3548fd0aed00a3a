/*
 * Callback used to report that the set of active games changed.
 */
package com.galvedex.activegame;

public interface IActiveGameListener {
	void OnActiveGameChanged();
}
