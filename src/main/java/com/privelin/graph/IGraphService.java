/*
 * Stores and returns the game list that charts are built from.
 */
package com.privelin.graph;

import com.welbedex.game.GameList;

public interface IGraphService {

    void SetCurrentGraphGameList(GameList aGameList);
    GameList GetCurrentGraphGameList();
}
