/*
 * Deferred task whose call() runs one of two actions, chosen by mode. Mode 0 casts source to a
 * ResultAction and dispatches payload through its mapper, then calls prepare() on the listener
 * even if dispatch throws. Any other mode creates a Subscriber for this call, adds it to the
 * payload observer, and subscribes it to the Pipeline behind a ScheduledOperation source.
 */
package unnamed;

public final class DeferredCall implements Callback2 {

    public final int mode;

    public final TaskTarget source;

    public final Object payload;

    public final CompletionListener lock;

    public DeferredCall(TaskTarget source, Object payload, CompletionListener lock, int mode) {
        this.mode = mode;
        this.source = source;
        this.payload = payload;
        this.lock = lock;
    }

    @Override
    public void call() {
        switch (mode) {
            case 0:
                {
                    ReadinessGate gate = lock;
                    try {
                        ((ResultAction)source).mapper.dispatch((Callback5)payload);
                    } finally {
                        gate.prepare();
                    }
                    return;
                }
            default:
                {
                    Subscriber sub = new Subscriber(this, 1);

                    ObserverBase observer = (ObserverBase) payload;
                    observer.add(sub);

                    ((Pipeline)((ScheduledOperation)source).source).subscribe(sub);
                    return;
                }
        }
    }

}
