/*
 * Plain mutable holder of view, animation and size fields with no behaviour of its own. Every
 * field starts at the Java default (null, false or 0) until a caller sets it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ViewState
{
    public Object listener;
    public android.view.Menu transition;
    public View anchorView;
    public View targetView;
    public Object animator;
    public Bundle savedState;
    public Object interpolator;
    public boolean isCancelled;
    public boolean isVisible;
    public boolean isAnimating;
    public boolean isRunning;
    public boolean isEnabled;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
}
