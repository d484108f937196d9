/*
 * A trackpad strip that turns single-finger drags into wheel events for a listener, and swaps
 * between two tiled textures on every move so the strip appears to turn. The constructor loads
 * both bitmaps once; onTouchEvent scales coordinates, keeps per-segment offsets in shared fields
 * and reports them through dispatchWheelEvent; onDraw paints whichever texture showReversed
 * selects. A segment's delta is measured from startX/startY, and a new segment starts when time
 * passes or the drag reverses.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.R;
import unnamed.ResourceLoader;

public class TrackpadWheelView extends ImageView {

    /**
     * Wheel Event.
     */
    public static class WheelListener {
        /**
         * Callback for wheel event.
         *
         * @param action wheel event code: 8 on touch down, 9 when a new scroll segment begins, 10 on release
         * @param deltaX delta of X axis
         * @param deltaY delta of Y axis
         */
        public void onWheel(int action, float deltaX, float deltaY) {

        }
    }

    /**
     * Segment origin in scaled units (raw pixels divided by ten); it moves to the previous touch
     * point each time a new segment begins.
     */
    public float startX;
    public float startY;
    private float lastX;
    private float lastY;
    /**
     * Last reported offset of the current segment; listeners receive these values, not the raw
     * pointer position.
     */
    private float deltaX;
    private float deltaY;
    private long startTime;

    private boolean showReversed;
    private BitmapDrawable wheelDrawable;
    private BitmapDrawable reversedWheelDrawable;
    private WheelListener wheelListener;

    /**
     * TrackpadWheelView constructor
     */
    public TrackpadWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each texture is converted to a bitmap and set to repeat in both axes, so any view size
        // is filled by tiling; a missing resource leaves that drawable null, and onDraw then skips
        // drawing.
        Drawable bg = ResourceLoader.getDrawable(getResources(), R.drawable.mouse_pad_wheel, null);
        if (bg != null) {
            Bitmap bitmap = LemonUtilities.drawableToBitmap(bg);
            wheelDrawable = new BitmapDrawable(getResources(), bitmap);
            wheelDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        Drawable flippedBg = ResourceLoader.getDrawable(getResources(), R.drawable.mouse_pad_wheel_rev, null);
        if (flippedBg != null) {
            Bitmap bitmap = LemonUtilities.drawableToBitmap(flippedBg);
            reversedWheelDrawable = new BitmapDrawable(getResources(), bitmap);
            reversedWheelDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    public void setOnWheelListener(WheelListener listener) {
        wheelListener = listener;
    }

    private void dispatchWheelEvent(int action) {
        if (wheelListener != null) {
            wheelListener.onWheel(action, deltaX, deltaY);
        }
    }

    /**
     * Draws the tiled wheel texture, alternating between the normal and the reversed image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable bg = showReversed ? reversedWheelDrawable : wheelDrawable;
        if (bg != null) {
            // Bounds follow the canvas clip, so only the area being redrawn is tiled.
            bg.setBounds(canvas.getClipBounds());
            bg.draw(canvas);
        }
    }

    /**
     * Deal with the gesture of wheel touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events are consumed but ignored, and lastX/lastY keep their single-finger
        // values.
        if (event.getPointerCount() > 1) {
            return true;
        }

        // Dividing by ten makes each delta unit equal to ten pixels, e.g. a 120-pixel drag becomes
        // 12.
        float cx = event.getX() / 10.0F;
        float cy = event.getY() / 10.0F;
        long time = event.getEventTime();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = cx;
                startY = cy;
                startTime = time;
                dispatchWheelEvent(8);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dispatchWheelEvent(10);
                break;

            case MotionEvent.ACTION_MOVE:
                float tmpdx = startX - cx;
                float tmpdy = startY - cy;
                // A new segment starts after more than 100 ms, or when the offset shrinks in
                // magnitude, meaning the finger turned back. Example: start 50, move to 40 gives
                // deltaX 10; moving to 45 gives tmpdx 5, below 10, so code 9 fires with the old
                // deltaX 10.
                if (time - startTime > 100 || (Math.abs(tmpdx) < Math.abs(deltaX))
                        || (Math.abs(tmpdy) < Math.abs(deltaY))) {
                    // start a new scroll segment from the previous touch position
                    dispatchWheelEvent(9);

                    // Continuing the example, deltaX becomes 40 - 45 = -5 and the start moves to
                    // 40, so later offsets are measured from the turning point.
                    deltaX = lastX - cx;
                    deltaY = lastY - cy;
                    startX = lastX;
                    startY = lastY;
                    startTime = time;
                } else {
                    deltaX = tmpdx;
                    deltaY = tmpdy;
                }

                // flip image & invalidate
                showReversed = !showReversed;
                invalidate();
                break;
        }

        // Stored after every event, including down and up, so the next move can start a segment
        // from here.
        lastX = cx;
        lastY = cy;

        return true;
    }
}
