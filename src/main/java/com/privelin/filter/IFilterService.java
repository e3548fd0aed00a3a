/*
 * Lets callers restore the saved filter and read the matching games.
 */
package com.privelin.filter;

import com.welbedex.game.GameList;

public interface IFilterService {

    void LoadAndRestoreFilter();
    GameList GetGameList();
}
