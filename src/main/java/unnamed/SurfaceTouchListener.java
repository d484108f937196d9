package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fenvoro.lemonade.NativePlayerView;

/**
 * Touching the video surface of a NativePlayerView shows or hides its controls (kind 1, the only
 * kind).
 */
public final class SurfaceTouchListener implements View.OnTouchListener {
    public final NativePlayerView view;
    public final int kind;

    public SurfaceTouchListener(NativePlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.updateControls(true);
        }
        return true;
    }
}
