/*
 * When an animation ends with the card's t field exactly 0.0, hides every view in the card's j
 * list.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.leanback.widget.BaseCardView;

public final class CardAnimationListener implements Animation.AnimationListener {
    public final BaseCardView card;

    public CardAnimationListener(BaseCardView card) {
        this.card = card;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BaseCardView card = this.card;
        // This is an exact float comparison, so any nonzero value leaves the views visible. Start
        // and repeat events do nothing.
        if (card.t == 0.0) {
            for (int i = 0; i < card.j.size(); i++) {
                ((View) card.j.get(i)).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
