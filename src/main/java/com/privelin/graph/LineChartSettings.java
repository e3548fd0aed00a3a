/*
 * Line-chart settings, adding nothing beyond the shared interaction flags.
 */
package com.privelin.graph;

public class LineChartSettings extends ChartSettings {

}
