package unnamed;

import android.view.ViewGroup;

/**
 * One posted task per kind, each acting on target. Kind 4: take a ClickAnimationView out of its
 * parent.
 */
public final class ConverterWaitTask implements Runnable {
    public final Object target;
    public final int kind;

    public ConverterWaitTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                ClickAnimationView view = (ClickAnimationView) this.target;
                view.clearAnimation();
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                return;
            }
            case 6: {
                // Runs on its own thread while a NativePlayerView plays: every 500 ms the UI
                // thread refreshes the time labels and seek bar, and the controls when the state
                // moved on. It ends once the view leaves the playing states (3, 4, 5).
                com.fenvoro.lemonade.NativePlayerView view = (com.fenvoro.lemonade.NativePlayerView) this.target;
                while (view.state == 3 || view.state == 4 || view.state == 5) {
                    view.uiRunner.post(() -> {
                        int before = view.state;
                        if (view.mediaPlayer != null && view.currentTimeText != null) {
                            view.updateProgress();
                            if (before != view.state) {
                                view.updateControls(false);
                            }
                        }
                    });
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
            case 0: {
                // A ScalingButton that still has focus (or selection) is drawn larger.
                ScalingButton button = (ScalingButton) this.target;
                if (button.isFocused() || button.isSelected() || (button.button != null && button.button.isFocused())) {
                    ScalingButton.clearFocusedScale();
                    ScalingButton.focusedInstance = button;
                    android.view.ViewParent parent = button.getParent();
                    if (parent instanceof androidx.leanback.widget.ShadowOverlayContainer) {
                        ((android.view.View) parent).setScaleX(1.1f);
                        ((android.view.View) parent).setScaleY(1.1f);
                    }
                    button.setScaleX(1.1f);
                    button.setScaleY(1.1f);
                }
                return;
            }
            case 2: {
                // The old background image has faded out: the next one comes in.
                ((ImageOutAnimatorListener) this.target).owner.onImageOut();
                return;
            }
            case 10: {
                // All tabs were closed on a restore with a homepage set: the homepage opens.
                TvBrowserController controller = (TvBrowserController) this.target;
                controller.loadUrl(controller.getHomepage());
                return;
            }
            default:
                throw new IllegalStateException("ConverterWaitTask kind " + this.kind + " has no action");
        }
    }
}
