/*
 * Animation that forwards each interpolated time value to a SwipeRefreshLayout, the target method
 * chosen by a fixed mode.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeProgressAnimation extends Animation {
    public final int mode;
    public final SwipeRefreshLayout layout;

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        // Mode 0 drives setAnimationProgress; any other mode passes the same value to e.
        switch (this.mode) {
            case 0:
                this.layout.setAnimationProgress(f);
                break;
            default:
                this.layout.e(f);
                break;
        }
    }

    //constructor
    public SwipeProgressAnimation(SwipeRefreshLayout swipeRefreshLayout, int mode) {
        this.mode = mode;
        this.layout = swipeRefreshLayout;
    }
}
