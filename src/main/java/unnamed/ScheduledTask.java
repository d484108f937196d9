package unnamed;

/**
 * Source that subscribes to another one on the scheduler's thread.
 */
public final class ScheduledTask implements Listener {
    public final ByteStreamAdapter source;
    public final TaskScheduler scheduler;

    public ScheduledTask(ByteStreamAdapter source, TaskScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Object obj) {
        final Callback5 observer = (Callback5) obj;
        this.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                ScheduledTask.this.source.dispatch(observer);
            }
        });
    }
}
