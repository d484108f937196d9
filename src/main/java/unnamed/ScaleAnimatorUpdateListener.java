/*
 * On every animation frame, passes the animated value to the progress ring drawable, which updates
 * the ring's color and transformation and then redraws itself.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ProgressRingDrawable drawable;

    public final ProgressRing ring;

    public ScaleAnimatorUpdateListener(ProgressRingDrawable drawable, ProgressRing ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ProgressRingDrawable drawable = this.drawable;
        drawable.getClass();
        ProgressRing ring = this.ring;
        // Color is updated before the transformation is applied, and invalidateSelf comes last so
        // the redraw sees both changes.
        ProgressRingDrawable.updateRingColor(floatValue, ring);
        drawable.applyTransformation(floatValue, ring, false);
        drawable.invalidateSelf();
    }
}
