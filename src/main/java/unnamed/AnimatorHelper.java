/*
 * Static helper that attaches a ValueAnimator update listener to a ViewPropertyAnimator and
 * returns that animator, so calls can chain.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.ViewPropertyAnimator;

public abstract class AnimatorHelper {

    public static ViewPropertyAnimator setUpdateListener(ViewPropertyAnimator animator,
            ValueAnimator.AnimatorUpdateListener updateListener) {
        return animator.setUpdateListener(updateListener);
    }
}
