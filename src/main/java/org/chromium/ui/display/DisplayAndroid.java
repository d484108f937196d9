package org.chromium.ui.display;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * What the engine needs of a display: its scale from dp to px.
 */
public class DisplayAndroid {
    private final float mDipScale;

    DisplayAndroid(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mDipScale = metrics.density;
    }

    public float getDipScale() {
        return mDipScale;
    }
}
