/*
 * Consumes every touch on this layout and turns the sequence into GestureListener calls. A press
 * calls onDown and starts a long-press timer. Once the finger moves beyond the touch slop, the
 * timer is cancelled and later moves report onScroll. Release or cancel calls onUp. A listener
 * must be set with setOnGestureListener before the first touch, because each path calls it without
 * a null check.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * This view captures the touch events and translates them into gesture
 * callbacks.
 */
public class MouseMovableView extends FrameLayout {
    private static final String LOGTAG = MouseMovableView.class
            .getCanonicalName();
    /**
     * Reference point for scroll deltas, in raw coordinates divided by precision.
     */
    private float downX;
    private float downY;
    private boolean moved;
    private Handler mHandler = new Handler();
    private Runnable longPressRunnable;
    private GestureListener gestureListener;

    /**
     * Every callback is an empty default, so subclasses override only the ones they need.
     */
    public static class GestureListener {
        public void onDown() {
        }
        public void onScroll(float deltaX, float deltaY) {
        }
        public void onUp() {
        }
        public void onLongPress() {
        }
    }

    public MouseMovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This callback will be executed when a long press is detected.
        longPressRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on mHandler after the long-press timeout unless movement or release removes
                // it first.
                gestureListener.onLongPress();
            }
        };
    }

    /**
     * Translates touch events into down, scroll, up and long press callbacks
     * of the gesture listener.
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getRawX() / event.getXPrecision();
        float touchY = event.getRawY() / event.getYPrecision();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = touchX;
                downY = touchY;
                gestureListener.onDown();
                mHandler.postDelayed(longPressRunnable,
                        ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Calculate distance moved
                float dx = touchX - downX, dy = touchY - downY;
                if (moved) {
                    gestureListener.onScroll(dx, dy);
                } else {
                    // Start scrolling only once the touch slop is exceeded
                    float distance = dx * dx + dy * dy;
                    int moveSlop = ViewConfiguration.get(getContext())
                            .getScaledTouchSlop();
                    if (distance > moveSlop * moveSlop) {
                        mHandler.removeCallbacks(longPressRunnable);
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the runnable stops a long press from firing after release; one that
                // already fired is not undone, and onUp still follows.
                mHandler.removeCallbacks(longPressRunnable);
                gestureListener.onUp();
                break;

            default:
                break;
        }
        // Returning true for every action, including DOWN, keeps the later MOVE and UP events
        // coming to this view.
        return true;
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

}
