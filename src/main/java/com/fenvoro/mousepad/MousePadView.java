/*
 * Hosts a floating mouse pad: it inflates the pad layout, finds the cursor, cursor image, title
 * bar, trackpad, wheel and close button, and attaches listeners and a controller object to them.
 * Mouse input is synthesized rather than forwarded. Each send method reads the cursor position
 * with getCursorScreenLocation, builds a one-pointer MotionEvent from a mouse tool at that point,
 * and passes it to the ViewController given to the constructor. Cursor placement is held in layout
 * margins, which setViewPositionClamped writes and getMouseCursorRect and startCursorAnimation
 * read back. The BillingEventDispatcher created here points back at this view, so
 * MousePadAnimationTask can reach the view through the trackpad.
 */
package com.fenvoro.mousepad;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.ByteStreamAdapter;
import unnamed.ViewController;
import unnamed.ClickActionListener;
import unnamed.BillingEventDispatcher;
import unnamed.FieldInterpolationAnimation;
import unnamed.MouseAnimationView;
import unnamed.TitleBarMoveListener;
import unnamed.CursorMoveListener;

public final class MousePadView extends FrameLayout
{
    public final MouseMovableView mouseCursor;
    public final ImageView mouseCursorImage;
    public final FrameLayout mousePadFrame;
    public final TrackpadView trackpad;
    public final View mousePad;
    /**
     * Every synthesized mouse event leaves this class through this object's dispatchMouseEvent;
     * none are dispatched to this view's own children.
     */
    public final ViewController eventDispatcher;
    /**
     * Set only by startCursorAnimation. Each call replaces both this view and mouseAnimation with
     * new objects.
     */
    public MouseAnimationView mouseAnimationView;
    public FieldInterpolationAnimation mouseAnimation;
    /**
     * These five fields are public and are not read or written anywhere inside this class.
     */
    public boolean cursorDragging;
    public boolean trackpadScrolling;
    public boolean cursorMoved;
    public float lastTouchX;
    public float lastTouchY;

    public MousePadView(Context context, ViewController eventDispatcher)
    {
        super(context);
        this.eventDispatcher = eventDispatcher;
        // Attaches the inflated layout to this view, so each findViewById below must run after
        // this call.
        LayoutInflater.from(context).inflate(R.layout.mouse_pad_view, this);
        mousePadFrame = findViewById(R.id.mouse_pad_view);
        ImageView closeButton = findViewById(R.id.mouse_pad_close);
        MouseMovableView titleBar = findViewById(R.id.mouse_pad_title_bar);
        trackpad = findViewById(R.id.track_pad);
        TrackpadWheelView wheelView = findViewById(R.id.track_pad_wheel);
        mouseCursor = findViewById(R.id.mouse_cursor);
        mousePad = findViewById(R.id.mouse_pad);
        mouseCursorImage = findViewById(R.id.mouse_cursor_img);
        // The mouse_pad view starts hidden, and nothing in this class makes it visible again.
        mousePad.setVisibility(View.GONE);
        closeButton.setOnClickListener(new ClickActionListener(this, 1));
        titleBar.mouseListener = new TitleBarMoveListener(this);
        mouseCursor.mouseListener = new CursorMoveListener(this);
        // The controller's target is this view, and the trackpad holds the controller, so
        // MousePadAnimationTask, which only holds the trackpad, can get back to this view and its
        // cursor.
        BillingEventDispatcher controller = new BillingEventDispatcher();
        controller.target = this;
        // The controller's flag (set when a cursor animation is cancelled) starts clear;
        // MousePadAnimationTask also clears it before running the cursor animation.
        controller.busy = false;
        trackpad.mousePadController = controller;
        wheelView.controller = new ByteStreamAdapter(this, 14);
    }

