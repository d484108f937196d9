package unnamed;

/**
 * Completable source that subscribes to another one on a background scheduler.
 */
public final class ResultAction implements Listener {
    public final ByteStreamAdapter mapper;
    public final SchedulerProvider scheduler;

    public ResultAction(ByteStreamAdapter mapper, SchedulerProvider scheduler) {
        this.mapper = mapper;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Object obj) {
        Callback5 observer = (Callback5) obj;
        CompletionListener worker = new CompletionListener(this.scheduler.background);
        observer.onResult(worker);
        worker.register(new DeferredCall(this, observer, worker, 0));
    }
}
