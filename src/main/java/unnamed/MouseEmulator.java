/*
 * Emulates a pointer on the current page. moveCursor slides the on-screen cursor view while no
 * touch is active, and the touch methods turn coordinates into a synthetic touch gesture. A
 * gesture is beginTouch, then any number of scrollBy and continueTouch calls, then finishTouch.
 * The active flag guards each step, so calls made out of that order return without effect.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.mousepad.MousePadView;

public final class MouseEmulator {
    public MousePadView cursorView;
    public TouchState touchState;
    public Handler handler;
    public TvBrowserController displayMode;
    public PostRunnable listener;
    public boolean ready;
    public boolean active;
    public int scrollMode;
    public boolean locked;
    public int moveCount;

    public int totalDistance;
    public long downTime;
    public boolean pastThreshold;
    public int cursorX;
    public int cursorY;
    public float lastX;
    public float lastY;
    public float pendingX;
    public float pendingY;

    /**
     * Offsets are clamped so the cursor may overhang the move area by its padding on every side,
     * with an extra half image height allowed at the bottom.
     */
    public void moveCursor(float dx, float dy) {
        if (active) {
            return;
        }

        // Show the cursor and move it by the given offsets, kept inside the screen
        View view = this.cursorView;
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        MousePadView mousePad = this.cursorView;
        Rect cursorRect = mousePad.getMouseCursorRect();
        Rect boundsRect = mousePad.getMouseMoveScreenRect();
        int offset = -mousePad.getMouseCursorPadding();
        int imageHeight = mousePad.getMouseImageHeight();
        // Example: padding 10 gives offset -10; with left 5 and dx -30, 5 - 30 = -25 is below -10,
        // so dx becomes -15 and the cursor lands at -10. The right-hand case puts the right edge
        // at the bounds width plus the padding.
        dx = (cursorRect.left + dx < offset)
                ? offset - cursorRect.left
                : (cursorRect.left + dx + cursorRect.width() >= boundsRect.width() - offset)
                ? boundsRect.width() - cursorRect.left - cursorRect.width() - offset
                : dx;
        dy = (cursorRect.top + dy < offset)
                ? offset - cursorRect.top
                : (cursorRect.top + dy + cursorRect.height() >= boundsRect.height() - offset + imageHeight / 2)
                ? boundsRect.height() - offset - cursorRect.top - cursorRect.height() + imageHeight / 2
                : dy;
        // A move that clamps to zero sends no hover event.
        if (dx != 0 || dy != 0) {
            float x = cursorRect.left + dx;
            float y = cursorRect.top + dy;
            int padding = mousePad.getMouseCursorPadding();
            mousePad.setViewPositionClamped(mousePad.mouseCursor, x, y, -padding);
            mousePad.sendHoverMove();
        }
    }

    /**
     * Moves the emulated touch point by the given distances.
     */
    public synchronized void scrollBy(float distanceX, float distanceY) {
        if (!active)
            return;

        if (distanceX != 0) {
            // In control mode 3 each nonzero distance moves a fixed 150 px horizontally or 90 px
            // vertically in its sign's direction, so -0.3 adds 150 to cursorX. Other modes scale
            // by 5 and truncate, so 2.5 subtracts 12. totalDistance adds up the absolute steps.
            final int dx = displayMode.getControlMode() == 3
                    ? Math.round(distanceX / Math.abs(distanceX) * 150)
                    : (int) (5 * distanceX);
            cursorX -= dx;
            totalDistance += Math.abs(dx);
        }
        if (distanceY != 0) {
            final int dy = displayMode.getControlMode() == 3
                    ? Math.round(distanceY / Math.abs(distanceY) * 90)
                    : (int) (5 * distanceY);
            cursorY -= dy;
            totalDistance += Math.abs(dy);
        }
    }

    public synchronized void finishTouch() {
        if (!active)
            return;
        PuffinPage mPage = TabManager.instance.getCurrentPage();
        if (mPage == null) {
            active = false;
            return;
        }

        // In mode 3 the gesture is cancelled after any restart, or when totalDistance is at most
        // 900. Elsewhere it is cancelled only with no restart and at most 100, so 60 cancels and
        // 120 ends with ACTION_UP.
        final boolean singleClick =
                displayMode.getControlMode() == 3
                        ? (pastThreshold || totalDistance <= 30 * 30)
                        : (!pastThreshold && totalDistance <= 10 * 10);
        MotionEvent event = MotionEvent.obtain(downTime, System.currentTimeMillis(),
                singleClick ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP,
                cursorX, cursorY, 0);
        mPage.onTouchEvent(event);
        this.active = false;
        this.cursorView.sendHoverMove();
    }

    public synchronized void beginTouch() {
        if (active) {
            return;
        }
        PuffinPage mPage = TabManager.instance.getCurrentPage();
        if (mPage == null) {
            return;
        }
        // Mode 3 starts at half of gcw() and gch(), scaled by density; other modes start at the
        // cursor rect's corner moved inward by the padding.
        if (displayMode.getControlMode() == 3) {
            cursorX = (int) (0.5f * mPage.gcw() * LemonUtilities.getDensity());
            cursorY = (int) (0.5f * mPage.gch() * LemonUtilities.getDensity());
        } else {
            MousePadView cursor = cursorView;
            Rect cursorRect = cursor.getMouseCursorRect();
            int offset = -cursor.getMouseCursorPadding();
            cursorX = cursorRect.left - offset;
            cursorY = cursorRect.top - offset;
        }
        this.active = true;
        this.downTime = System.currentTimeMillis();
        this.moveCount = 0;
        totalDistance = 0;
        pastThreshold = false;
        MotionEvent event = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, cursorX, cursorY, 0);
        mPage.onTouchEvent(event);
    }

    public synchronized void continueTouch() {
        if (!active)
            return;
        final PuffinPage mPage = TabManager.instance.getCurrentPage();
        if (mPage == null)
            return;

        final MotionEvent event = MotionEvent.obtain(downTime,
                System.currentTimeMillis(), MotionEvent.ACTION_MOVE, cursorX, cursorY, 0);
        mPage.onTouchEvent(event);
        this.moveCount++;
        // A restart begins again from beginTouch's start point with the counters cleared;
        // pastThreshold is set after beginTouch resets it, which marks the restart for
        // finishTouch.
        if (moveCount >= 20) {
            // Restart the touch sequence after 20 move events
            finishTouch();
            beginTouch();
            pastThreshold = true;
        }
    }
}
