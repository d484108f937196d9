package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Program-wide services made once: the background (I/O) scheduler tab thumbnails are saved on.
 */
public final class AppContainer {
    public static final AtomicReference instanceRef = new AtomicReference();

    public final SchedulerProvider schedulers = new SchedulerProvider("AppContainer-io");

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        AppContainer container = (AppContainer) instanceRef.get();
        if (container == null) {
            instanceRef.compareAndSet(null, new AppContainer());
            container = (AppContainer) instanceRef.get();
        }
        return container;
    }
}
