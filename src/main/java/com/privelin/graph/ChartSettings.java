/*
 * Holds the interaction flags that ChartCreator copies onto a chart: zoom, highlight on drag or
 * tap, touch, drag, scale and pinch. Every flag starts false, so a new instance produces a chart
 * with all of these off until they are enabled.
 */
package com.privelin.graph;

/***
 * Each setter returns the instance itself,
 * this way you can chain calls to it. Example:
 * ChartSettings cs = new ChartSettings().IsZoomEnabled(true).IsDragEnabled(true);
 */
public class ChartSettings {

    /**
     * ChartCreator.showZoomView checks this flag before limiting the visible bars to GetMaxBars.
     */
    private boolean isZoomEnabled;

    // Highlighting
    private boolean isHighlightPerDragEnabled;
    private boolean isHighlightPerTapEnabled;

    // Touch motions
    private boolean isTouchEnabled;
    private boolean isDragEnabled;
    private boolean isScaleEnabled;
    private boolean isPinchEnabled;

    public boolean GetIsZoomEnabled() {
        return this.isZoomEnabled;
    }
    public boolean GetIsHighlightPerDragEnabled() {
        return this.isHighlightPerDragEnabled;
    }
    public boolean GetIsTouchEnabled() {
        return this.isTouchEnabled;
    }
    public boolean GetIsDragEnabled() {
        return this.isDragEnabled;
    }
    public boolean GetIsHighlightPerTapEnabled() {
        return this.isHighlightPerTapEnabled;
    }
    public boolean GetIsScaleEnabled() {
        return this.isScaleEnabled;
    }
    public boolean GetIsPinchEnabled() { return this.isPinchEnabled; }

    /**
     * The setters return the type ChartSettings, so in a chain on a BarChartSettings, MaxBars must
     * come first or the result must be cast back.
     */
    public ChartSettings IsZoomEnabled(boolean aValue) {
        this.isZoomEnabled = aValue;
        return this;
    }
    public ChartSettings IsHighlightPerDragEnabled(boolean aValue) {
        this.isHighlightPerDragEnabled = aValue;
        return this;
    }
    public ChartSettings IsHighlightPerTapEnabled(boolean aValue) {
        this.isHighlightPerTapEnabled = aValue;
        return this;
    }
    public ChartSettings IsTouchEnabled(boolean aValue) {
        this.isTouchEnabled = aValue;
        return this;
    }
    public ChartSettings IsDragEnabled(boolean aValue) {
        this.isDragEnabled = aValue;
        return this;
    }
    public ChartSettings IsScaleEnabled(boolean aValue) {
        this.isScaleEnabled = aValue;
        return this;
    }
    public ChartSettings IsPinchEnabled(boolean aValue) {
        this.isPinchEnabled = aValue;
        return this;
    }
}
