// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.utils;

/** Passed to value formatters; the stand-in charts have no view port to describe. */
public class ViewPortHandler {
}
