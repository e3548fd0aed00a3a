package com.galvedex.overview;

import com.welbedex.game.GameList;

/**
 * Interface to update content from the event overview to the nested fragments included
 *
 */
public interface IFilterable
{
    /**
     * Hands the currently filtered games to a nested statistics fragment.
     */
    void RefreshContent(GameList pGameList);
}
