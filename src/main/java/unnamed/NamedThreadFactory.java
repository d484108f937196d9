/*
 * ThreadFactory that gives every new thread the same fixed name and daemon flag.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public final boolean daemon;

    public NamedThreadFactory(String str, boolean z) {
        this.name = str;
        this.daemon = z;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // Names are not numbered, so all threads from one factory share the same name.
        Thread thread = new Thread(runnable, this.name);
        // With daemon true, these threads don't keep the JVM running.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