    public static void sendMouseUp(MousePadView mousePadView)
    {
        // Only entries 2 and 3 are used here: the cursor position within this view, not the
        // on-screen position in entries 0 and 1.
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        mousePadView.getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        // After the coordinate array, the obtain arguments are metaState, buttonState, x and y
        // precision, deviceId, edgeFlags, source and flags. downTime is 0, and buttonState is 0
        // because no button is held after an up event.
        MotionEvent event = MotionEvent.obtain(0, time, MotionEvent.ACTION_UP, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, 0, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        mousePadView.eventDispatcher.dispatchMouseEvent(event);
    }

    public static void sendMouseDown(MousePadView mousePadView)
    {
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        mousePadView.getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        // Same event shape as sendMouseUp, but with ACTION_DOWN and BUTTON_PRIMARY in buttonState,
        // so the receiver sees the primary button pressed.
        MotionEvent event = MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, MotionEvent.BUTTON_PRIMARY, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        mousePadView.eventDispatcher.dispatchMouseEvent(event);
    }

    public static void sendMouseDrag(MousePadView mousePadView)
    {
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        mousePadView.getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        // ACTION_MOVE with BUTTON_PRIMARY still set reports a drag; pointer motion with no button
        // held goes out as ACTION_HOVER_MOVE from sendHoverMove instead.
        MotionEvent event = MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, MotionEvent.BUTTON_PRIMARY, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        mousePadView.eventDispatcher.dispatchMouseEvent(event);
    }

    // Shows a rotating ring animation centered on the cursor
    public static void startCursorAnimation(MousePadView mousePadView)
    {
        // Both sizes are pixel values; the animation view's box is size plus stroke_size on each
        // side, so the stroke fits inside it.
        int size = LemonUtilities.getDimensionPixelSize2(R.dimen.mouse_animation_size);
        int stroke_size = LemonUtilities.getDimensionPixelSize2(R.dimen.mouse_animation_stroke_size);
        mousePadView.mouseAnimationView = new MouseAnimationView(mousePadView.getContext(), size, size);
        MouseMovableView cursor = mousePadView.mouseCursor;
        FrameLayout.LayoutParams mousePadParam = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        FrameLayout.LayoutParams animationParam = new FrameLayout.LayoutParams(size + stroke_size, size + stroke_size);
        // Centers the animation box on the cursor. For example, cursor width 60, size 40 and
        // stroke 4 give (60 - 44) / 2 = 8, so the box sits 8 px right of the cursor's left margin.
        // An odd difference rounds toward zero.
        animationParam.leftMargin = mousePadParam.leftMargin + (cursor.getWidth() - size - stroke_size) / 2;
        animationParam.topMargin = mousePadParam.topMargin + (cursor.getHeight() - size - stroke_size) / 2;
        mousePadView.mousePadFrame.addView(mousePadView.mouseAnimationView, animationParam);
        MouseAnimationView view = mousePadView.mouseAnimationView;
        FieldInterpolationAnimation animation = new FieldInterpolationAnimation();
        animation.view = view;
        // endValue is fixed at 360 and startValue is copied from the animation view's h field;
        // setDuration below gives the run 800 ms.
        animation.endValue = 360;
        animation.startValue = view.h;
        mousePadView.mouseAnimation = animation;
        mousePadView.mouseAnimation.setDuration(800);
        // The animation is stored in mouseAnimation before it starts. That is what lets
        // MousePadAnimationTask attach its listener right after this method returns.
        mousePadView.mouseAnimationView.startAnimation(mousePadView.mouseAnimation);
    }

    /**
     * Fills rect, which needs at least four ints, and adds the cursor padding to each value.
     * Entries 0 and 1 are the cursor image's on-screen position. Entries 2 and 3 are its position
     * in this view, built from getX/getY of the image and of the cursor, each relative to its own
     * parent.
     */
    public final void getCursorScreenLocation(int[] rect)
    {
        int pad = getResources().getDimensionPixelSize(R.dimen.mouse_cursor_padding);
        int location[] = new int[2];
        mouseCursorImage.getLocationOnScreen(location);
        rect[0] = location[0] + pad;
        rect[1] = location[1] + pad;
        // The float sum is truncated before the padding is added. For example, cursor X 100.0 plus
        // image X 4.9 gives 104, and padding 6 gives 110.
        rect[2] = (int) (mouseCursorImage.getX() + mouseCursor.getX()) + pad;
        rect[3] = (int) (mouseCursorImage.getY() + mouseCursor.getY()) + pad;
    }

    /**
     * Moves view by writing its margins, then keeps each margin between max and max plus this
     * view's width or height. Callers must pass a child whose layout params are
     * FrameLayout.LayoutParams.
     */
    public final void setViewPositionClamped(View view, float x, float y, int max)
    {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The casts truncate toward zero, so x = -0.7 becomes 0.
        param.leftMargin = (int) x;
        param.topMargin = (int) y;
        // Negative right and bottom margins, sized to this view, give the child room to extend
        // past the frame's edge instead of being squeezed during measuring.
        param.rightMargin = -getWidth();
        param.bottomMargin = -getHeight();
        // Example with max = -10 and a width of 500: x = -40 clamps to -10, x = 600 clamps to 490,
        // and x = 200 stays 200.
        if (param.leftMargin < max)
        {
            param.leftMargin = max;
        }
        else if (param.leftMargin > max + getWidth())
        {
            param.leftMargin = max + getWidth();
        }

        if (param.topMargin < max)
        {
            param.topMargin = max;
        }
        else if (param.topMargin > max + getHeight())
        {
            param.topMargin = max + getHeight();
        }

        // The new position takes effect on the next layout pass. Until then getX/getY still report
        // the old spot, while the margins already hold the new one.
        view.setLayoutParams(param);
    }

    /**
     * Hover moves carry buttonState 0, unlike sendMouseDrag, so the receiver sees pointer motion
     * with no button held.
     */
    public final void sendHoverMove()
    {
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        MotionEvent event = MotionEvent.obtain(0, time, MotionEvent.ACTION_HOVER_MOVE, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, 0, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        eventDispatcher.dispatchMouseEvent(event);
    }

    public final void sendLeftClick()
    {
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        // Down and up share one timestamp and one pointer set, which makes a zero-length click;
        // only the down event carries BUTTON_PRIMARY.
        MotionEvent eventDown = MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, MotionEvent.BUTTON_PRIMARY, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        eventDispatcher.dispatchMouseEvent(eventDown);
        MotionEvent eventRelease = MotionEvent.obtain(0, time, MotionEvent.ACTION_UP, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, 0, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        eventDispatcher.dispatchMouseEvent(eventRelease);
    }

    public final void sendRightClick()
    {
        int MOUSE_CARPET_SCREEN_LOCATION[] = new int[4];
        getCursorScreenLocation(MOUSE_CARPET_SCREEN_LOCATION);
        long time = SystemClock.uptimeMillis();
        List<MotionEvent.PointerProperties> pointers = new LinkedList<>();
        List<MotionEvent.PointerCoords> coords = new LinkedList<>();
        float x = MOUSE_CARPET_SCREEN_LOCATION[2];
        float y = MOUSE_CARPET_SCREEN_LOCATION[3];
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = 3;
        pointers.add(p);
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        coords.add(c);
        // Identical to sendLeftClick, except the down event reports BUTTON_SECONDARY.
        MotionEvent eventDown = MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, MotionEvent.BUTTON_SECONDARY, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        eventDispatcher.dispatchMouseEvent(eventDown);
        MotionEvent eventRelease = MotionEvent.obtain(0, time, MotionEvent.ACTION_UP, pointers.size(), pointers.toArray(new MotionEvent.PointerProperties[pointers.size()]), coords.toArray(new MotionEvent.PointerCoords[pointers.size()]), 0, 0, 0, 0, 0, 0, InputDevice.SOURCE_MOUSE, 0);
        eventDispatcher.dispatchMouseEvent(eventRelease);
    }

    public void setMousePadScrolling(boolean scrolling)
    {
        // Changes only the cursor image; the trackpadScrolling field is left untouched.
        int resId = scrolling ? R.drawable.icon_cursor_pan : R.drawable.icon_cursor_default;
        mouseCursorImage.setImageResource(resId);
    }

    public int getMouseCursorPadding()
    {
        // This is the same padding that getCursorScreenLocation adds to every coordinate it
        // writes.
        return getResources().getDimensionPixelSize(R.dimen.mouse_cursor_padding);
    }

    public Rect getMouseMoveScreenRect()
    {
        // Bounds start at the origin in this view's own coordinates. With max = 0,
        // setViewPositionClamped keeps the cursor's margins within this range.
        return new Rect(0, 0, getWidth(), getHeight());
    }

    public int getMouseImageHeight()
    {
        // Throws if the cursor image has no drawable; a drawable with no intrinsic height returns
        // -1.
        return mouseCursorImage.getDrawable().getIntrinsicHeight();
    }

    public Rect getMouseCursorRect()
    {
        // Built from the layout margins rather than getX/getY, so it reflects the latest
        // setViewPositionClamped call even before layout runs.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mouseCursor.getLayoutParams();
        return new Rect(params.leftMargin, params.topMargin,
                params.leftMargin + mouseCursor.getWidth(),
                params.topMargin + mouseCursor.getHeight());
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event)
    {
        boolean handled = false;
        // The bitmask test accepts any pointer-class source, such as a touchscreen, not only
        // SOURCE_MOUSE.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)
        {
            int action = event.getAction();
            // Only hover enter, move and exit are consumed; other pointer actions, such as scroll,
            // fall through to FrameLayout.
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT)
            {
                // Consume pointer hover events
                handled = true;
            }
        }
        // Consumed hover events return true without calling super; every other event gets
        // FrameLayout's default handling.
        return handled || super.onGenericMotionEvent(event);
    }
}
