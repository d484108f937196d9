/*
 * Ties a scene root to the tracker of running transitions, so that each transition this listener
 * watches is taken out of the list stored under the root's view when it ends.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class RunningTransitionRemover extends TransitionListener {
    public final SceneRoot sceneRoot;
    public final ActivityTracker runningTransitions;

    public RunningTransitionRemover(SceneRoot sceneRoot, ActivityTracker runningTransitions) {
        this.sceneRoot  = sceneRoot;
        this.runningTransitions = runningTransitions;
    }

    /**
     * Expects the tracker to hold an ArrayList for the scene root view; with no entry, remove is
     * called on null and throws NullPointerException.
     */
    @Override
    public final void onTransitionEnd(Transition transition) {
        // Drop the finished transition from the running list and stop listening to it
        ViewGroup sceneRoot = this.sceneRoot.sceneRootView;
        ((ArrayList) runningTransitions.get(sceneRoot)).remove(transition);
        transition.removeListener(this);
    }
}
