package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A card of a set size: cardWidth and cardHeight (pixels; -2 wraps the content, 0 or less
 * otherwise leaves the size to the layout).
 */
public class ScalableCardView extends FrameLayout {
    public int cardWidth;
    public int cardHeight;

    public ScalableCardView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.cardWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.cardWidth, MeasureSpec.EXACTLY);
        }
        if (this.cardHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.cardHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
