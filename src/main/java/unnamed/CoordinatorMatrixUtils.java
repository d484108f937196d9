/*
 * Builds a matrix that maps a view's local coordinates into a CoordinatorLayout's coordinate space
 * by walking up the parent chain.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorMatrixUtils {
    public static final ThreadLocal tempMatrix = new ThreadLocal();
    public static final ThreadLocal tempRect = new ThreadLocal();

    /**
     * Recurses to the ancestor just below the coordinator first, so each level pre-applies its own
     * transform, then its position, then the parent's scroll. With a parent at left 10 scrolled by
     * 5 and a child at left 20, local x 0 maps to 0 + 20 - 5 + 10 = 25. The matrix is added to,
     * not reset.
     */
    public static void accumulateOffset(CoordinatorLayout coordinatorLayout, View view, Matrix matrix) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View && viewParent != coordinatorLayout) {
            View viewGroup = (View) viewParent;
            accumulateOffset(coordinatorLayout, viewGroup, matrix);
            matrix.preTranslate(-viewGroup.getScrollX(), -viewGroup.getScrollY());
        }

        matrix.preTranslate((float) view.getLeft(), (float) view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }

    }
}
