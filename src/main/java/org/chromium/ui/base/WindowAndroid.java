package org.chromium.ui.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The window the engine draws a content view into. The context is held weakly.
 */
public class WindowAndroid {
    private final WeakReference<Context> mContextRef;

    public WindowAndroid(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /** The context of this window, or null once it is gone. */
    public Context getContext() {
        return mContextRef.get();
    }
}
