/*
 * Extends GridLayoutParams with public fields for span count, position, row and column indexes,
 * spans, offsets and a decorator. Each constructor passes straight through to the matching
 * superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends GridLayoutParams {
    public int spanCount;
    public LayoutDecorator decorator;
    /**
     * None of the constructors set these extra fields, so they keep their defaults until assigned.
     */
    public int[] offsets;
    public int position;
    public int rowIndex;
    public int columnIndex;
    public int columnSpan;
    public int rowSpan;

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ExtendedLayoutParams(GridLayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
