/*
 * Answers date-range game queries by delegating to a GameHandler built from the given context.
 */
package com.privelin.history;

import android.content.Context;

import com.alvanix.sqlite.GameHandler;
import com.welbedex.game.GameList;

public class HistoryService implements IHistoryService {

    private Context mContext;
    private GameHandler mGameHandler;

    public HistoryService(Context aContext) {
        mContext = aContext;
        mGameHandler = new GameHandler(aContext);
    }

    /**
     * Bounds are passed through unchanged; GameHandler decides their units and inclusiveness.
     */
    @Override
    public GameList GetGamesBetweenDates(Long aFirst, Long aLast) {
           return mGameHandler.GetGamesBetweenDates(aFirst, aLast);
    }
}
