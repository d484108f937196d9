package org.chromium.ui.base;

import android.app.Activity;

/**
 * A {@link WindowAndroid} backed by an activity.
 */
public class ActivityWindowAndroid extends WindowAndroid {
    public ActivityWindowAndroid(Activity activity) {
        super(activity);
    }
}
