package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.mousepad.MousePadView;

/**
 * Pointer control of the browser for a TV controller: the on-screen cursor (a MousePadView over
 * the activity's content, built once the controller has an activity) and the mouse emulator that
 * turns remote input into cursor moves and touch gestures. Mouse events go to the current page.
 */
public final class ViewController {
    /** True while the cursor is shown. */
    public boolean active;
    public TvBrowserController controller;
    public TvBrowserController listener;
    public final MouseEmulator mouseEmulator = new MouseEmulator();
    /** Pointer control (cursor and touch scrolling) is on; off in key control mode. */
    public boolean scrollMode = true;
    /** Off while a page video is fullscreen. */
    public boolean controlsVisible = true;

    public ViewController() {
        this.mouseEmulator.handler = new android.os.Handler();
    }

    public final MousePadView getCursorView() {
        MouseEmulator emulator = this.mouseEmulator;
        TvBrowserController controller = this.controller;
        emulator.displayMode = controller;
        if (emulator.cursorView == null && controller != null && controller.activity != null) {
            ViewGroup content = (ViewGroup) controller.activity.findViewById(android.R.id.content);
            if (content != null) {
                MousePadView padView = new MousePadView(controller.activity, this);
                content.addView(padView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                emulator.cursorView = padView;
            }
        }
        return emulator.cursorView;
    }

    public final void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
        if (!scrollMode) {
            this.mouseEmulator.finishTouch();
        }
        refresh(false);
    }

    public final void setControlsVisible(boolean visible) {
        this.controlsVisible = visible;
        refresh(false);
    }

    /** Shows or hides the cursor for the current modes; force also brings it to the front. */
    public final void refresh(boolean force) {
        MousePadView cursorView = getCursorView();
        if (cursorView == null) {
            return;
        }
        boolean show = this.scrollMode && this.controlsVisible;
        cursorView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && force) {
            cursorView.bringToFront();
        }
        this.active = show;
    }

    /**
     * D-pad keys of the remote on the browser screen while the cursor is shown: in scrolling mode
     * (3) an arrow drags the page by a touch gesture that ends when the key is released; otherwise
     * an arrow moves the cursor one step and centre/Enter clicks where it points. True when used.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        int dx = 0;
        int dy = 0;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: dx = -1; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: dx = 1; break;
            case KeyEvent.KEYCODE_DPAD_UP: dy = -1; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: dy = 1; break;
            case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_ENTER: break;
            default: return false;
        }
        if (!this.active || this.controller == null || getCursorView() == null) {
            return false;
        }
        MouseEmulator emulator = this.mouseEmulator;
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        if (dx == 0 && dy == 0) {
            if (!down) {
                emulator.cursorView.sendLeftClick();
            }
        } else if (this.controller.getControlMode() == 3) {
            if (down) {
                emulator.beginTouch();
                emulator.scrollBy(dx, dy);
                emulator.continueTouch();
            } else {
                emulator.finishTouch();
            }
        } else if (down) {
            float step = 20 * LemonUtilities.getDensity();
            emulator.moveCursor(dx * step, dy * step);
        }
        return true;
    }

    /** A synthetic mouse event (move, press, release) for the current page. */
    public final boolean dispatchMouseEvent(MotionEvent event) {
        PuffinPage page = TabManager.instance.getCurrentPage();
        return page != null && page.onTouchEvent(event);
    }

    /** A synthetic wheel (ACTION_SCROLL) event for the current page. */
    public final boolean dispatchMotionEvent(MotionEvent event) {
        PuffinPage page = TabManager.instance.getCurrentPage();
        return page != null && page.handleMouseEvent(event);
    }
}
