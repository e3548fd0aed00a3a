/*
 * Contract for fetching the games that fall between two date values.
 */
package com.privelin.history;

import com.welbedex.game.GameList;

public interface IHistoryService {
    public GameList GetGamesBetweenDates(Long aFirst, Long aLast);
}
