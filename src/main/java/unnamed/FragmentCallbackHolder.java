/*
 * Holds a fragment manager together with a copy-on-write list of callbacks, a pending
 * LayoutClassCheck and an enabled flag that starts false.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class FragmentCallbackHolder {
    public LayoutClassCheck pendingCallback;
    public final androidx.fragment.app.g fragmentManager;
    public boolean enabled = false;
    public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();

    public FragmentCallbackHolder(androidx.fragment.app.g gVar) {
        this.fragmentManager = gVar;
    }
}
