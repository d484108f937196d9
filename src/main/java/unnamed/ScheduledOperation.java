package unnamed;

/**
 * Subscribes to its source on the scheduler's thread.
 */
public final class ScheduledOperation implements TaskTarget {
    public final Pipeline source;
    public final HandlerScheduler scheduler;
    public final int kind;

    public ScheduledOperation(Pipeline source, HandlerScheduler scheduler, int kind) {
        this.source = source;
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public void call(Object obj) {
        ObserverBase observer = (ObserverBase) obj;
        CompletionListener worker = new CompletionListener(this.scheduler);
        observer.add(worker);
        worker.register(new DeferredCall(this, observer, worker, 1));
    }
}
