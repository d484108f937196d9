package unnamed;

/**
 * A source of values: subscribing runs its action for the observer.
 */
public final class Pipeline {
    public final TaskTarget onSubscribe;

    public Pipeline(TaskTarget onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public final void subscribe(ObserverBase observer) {
        try {
            this.onSubscribe.call(observer);
        } catch (RuntimeException e) {
            ActivityLauncherBase.throwIfFatal(e);
            observer.onError(e);
        }
    }
}
