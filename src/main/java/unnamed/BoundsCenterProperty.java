/*
 * Animatable Property whose value is the top-left corner of a Drawable's bounds, as a PointF. set
 * moves the bounds to that corner and keeps their width and height.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

public final class BoundsCenterProperty extends Property {
    /**
     * Scratch rect shared by get and set. It must be non-null before either runs, because
     * copyBounds writes into it.
     */
    public Rect bounds;

    public BoundsCenterProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        Drawable drawable = (Drawable) obj;
        Rect rect = this.bounds;
        drawable.copyBounds(rect);
        return new PointF(rect.left, rect.top);
    }

    @Override
    public final void set(Object obj, Object obj2) {
        Drawable drawable = (Drawable) obj;
        PointF pointF = (PointF) obj2;
        Rect rect = this.bounds;
        drawable.copyBounds(rect);
        // Coordinates are rounded, so (10.6, 3.2) moves the corner to (11, 3).
        rect.offsetTo(Math.round(pointF.x), Math.round(pointF.y));
        drawable.setBounds(rect);
    }
}
