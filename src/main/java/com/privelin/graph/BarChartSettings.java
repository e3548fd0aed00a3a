/*
 * Bar-chart settings adding a visible-bar limit, seven by default; MaxBars returns
 * BarChartSettings, so call it before inherited setters when chaining.
 */
package com.privelin.graph;

public class BarChartSettings extends ChartSettings {

    private int maxBarsVisible = 7;

    public BarChartSettings(){
        // default to 7
    }

    public int GetMaxBars() {
        return this.maxBarsVisible;
    }

    public BarChartSettings MaxBars(final int aMaxBars) {
        this.maxBarsVisible = aMaxBars;
        return this;
    }
}
