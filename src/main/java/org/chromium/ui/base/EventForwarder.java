package org.chromium.ui.base;

import android.view.MotionEvent;

/**
 * Handed out by native code (PuffinPage.nativeGetEventForwarder) for touch input of a content
 * view, with the native forwarder it belongs to. Each touch event goes to the engine, which
 * answers whether it took it.
 */
public class EventForwarder {
    private final long mNativeEventForwarder;

    /** Created by native code. */
    private EventForwarder(long nativeEventForwarder) {
        mNativeEventForwarder = nativeEventForwarder;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return nativeOnTouchEvent(mNativeEventForwarder, event, event.getEventTime(), event.getActionMasked(),
                event.getX(), event.getY());
    }

    private native boolean nativeOnTouchEvent(long nativeEventForwarder, MotionEvent event, long timeMs, int action,
            float x, float y);
}
