package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layout that shows a page plugin object; the engine knows the object by its id.
 */
public abstract class PluginHostView extends FrameLayout {

    public PluginHostView(Context context) {
        super(context);
    }

    public abstract long getObjectId();
}
