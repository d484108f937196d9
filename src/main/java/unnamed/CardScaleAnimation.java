/*
 * Animation that moves a card linearly from a start value to an end value. Each frame it writes
 * the current value into the card's field s and requests a layout.
 */
package unnamed;

import android.view.animation.Transformation;

import androidx.leanback.widget.BaseCardView;

public final class CardScaleAnimation extends BaseAnimation {
    public final BaseCardView card;
    public final float scaleDelta;
    public final float startScale;

    public CardScaleAnimation(BaseCardView baseCardView, float f, float f2) {
        this.card = baseCardView;
        this.startScale = f;
        // Only the difference is stored. For example, 1.0 to 1.2 gives a delta of 0.2, so progress
        // 0.5 yields 1.0 + 0.1 = 1.1.
        this.scaleDelta = f2 - f;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        float f2 = (this.scaleDelta * f) + this.startScale;
        BaseCardView baseCardView = this.card;
        baseCardView.s = f2;
        baseCardView.requestLayout();
    }
}
