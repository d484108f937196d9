/*
 * Keeps pooled connections along with what is needed to reap them: a limit of 5 idle connections,
 * a 5-minute keep-alive, a cleanup task and a set of failed routes. evictLeaked walks one
 * connection's allocation references and removes the ones whose referent has been garbage
 * collected, logging each as a leaked response body. It returns how many live allocations remain,
 * and a connection left with none is backdated so that it already counts as idle for the whole
 * keep-alive span.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    public boolean running;
    public final DispatchRunnable cleanupTask;
    public final ArrayDeque connections;
    public final ActionHandler failedRoutes;
    public final int maxIdleConnections;
    public final long keepAliveNanos;
    /**
     * Shared by every pool. It keeps no core threads and has no thread limit, and idle threads end
     * after 60 s. The SynchronousQueue hands each task straight to a free thread or to a newly
     * created one.
     */
    public static final ThreadPoolExecutor executor;


    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
        byte[] byArray = ExceptionFactory.EMPTY_BYTES;
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("OkHttp ConnectionPool", true);
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, queue, namedThreadFactory);
    }

    public ConnectionPool() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        this.cleanupTask = new DispatchRunnable(this, 4);
        this.connections = new ArrayDeque();
        // Kind 17 makes the handler's target a LinkedHashSet, so failed routes stay unique and
        // keep their insertion order.
        this.failedRoutes = new ActionHandler(17);
        this.maxIdleConnections = 5;
        this.keepAliveNanos = timeUnit.toNanos(5L);
    }

    /**
     * Example: with three allocations of which one has been collected, the collected one is logged
     * and removed, the connection is barred from new exchanges, and 2 is returned.
     */
    public final int evictLeaked(RealConnection connection, long now) {
        ArrayList allocations = connection.allocations;
        int i = 0;
        while (i < allocations.size()) {
            Reference connectionReference = (Reference) allocations.get(i);
            if (connectionReference.get() != null) {
                ++i;
                continue;
            }
            WeakTagReference weakTagReference = (WeakTagReference) connectionReference;
            String message = "A connection to " + connection.route.address.host + " was leaked. Did you forget to close a response body?";
            SocketAdapter.platform.log(weakTagReference.tag, message);
            // i is not advanced after a removal, because the next reference shifts into slot i.
            allocations.remove(i);
            connection.noNewExchanges = true;
            if (allocations.isEmpty()) {
                // Setting the idle time one keep-alive span in the past makes now minus
                // idleAtNanos equal keepAliveNanos immediately.
                connection.idleAtNanos = now - this.keepAliveNanos;
                return 0;
            }
        }
        return allocations.size();
    }
}
