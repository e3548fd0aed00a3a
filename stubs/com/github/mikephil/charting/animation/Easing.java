// Stand-in for MPAndroidChart 3.0.x: written from the app's call sites, not the real library.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear,
        EaseInOutQuart
    }
}
