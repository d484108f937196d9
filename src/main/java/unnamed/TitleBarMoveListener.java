package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvoro.mousepad.MousePadView;

/** Dragging the mouse pad's title bar moves the whole pad, kept inside the overlay. */
public final class TitleBarMoveListener implements Invoker {
    public final MousePadView padView;
    public int startLeft;
    public int startTop;

    public TitleBarMoveListener(MousePadView padView) {
        this.padView = padView;
    }

    @Override
    public final void onPress() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.padView.mousePad.getLayoutParams();
        this.startLeft = params.leftMargin;
        this.startTop = params.topMargin;
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void onDrag(float dx, float dy) {
        View pad = this.padView.mousePad;
        this.padView.setViewPositionClamped(pad, this.startLeft + dx, this.startTop + dy, 0);
    }

    @Override
    public final void onLongPress() {
    }
}
