package unnamed;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvoro.lemonade.NativePlayerView;

/**
 * Once the loading indicator of a NativePlayerView is laid out, puts the status text centred just
 * below it, then stops listening.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativePlayerView view;

    public GlobalLayoutListener(NativePlayerView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        NativePlayerView view = this.view;
        if (view.loadingIndicator == null || view.statusText == null || view.videoContainer == null) {
            return;
        }
        view.loadingIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.statusText.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            params.topMargin = view.loadingIndicator.getBottom();
            view.videoContainer.addView(view.statusText, params);
        }
    }
}
