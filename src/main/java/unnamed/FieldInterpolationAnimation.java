/*
 * Moves the view's h field linearly from startValue to endValue and requests a layout on every
 * frame. For example, at interpolated time 0.25 with start 0 and end 100, h is 25. All three
 * fields must be set before the animation starts.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FieldInterpolationAnimation extends Animation {

    public float endValue;
    public MouseAnimationView view;
    public float startValue;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        MouseAnimationView target = this.view;
        final float endValue = this.endValue;
        final float startValue = this.startValue;
        target.h = (endValue - startValue) *
                interpolatedTime + startValue;
        target.requestLayout();
    }
}
