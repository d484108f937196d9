/*
 * A list node that watches a StateHolder job it must be given before use. completeJob detaches the
 * node when the job's state is the node itself by swapping the state to the shared EMPTY_ACTIVE
 * value with compare-and-set. If the job has completed with an exception, the node removes itself
 * from its list instead. The node always reports itself as active with no exception holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class JobNode
        extends ListNode
        implements Disposable, CompletionState, ParentProvider {
    public StateHolder parentJob;

    @Override
    public final void completeJob() {
        StateHolder job = getJob();
        while (true) {
            Object state = job.getState();
            // A state that is not a node means the job has moved on. Only a completion state with
            // an exception holder makes this node unlink itself.
            if (!(state instanceof JobNode)) {
                if (state instanceof CompletionState && ((CompletionState) state).getExceptionHolder() != null) {
                    remove();
                }
                return;
            }
            // Another node is the job's state, so this one does not own it and leaves it alone.
            if (state != this) {
                return;
            }
            EmptyState empty = Locks.EMPTY_ACTIVE;
            AtomicReferenceFieldUpdater updater;
            do {
                updater = StateHolder.stateUpdater;
                if (updater.compareAndSet(job, state, empty)) {
                    return;
                }
            } while (updater.get(job) == state);
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final ExceptionHolder getExceptionHolder() {
        return null;
    }

    public Parent getParent() {
        return getJob();
    }

    public final StateHolder getJob() {
        StateHolder job = this.parentJob;
        // parentJob must be set before any method that calls getJob, including toString. Otherwise
        // an UninitializedPropertyException is thrown with its stack trace trimmed.
        if (job == null) {
            UninitializedPropertyException exception = new UninitializedPropertyException("lateinit property job has not been initialized");
            Locks.trimStackTrace(exception, Locks.class.getName());
            throw exception;
        }
        return job;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + Invoker.identityHex(this) + "[job@" + Invoker.identityHex(getJob()) + "]";
    }

    public abstract void onCancelled(Throwable th);
}
