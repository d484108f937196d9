/*
 * Fans each lifecycle callback out to a set of tracked targets held through a WeakHashMap. A
 * target drops out once nothing else references it. Each element must be a TrackedTarget, or the
 * loops fail with ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerSet implements LifecycleListener {
    public final Set lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onDestroy() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) Lists.snapshot(lifecycleListeners)) {
            target.onDestroy();
        }
    }

    @Override
    public final void onStart() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) Lists.snapshot(lifecycleListeners)) {
            target.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) Lists.snapshot(lifecycleListeners)) {
            target.onStop();
        }
    }
}
