/*
 * Interprets finger gestures on the trackpad as mouse actions on the MousePadView that the
 * controller targets. One finger moved more than 10 px enters mode 2 and moves the cursor with
 * hover events, and a short tap without movement is a left click. A second finger makes the
 * gesture multi-touch: a tap is then a right click, and a two-finger move enters mode 1, which
 * presses the left button, drags, and releases on lift. A touch held still past the long-press
 * timeout runs the animation task.
 */
package com.fenvoro.mousepad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvoro.puffinTV.R;

import unnamed.BillingEventDispatcher;

class TrackpadView extends ImageView {
    public float downX;
    public float downY;
    public long downTime;
    public BillingEventDispatcher mousePadController;
    /**
     * Within a multi-touch gesture, this is false until a drag has sent a mouse down and true
     * after it; outside one, it stays true from construction.
     */
    public boolean iconIsDefault;
    public final Handler handler;
    /**
     * Moves are applied only when the pointer count matches that of the previous event, so adding
     * or lifting a finger does not turn into a cursor jump.
     */
    public int lastPointerCount;
    public float lastX;
    public float lastY;
    /**
     * 0 after a down, 2 once a single finger has moved the cursor, and 1 during a multi-touch
     * drag; CursorAnimationListener can also set it to 1.
     */
    public int touchMode;
    public boolean multiTouch;
    public final MousePadAnimationTask animationTask;

