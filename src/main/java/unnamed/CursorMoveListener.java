package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvoro.mousepad.MousePadView;

/**
 * Touches on the on-screen cursor itself: dragging moves it (sending hover moves), a tap clicks
 * where it points, a long press opens the mouse pad.
 */
public final class CursorMoveListener implements Invoker {
    public final MousePadView padView;
    public int startLeft;
    public int startTop;

    public CursorMoveListener(MousePadView padView) {
        this.padView = padView;
    }

    @Override
    public final void onPress() {
        MousePadView padView = this.padView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) padView.mouseCursor.getLayoutParams();
        this.startLeft = params.leftMargin;
        this.startTop = params.topMargin;
        padView.cursorMoved = false;
        padView.cursorDragging = true;
    }

    @Override
    public final void onRelease() {
        MousePadView padView = this.padView;
        padView.cursorDragging = false;
        if (!padView.cursorMoved) {
            padView.sendLeftClick();
        }
    }

    @Override
    public final void onDrag(float dx, float dy) {
        MousePadView padView = this.padView;
        padView.cursorMoved = true;
        padView.setViewPositionClamped(padView.mouseCursor, this.startLeft + dx, this.startTop + dy, -padView.getMouseCursorPadding());
        padView.sendHoverMove();
    }

    @Override
    public final void onLongPress() {
        MousePadView padView = this.padView;
        // A long press is not a click.
        padView.cursorMoved = true;
        padView.mousePad.setVisibility(View.VISIBLE);
        padView.mousePad.bringToFront();
    }
}
