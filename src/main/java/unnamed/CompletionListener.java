package unnamed;

/**
 * A worker of a scheduler: actions registered with it run one after another on the scheduler's
 * thread until it is prepared (cancelled); release() ends the action that ran.
 */
public final class CompletionListener implements ReadinessGate {
    public final HandlerScheduler scheduler;
    public volatile boolean ready;
    public int running;

    public CompletionListener(HandlerScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final void register(final Callback2 action) {
        if (this.ready) {
            return;
        }
        this.scheduler.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!CompletionListener.this.ready) {
                    synchronized (CompletionListener.this) {
                        CompletionListener.this.running++;
                    }
                    action.call();
                }
            }
        });
    }

    public final synchronized void release() {
        if (this.running > 0) {
            this.running--;
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void prepare() {
        this.ready = true;
    }
}
