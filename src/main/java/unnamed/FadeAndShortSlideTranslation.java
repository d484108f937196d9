/*
 * Translation for a FadeAndShortSlide transition: the result of b for the view group plus the
 * view's current Y translation.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

public final class FadeAndShortSlideTranslation extends Analytics {
    @Override // unnamed.Analytics
    public final float calculateTranslation(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        return fadeAndShortSlide.b(viewGroup) + view.getTranslationY();
    }
}
