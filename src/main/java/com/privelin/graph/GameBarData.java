/*
 * Bar data that also carries a map from bar x index to axis label. The data creators fill it, and
 * ChartCreator's axis formatter reads it, showing a dash for any index not in the map.
 */
package com.privelin.graph;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.HashMap;
import java.util.List;

public class GameBarData extends BarData{

    private HashMap<Integer, String> mDescriptorMap;

    public GameBarData() {

        super();
    }

    public GameBarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public GameBarData(List<IBarDataSet> sets) {
        super(sets);
    }

    public void setDescriptor(HashMap<Integer, String> aDescriptorMap) {
        this.mDescriptorMap = aDescriptorMap;
    }

    public HashMap<Integer, String> getDescriptor() {
        return mDescriptorMap;
    }
}
