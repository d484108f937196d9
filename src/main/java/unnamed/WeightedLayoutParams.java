package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Extends margin layout params with a weight and two divider flags. Every constructor only
 * delegates to ViewGroup.MarginLayoutParams, so weight starts at 0 and both flags start false.
 */
public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
    public static final int[] LAYOUT_ATTRS = {android.R.attr.layout_weight};
    public float weight;
    public boolean dividerBefore;
    public boolean dividerAfter;

    public WeightedLayoutParams(int w, int h) {
        super(w, h);
    }

    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
