package unnamed;

import android.view.animation.Animation;

/** Removes a touch-feedback view once its animation has played (posted, not during the callback). */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final ClickAnimationView view;
    public final int kind;

    public AnimationEndListener(ClickAnimationView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.handler.post(new ConverterWaitTask(this.view, 4));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
