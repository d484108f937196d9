/*
 * A Runnable that MouseMovableView posts on touch down and removes on release, cancel or drag; if
 * it runs, it reports a long press to the view's mouse listener.
 */
package com.fenvoro.mousepad;

public final class LongPressRunnable implements Runnable {
    public final MouseMovableView view;
    public LongPressRunnable(MouseMovableView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MouseMovableView view = this.view;
        view.mouseListener.onLongPress();
    }
}
