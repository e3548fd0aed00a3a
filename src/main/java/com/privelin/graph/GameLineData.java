package com.privelin.graph;

import com.welbedex.game.Game;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

// Some charts require the source data. This is a descendant of LineData which
// also stores the source games as an ArrayList.
public class GameLineData extends LineData {

    /**
     * Null until setSource. ChartCreator indexes it by each labelled x value, so it needs one game
     * per x position, in the same order as the entries.
     */
    private ArrayList<Game> mSource;

    public GameLineData() {
        super();
    }

    public GameLineData(ILineDataSet... dataSets) {
        super(dataSets);
    }

    public GameLineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    public ArrayList<Game> getSource() {
        return mSource;
    }

    public void setSource(ArrayList<Game> aSource) {
        mSource = aSource;
    }
}
