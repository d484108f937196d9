/*
 * ImageView that turns raw touches into trackpad gestures delivered to a GestureListener.
 * onTouchEvent keeps the down point, previous point, pointer count and a gesture state across
 * events. A move past 10 pixels from the down point sets state 1 with several fingers or state 2
 * with one, and later moves with an unchanged pointer count report the delta since the previous
 * event. Releases report taps or the end of a two-finger move, and a delayed Handler post fires
 * onLongPress when a touch is held still. The listener must be set before the first touch, because
 * every path calls it without a null check.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class TrackpadView extends ImageView {
    /**
     * The default callbacks do nothing and return true, so subclasses override only the gestures
     * they need; TrackpadView never reads the return values.
     */
    public static class GestureListener {
        public boolean
            onDragStart()
                { return true; }

        public boolean
            onDrag(final float deltaX, final float deltaY)
                { return true; }

        public boolean
            onTwoFingerMoveEnd()
                { return true; }

        public boolean
            onTwoFingerScroll(final float deltaX, final float deltaY)
                { return true; }

        public boolean
            onSingleTap()
                { return true; }

        public boolean
            onTwoFingerTap()
                { return true; }

        public void
            onLongPress()
                {}
    }

    private GestureListener gestureListener;

    private static final String LOGTAG = TrackpadView.class.getCanonicalName();

    /**
     * Stays 0 until the touch moves past the tolerance, then becomes 1 for a multi-touch move or 2
     * for a one-finger move; it is reset on each ACTION_DOWN.
     */
    public int gestureState = 0;
    /**
     * Set false when a second finger first appears, so the next state 1 move calls onDragStart
     * once before its first onDrag.
     */
    public boolean dragStarted = true;

    private float downX;
    private float downY;

    private float prevX;
    private float prevY;

    private long downTime;
    private boolean longPressed;
    /**
     * Pointer count of the previous event; deltas are reported only when it matches the current
     * count, so adding or lifting a finger does not produce a jump.
     */
    private int prevPointerCount;

    /**
     * Set once more than one pointer appears in the current gesture and kept until the next
     * ACTION_DOWN.
     */
    public boolean multiTouch;

    public void
        setOnGestureListener(final GestureListener gestureListener)
            { this.gestureListener = gestureListener; }

    public TrackpadView(final Context context,
                        final AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler mHandler = new Handler();
    /**
     * Marks the touch as long-pressed so the release is not a tap, then calls onLongPress; a
     * release, or a move past the tolerance, cancels it first.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() { longPressed = true; gestureListener.onLongPress(); }
    };

    @Override
    public boolean
        onTouchEvent(MotionEvent event) {
            // Secondary-finger down and up actions match no case in the switch below, so this
            // pointer count check is the only place a second finger is detected.
            if (event.getPointerCount() > 1 && !multiTouch)
            {
                multiTouch = true;
                dragStarted = false;
            }

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    {
                        gestureState = 0;

                        prevX = downX = event.getX();
                        prevY = downY = event.getY();

                        downTime = event.getEventTime();
                        multiTouch = false;
                        longPressed = false;

                        // Schedule the long press check
                        mHandler.postDelayed(longPressRunnable,
                                             ViewConfiguration.getLongPressTimeout());

                        break;
                    }

                // A multi-touch release either ends a move or counts as a two-finger tap. A
                // one-finger release is a tap only if there was no one-finger move and the press
                // lasted under 1500 ms. A cancelled gesture is no tap.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    {
                        // Cancel the pending long press.
                        mHandler.removeCallbacks(longPressRunnable);

                        if (multiTouch)
                        {
                            if (gestureState == 1)
                            {
                                gestureListener.onTwoFingerMoveEnd();
                            }
                            else if (event.getAction() == MotionEvent.ACTION_UP)
                            {
                                gestureListener.onTwoFingerTap();
                            }
                        }
                        else if (event.getAction() == MotionEvent.ACTION_UP && gestureState != 2 && !longPressed && event.getEventTime() - downTime < 1500)
                        {
                            // For example, a down at 1000 ms and an up at 2400 ms lasts 1400 ms
                            // and is a tap; an up at 2600 ms is not.
                            gestureListener.onSingleTap();
                        }
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    {
                        // Check is move event, 10 pixel for tolerance
                        if (Math.sqrt(
                                (event.getX() - downX)*(event.getX() - downX) +
                                (event.getY() - downY)*(event.getY() - downY)) > 10)
                        {
                            // Distance is measured from the down point, not from the previous
                            // event: an offset of (6, 8) is exactly 10 and does not count, while
                            // (6, 9) is about 10.8 and does. A multi-touch move with one finger
                            // left keeps its earlier state.
                            if (multiTouch)
                            {
                                if (event.getPointerCount() > 1)
                                {
                                    gestureState = 1;
                                }
                            }
                            else
                            {
                                gestureState = 2;
                            }
                            // Cancel the pending long press.
                            mHandler.removeCallbacks(longPressRunnable);
                        }

                        if (prevPointerCount == event.getPointerCount())
                        {
                            if (gestureState == 2)
                            {
                                // State 2, the one-finger move, is reported through
                                // onTwoFingerScroll with the delta since the previous event.
                                gestureListener.onTwoFingerScroll(event.getX()-prevX,
                                                                  event.getY()-prevY);
                            }
                            else if (gestureState == 1) // Drag
                            {
                                if (!this.dragStarted)
                                {
                                    this.dragStarted = true;
                                    gestureListener.onDragStart();
                                }
                                gestureListener.onDrag(event.getX()-prevX,
                                                       event.getY()-prevY);
                            }
                        }
                        break;
                    }
            }

            // Updated after every event, including ACTION_DOWN, so the next move measures its
            // delta and pointer-count match from here.
            prevPointerCount = event.getPointerCount();

            prevX = event.getX();
            prevY = event.getY();

            // Consuming every event keeps the move and up events of the gesture coming to this
            // view.
            return true;
        }
}
