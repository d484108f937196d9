/*
 * Wraps a ComponentActivity so that provide() reads ComponentActivity.x, calls the activity's
 * reportFullyDrawn() and always returns null.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ReportFullyDrawnAction implements ValueProvider {
    public final ComponentActivity activity;

    public ReportFullyDrawnAction(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object provide() {
        int i = ComponentActivity.x;
        this.activity.reportFullyDrawn();
        return null;
    }
}
