/*
 * Turns one-finger drags on a wheel strip into mouse scroll events, dispatched through the mouse
 * pad's event dispatcher at the cursor's position. Touch coordinates are divided by 10, and travel
 * accumulates from an anchor point. A scroll is sent when more than 100 ms have passed since the
 * last one, or when travel on either axis is smaller than the value stored on the previous move,
 * as happens when the finger reverses. Every move toggles between the normal and reversed wheel
 * images, and events with several fingers are ignored.
 */
package com.fenvoro.mousepad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.LinkedList;

import unnamed.ByteStreamAdapter;

class TrackpadWheelView extends ImageView {
    public float anchorX;
    public float anchorY;
    public ByteStreamAdapter controller;
    public float deltaX;
    public float deltaY;
    public long lastTime;
    public float prevX;
    public float prevY;
    public boolean useReverseWheel;
    public BitmapDrawable wheelDrawable;
    public BitmapDrawable reverseWheelDrawable;

    public TrackpadWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // REPEAT tiling makes each bitmap repeat across the clip bounds instead of scaling; a
        // missing resource leaves that drawable null, and onDraw then draws nothing in that state.
        Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), R.drawable.mouse_pad_wheel, null);
        if (drawable != null) {
            Bitmap bitmap = LemonUtilities.drawableToBitmap(drawable);
            this.wheelDrawable = new BitmapDrawable(this.getResources(), bitmap);
            this.wheelDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        Drawable reverseDrawable = ResourcesCompat.getDrawable(this.getResources(), R.drawable.mouse_pad_wheel_rev, null);
        if (reverseDrawable != null) {
            Bitmap reverseBitmap = LemonUtilities.drawableToBitmap(reverseDrawable);
            this.reverseWheelDrawable = new BitmapDrawable(this.getResources(), reverseBitmap);
            this.reverseWheelDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        BitmapDrawable drawable ;
        if (this.useReverseWheel) {
            drawable = this.reverseWheelDrawable;
        } else {
            drawable = this.wheelDrawable;
        }
        if (drawable != null) {
            drawable.setBounds(canvas.getClipBounds());
            drawable.draw(canvas);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Multi-finger events are consumed without changing any state.
        if (event.getPointerCount() > 1) {
            return true;
        }
        // Dividing by 10 sets the scale, so 10 px of finger travel is one scroll unit.
        float touchX = event.getX() / 10.0f;
        float touchY = event.getY() / 10.0f;
        long currentTime = event.getEventTime();
        int action = event.getAction();
        if (action == 0) {
            this.anchorX = touchX;
            this.anchorY = touchY;
            this.lastTime = currentTime;
        } else if (action == 2) {
            // dx and dy are the travel since the anchor, positive when the finger moves toward
            // smaller coordinates, that is left or up.
            float dx = this.anchorX - touchX;
            float dy = this.anchorY - touchY;
            // If deltaX was 2.0 and the new dx is 1.5, the finger has reversed, so the stored 2.0
            // is sent and tracking restarts; a dx of 3.0 within 100 ms only accumulates.
            if (currentTime - this.lastTime > 100 || Math.abs(dx) < Math.abs(this.deltaX) || Math.abs(dy) < Math.abs(this.deltaY)) {
                ByteStreamAdapter byteStreamAdapter = this.controller;
                // With no controller nothing is sent, but the anchor, deltas and time still reset.
                if (byteStreamAdapter != null) {
                    float deltaXVal = this.deltaX;
                    float deltaYVal = this.deltaY;
                    int[] cursorBounds = new int[4];

                    MousePadView mousePadView = (MousePadView) byteStreamAdapter.target;
                    int mouseCursorPadding = mousePadView.getResources().getDimensionPixelSize(R.dimen.mouse_cursor_padding);

                    int[] mouseCursorPosition = new int[2];
                    View mouseCursorImage = mousePadView.mouseCursorImage;

                    mouseCursorImage.getLocationOnScreen(mouseCursorPosition);
                    cursorBounds[0] = mouseCursorPosition[0] + mouseCursorPadding;
                    cursorBounds[1] = mouseCursorPosition[1] + mouseCursorPadding;
                    // The scroll is placed at the cursor image's offset inside its container, plus
                    // the container's position, plus the cursor padding.
                    cursorBounds[2] = (int) (mouseCursorImage.getX() + mousePadView.mouseCursor.getX()) + mouseCursorPadding;
                    cursorBounds[3] = (int) (mouseCursorImage.getY() + mousePadView.mouseCursor.getY()) + mouseCursorPadding;

                    long eventTime = SystemClock.uptimeMillis();
                    LinkedList<android.view.MotionEvent.PointerProperties> pointerProperties = new LinkedList<>();
                    LinkedList<android.view.MotionEvent.PointerCoords> pointerCoords = new LinkedList<>();
                    float x = (float) cursorBounds[2];
                    float y = (float) cursorBounds[3];

                    final android.view.MotionEvent.PointerProperties pp = new android.view.MotionEvent.PointerProperties();
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE; both scroll axes carry the
                    // deltas stored before this move.
                    pp.toolType = 3;
                    pointerProperties.add(pp);
                    android.view.MotionEvent.PointerCoords pc = new android.view.MotionEvent.PointerCoords();
                    pc.x = x;
                    pc.y = y;
                    pc.setAxisValue(10, deltaXVal); // horizontal axis
                    pc.setAxisValue(9, deltaYVal); // vertical axis
                    pointerCoords.add(pc);

                    int dataCount = pointerProperties.size();

                    // Action 8 is ACTION_SCROLL and source 8194 is SOURCE_MOUSE, so the dispatcher
                    // receives a single-pointer mouse wheel event.
                    MotionEvent me = MotionEvent.obtain(0, eventTime, 8, dataCount,
                            pointerProperties.toArray(new android.view.MotionEvent.PointerProperties[dataCount]),
                            pointerCoords.toArray(new android.view.MotionEvent.PointerCoords[dataCount]),
                            0, 0, 0, 0, 0, 0, 8194, 0);


                    mousePadView.eventDispatcher.dispatchMotionEvent(me);
                }
                // After a send, the new delta is only this move's step and the anchor moves to the
                // previous point, so the next scroll counts from where this one ended.
                this.deltaX = this.prevX - touchX;
                this.deltaY = this.prevY - touchY;
                this.anchorX = this.prevX;
                this.anchorY = this.prevY;
                this.lastTime = currentTime;
            } else {
                this.deltaX = dx;
                this.deltaY = dy;
            }
            // The image flips on every move, whether or not a scroll was sent.
            this.useReverseWheel = !this.useReverseWheel;
            this.invalidate();
        }
        // These are also set on down, so the first move's step is measured from the down point.
        this.prevX = touchX;
        this.prevY = touchY;
        return true;
    }
}
