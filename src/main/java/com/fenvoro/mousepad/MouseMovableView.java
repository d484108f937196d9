/*
 * Turns touches on a frame into press, release, drag and long-press callbacks on its mouse
 * listener. A down records the position, reports a press and schedules the long-press runnable
 * after the system timeout. Moving past the touch slop cancels that runnable and starts dragging,
 * after which each move reports its offset from the down point. Up or cancel removes the runnable
 * and reports a release. mouseListener must be set before the first touch arrives.
 */
package com.fenvoro.mousepad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.Invoker;

public class MouseMovableView extends FrameLayout {
    public float downX;
    public float downY;
    public boolean dragging;
    public final Handler handler;
    public final LongPressRunnable longPressRunnable;
    public Invoker mouseListener;

    public MouseMovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
        this.longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float dx;
        float dy;
        // Raw coordinates are screen-relative, so the offsets do not shift if the view itself
        // moves during the drag.
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        switch (event.getAction()) {
            case 0:
                // Dragging is reset on every down, so each gesture must cross the slop again.
                this.dragging = false;
                this.downX = eventX;
                this.downY = eventY;
                this.mouseListener.onPress();
                this.handler.postDelayed(this.longPressRunnable, (long) ViewConfiguration.getLongPressTimeout());
                break;
            case 1:
            case 3:
                this.handler.removeCallbacks(this.longPressRunnable);
                this.mouseListener.onRelease();
                break;
            case 2:
                // Offsets are measured from the down point, not from the previous move, so onDrag
                // receives the total displacement.
                dx = eventX - this.downX;
                dy = eventY - this.downY;
                if (this.dragging) {
                    this.mouseListener.onDrag(dx, dy);
                } else {
                    int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Squared distance is compared with squared slop to avoid a square root; with
                    // a slop of 8 px the threshold is 64, so dx 6, dy 6 (72) starts a drag and dx
                    // 5, dy 5 (50) does not. The crossing move only switches modes, and onDrag
                    // starts with the next move.
                    if ((dx * dx) + (dy * dy) > ((float) (ViewConfiguration.get(getContext()).getScaledTouchSlop() * mTouchSlop))) {
                        this.handler.removeCallbacks(this.longPressRunnable);
                        this.dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Every action is consumed, including unmatched ones.
        return true;
    }
}
