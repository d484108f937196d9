package org.chromium.ui.base;

import android.view.MotionEvent;

/**
 * Handed out by native code (PuffinPage.nativeGetEventForwarder) for touch input of a content
 * view. Pointer input reaches the engine through PuffinPage's own mouse and wheel natives, so a
 * touch event is left to the view: it is reported as not consumed.
 */
public class EventForwarder {
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
