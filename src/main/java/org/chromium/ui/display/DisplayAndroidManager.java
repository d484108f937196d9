package org.chromium.ui.display;

import android.util.SparseArray;
import android.view.Display;

/**
 * Keeps one {@link DisplayAndroid} per display id.
 */
public class DisplayAndroidManager {
    private static DisplayAndroidManager sInstance;

    private final SparseArray<DisplayAndroid> mDisplays = new SparseArray<>();

    public static DisplayAndroidManager getInstance() {
        if (sInstance == null) {
            sInstance = new DisplayAndroidManager();
        }
        return sInstance;
    }

    /** The entry for display, made on first request. */
    public DisplayAndroid getDisplayAndroid(Display display) {
        DisplayAndroid displayAndroid = mDisplays.get(display.getDisplayId());
        if (displayAndroid == null) {
            displayAndroid = new DisplayAndroid(display);
            mDisplays.put(display.getDisplayId(), displayAndroid);
        }
        return displayAndroid;
    }
}
