/*
 * Ease-out quintic curve 1 + (t - 1)^5. It starts fast and flattens toward 1; for example, t = 0.5
 * gives 1 - 1/32 = 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        float f2 = f - 1.0f;
        return (f2 * f2 * f2 * f2 * f2) + 1.0f;
    }
}
