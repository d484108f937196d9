/*
 * Shared constant state for a drawable drawn through a transform matrix and a paint with bitmap
 * filtering on. newDrawable gives each new WrapperDrawable this same state object, so drawables
 * made from one state share its matrix and paint.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class MatrixDrawableState extends Drawable.ConstantState {
    public final Matrix matrix;
    public final Paint paint = new Paint();

    public MatrixDrawableState() {
        this.matrix = new Matrix();
        paint.setFilterBitmap(true);
    }

    /**
     * Copy constructor: the matrix is copied rather than shared. Alpha and color filter are
     * carried over only when they differ from the defaults.
     */
    public MatrixDrawableState(MatrixDrawableState other) {
        this.matrix = other.matrix != null ? new Matrix(other.matrix) : new Matrix();

        if (other.paint.getAlpha() != 255) {
            paint.setAlpha(other.paint.getAlpha());
        }
        if (other.paint.getColorFilter() != null) {
            paint.setColorFilter(other.paint.getColorFilter());
        }
        paint.setFilterBitmap(true);
    }

    @Override
    public int getChangingConfigurations() {
        // Reports no configuration dependence, so the state is not tied to any configuration
        // change.
        return 0;
    }
    @Override
    public Drawable newDrawable() {
        final WrapperDrawable wrapperDrawable = new WrapperDrawable();
        wrapperDrawable.state = this;
        return wrapperDrawable;
    }
}
