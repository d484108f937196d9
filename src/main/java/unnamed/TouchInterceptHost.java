package unnamed;

import android.view.View;

/**
 * A view whose touch stream its ancestors must not take over once it has started.
 */
public final class TouchInterceptHost {
    public final View view;

    public TouchInterceptHost(View view) {
        this.view = view;
    }
}
