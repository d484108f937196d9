package unnamed;

import android.view.View;

import com.fenvoro.mousepad.MousePadView;

/** kind 1: the mouse pad's close button hides the pad; the cursor stays. */
public final class ClickActionListener implements View.OnClickListener {
    public final MousePadView padView;
    public final int kind;

    public ClickActionListener(MousePadView padView, int kind) {
        this.padView = padView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.padView.mousePad.setVisibility(View.GONE);
    }
}
