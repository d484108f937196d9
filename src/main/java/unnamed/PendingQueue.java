package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The submenus a cascading menu shows, outermost first, and the handler that runs the delayed
 * opening of a hovered item's submenu.
 */
public final class PendingQueue {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList entries = new ArrayList();
}
