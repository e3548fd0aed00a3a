package com.privelin.graph;

import android.content.Context;

import com.welbedex.game.GameList;

public class GraphService implements IGraphService {

    private Context context;

    // this holds the current gameList to be used for graph generation
    private GameList currentGameList;

    public GraphService(Context aContext) {

        this.context = aContext;
    }

    @Override
    public void SetCurrentGraphGameList(GameList aGameList) {
        this.currentGameList = aGameList;
    }

    @Override
    public GameList GetCurrentGraphGameList() {
        return this.currentGameList;
    }
}
