package unnamed;

/**
 * Delivers the values and the error of its source on the scheduler's thread (ResultDispatcher
 * keeps the latest one until it is delivered).
 */
public final class ScheduledDelivery implements TaskTarget {
    public final TaskTarget source;
    public final HandlerScheduler scheduler;
    public final int kind;
    public final boolean delayError;

    public ScheduledDelivery(TaskTarget source, HandlerScheduler scheduler, int kind, boolean delayError) {
        this.source = source;
        this.scheduler = scheduler;
        this.kind = kind;
        this.delayError = delayError;
    }

    @Override
    public void call(Object obj) {
        ObserverBase observer = (ObserverBase) obj;
        CompletionListener worker = new CompletionListener(this.scheduler);
        observer.add(worker);
        ResultDispatcher dispatcher = new ResultDispatcher(observer, worker);
        observer.add(dispatcher);
        this.source.call(dispatcher);
    }
}
