/*
 * Forwards a lifecycle event to an activity's registry when the activity is a RegistryOwner with a
 * non-null registry. Otherwise the event is dropped.
 */
package unnamed;

import android.app.Activity;

public abstract class LifecycleDispatcher {
    public static void dispatchEvent(Activity activity, LifecycleEvent event) {
        ArgumentChecks.checkNotNull(event, "event");
        if (activity instanceof RegistryOwner) {
            androidx.lifecycle.a registry = ((RegistryOwner) activity).getRegistry();
            if (registry != null) {
                registry.d(event);
            }
        }
    }
}