    public TrackpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchMode = 0;
        this.iconIsDefault = true;
        this.handler = new Handler();
        this.animationTask = new MousePadAnimationTask(this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Checked before the action switch so that the move which adds a second finger already
        // takes the multi-touch path; the flag is cleared only by the next down.
        if (event.getPointerCount() > 1 && !this.multiTouch) {
            this.multiTouch = true;
            this.iconIsDefault = false;
        }
        switch (event.getAction()) {
            case 0:
                this.touchMode = 0;
                this.lastX = event.getX();
                this.downX = this.lastX;
                this.lastY = event.getY();
                this.downY = this.lastY;
                this.downTime = event.getEventTime();
                this.multiTouch = false;
                // The task runs only if the finger stays within 10 px for the long-press timeout;
                // up, cancel and any larger move remove it.
                this.handler.postDelayed(this.animationTask, (long) ViewConfiguration.getLongPressTimeout());
                break;
            case 3:
                this.handler.removeCallbacks(this.animationTask);
                // A cancelled gesture sends no click; only a left button already held by a drag
                // is released.
                if (this.multiTouch && this.touchMode == 1 && this.iconIsDefault) {
                    MousePadView mousePadView = (MousePadView) this.mousePadController.target;
                    mousePadView.mouseCursorImage.setImageResource(R.drawable.icon_cursor_default);
                    MousePadView.sendMouseUp(mousePadView);
                }
                break;
            case 1:
                this.handler.removeCallbacks(this.animationTask);
                if (!this.multiTouch) {
                    // A one-finger lift is a left click only if the cursor was not moved and the
                    // touch lasted under 1500 ms. For example, down at 1000 ms and up at 2200 ms
                    // is 1200 ms, which clicks, while up at 2600 ms sends nothing.
                    if (this.touchMode != 2 && event.getEventTime() - this.downTime < 1500) {
                        BillingEventDispatcher billingEventDispatcher = this.mousePadController;
                        MousePadView mousePadView = (MousePadView) billingEventDispatcher.target;
                        Animation animation = mousePadView.mouseAnimation;
                        // Any running cursor animation is cancelled, and busy is set so that
                        // CursorAnimationListener skips switching the trackpad into drag mode.
                        if (animation != null) {
                            billingEventDispatcher.busy = true;
                            animation.cancel();
                        }
                        mousePadView.sendLeftClick();
                        break;
                    }
                } else if (this.touchMode != 1) {
                    ((MousePadView) this.mousePadController.target).sendRightClick();
                    break;
                } else {
                    // Unlike the cancel case, lifting after a drag always restores the icon and
                    // releases the left button.
                    MousePadView mousePadView = (MousePadView) this.mousePadController.target;
                    mousePadView.mouseCursorImage.setImageResource(R.drawable.icon_cursor_default);
                    MousePadView.sendMouseUp(mousePadView);
                    break;
                }
                break;
            case 2:
                // Distance is total travel from the down point. A move to (6, 8) is exactly 10 and
                // does not count, while (6, 9) is about 10.8 and does. Multi-touch enters mode 1
                // only while more than one finger is down; a single finger enters mode 2.
                if (Math.sqrt((double) (((event.getX() - this.downX) * (event.getX() - this.downX)) + ((event.getY() - this.downY) * (event.getY() - this.downY)))) > 10.0d) {
                    if (this.multiTouch) {
                        if (event.getPointerCount() > 1) {
                            this.touchMode = 1;
                        }
                    } else {
                        this.touchMode = 2;
                    }
                    this.handler.removeCallbacks(this.animationTask);
                }
                // Deltas are taken from the previous event's position and skipped on the event
                // where the finger count changes.
                if (this.lastPointerCount == event.getPointerCount()) {
                    if (this.touchMode == 2) {
                        BillingEventDispatcher billingEventDispatcher = this.mousePadController;
                        float eventX = event.getX() - this.lastX;
                        float eventY = event.getY() - this.lastY;
                        MousePadView mousePadView = (MousePadView) billingEventDispatcher.target;
                        Animation animation = mousePadView.mouseAnimation;
                        if (animation != null) {
                            billingEventDispatcher.busy = true;
                            animation.cancel();
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mousePadView.mouseCursor.getLayoutParams();
                        // Finger movement is scaled by 3 and added to the cursor's current
                        // margins; a 5 px move right from leftMargin 100 gives 115. The negated
                        // cursor padding is passed to the clamp.
                        float cursorX = (eventX * 3.0f) + ((float) layoutParams.leftMargin);
                        float cursorY = (eventY * 3.0f) + ((float) layoutParams.topMargin);
                        int paddingInPixels = mousePadView.getMouseCursorPadding();
                        mousePadView.setViewPositionClamped(mousePadView.mouseCursor, cursorX, cursorY, -paddingInPixels);
                        mousePadView.sendHoverMove();
                    } else if (this.touchMode == 1) {
                        // The first move of a drag switches to the drag icon and presses the left
                        // button once; later moves only drag.
                        if (!this.iconIsDefault) {
                            this.iconIsDefault = true;
                            MousePadView mousePadView2 = (MousePadView) this.mousePadController.target;
                            mousePadView2.mouseCursorImage.setImageResource(R.drawable.icon_cursor_drag);
                            MousePadView.sendMouseDown(mousePadView2);
                        }
                        BillingEventDispatcher billingEventDispatcher = this.mousePadController;
                        float eventX = event.getX() - this.lastX;
                        float eventY = event.getY() - this.lastY;
                        MousePadView mousePadView = (MousePadView) billingEventDispatcher.target;
                        Animation animation = mousePadView.mouseAnimation;
                        if (animation != null) {
                            billingEventDispatcher.busy = true;
                            animation.cancel();
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mousePadView.mouseCursor.getLayoutParams();
                        float cursorX = (eventX * 3.0f) + ((float) layoutParams.leftMargin);
                        float cursorY = (eventY * 3.0f) + ((float) layoutParams.topMargin);
                        int paddingInPixels = mousePadView.getMouseCursorPadding();
                        mousePadView.setViewPositionClamped(mousePadView.mouseCursor, cursorX, cursorY, -paddingInPixels);
                        MousePadView.sendMouseDrag(mousePadView);
                    }
                }
                break;
        }
        // Stored after every action, including down and up, so the next move's delta starts from
        // this event.
        this.lastPointerCount = event.getPointerCount();
        this.lastX = event.getX();
        this.lastY = event.getY();
        return true;
    }

}
