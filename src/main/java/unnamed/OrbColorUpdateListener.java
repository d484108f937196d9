/*
 * Pushes each animation frame's value to a SearchOrbView as its orb color.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.leanback.widget.SearchOrbView;

public final class OrbColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchOrbView orbView;

    public OrbColorUpdateListener(SearchOrbView orbView) {
        this.orbView = orbView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values such as ARGB colors; any other value fails this
        // cast.
        int color = (Integer) animation.getAnimatedValue();
        orbView.setOrbViewColor(color);
    }
}
