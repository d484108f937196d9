/*
 * Queues HTTP calls and decides when they run. Calls wait in readyAsyncCalls, and
 * promoteAndExecute moves them to runningAsyncCalls while there are fewer than 64 running in total
 * and fewer than 5 for the same host. Calls are chosen under the lock and submitted after it to a
 * thread pool created lazily. finished removes a completed call and runs another promotion pass,
 * so each freed slot can admit the next waiting call.
 */
package unnamed;

import com.fenvoro.lemonade.URLFetcher;
import com.fenvoro.lemonade.ResponseCallback;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    public ThreadPoolExecutor executorService;
    /**
     * Calls waiting for a slot, in arrival order.
     */
    public final ArrayDeque readyAsyncCalls = new ArrayDeque();
    /**
     * Calls handed to the executor; their total and per-host counts limit promotion.
     */
    public final ArrayDeque runningAsyncCalls = new ArrayDeque();
    public final ArrayDeque runningSyncCalls = new ArrayDeque();

    /**
     * Removes the call from the given deque and then promotes, because the freed slot may admit a
     * waiting call; a call that is not in the deque raises an AssertionError.
     */
    public final void finished(ArrayDeque arrayDeque, Object obj) {
        synchronized (this) {
            if (!arrayDeque.remove(obj)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        promoteAndExecute();
    }

    public final void promoteAndExecute() {
        // Calls promoted in this pass, gathered under the lock and submitted after it is released.
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            Iterator it = this.readyAsyncCalls.iterator();
            // promote ready calls while fewer than 64 calls run in total and fewer than 5 per host
            while (true) {
                if (it.hasNext()) {
                    AsyncCall asyncCall = (AsyncCall) it.next();
                    // Once 64 calls are running the loop stops, even if ready calls remain.
                    if (this.runningAsyncCalls.size() < 64) {
                        Iterator it2 = this.runningAsyncCalls.iterator();
                        int i = 0;
                        while (it2.hasNext()) {
                            // Hosts are compared as strings. With five calls to one host running,
                            // a sixth ready call to that host stays queued, and later calls to
                            // other hosts are still promoted.
                            if (((AsyncCall) it2.next()).call.originalRequest.url.host.equals(asyncCall.call.originalRequest.url.host)) {
                                i++;
                            }
                        }
                        if (i >= 5) {
                            continue;
                        }
                        it.remove();
                        arrayList.add(asyncCall);
                        this.runningAsyncCalls.add(asyncCall);
                        continue;
                    }
                }
                synchronized (this) {
                    this.runningAsyncCalls.size();
                    this.runningSyncCalls.size();
                }
                break;
            }
        }
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            AsyncCall asyncCall2 = (AsyncCall) arrayList.get(i2);
            ThreadPoolExecutor threadPoolExecutor;
            synchronized (this) {
                // Created on first use: no core threads, no upper bound, idle threads kept 60
                // seconds, and a SynchronousQueue so each task is handed straight to a thread.
                if (this.executorService == null) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    SynchronousQueue synchronousQueue = new SynchronousQueue();
                    byte[] bArr = HttpUtil.EMPTY_BYTE_ARRAY;
                    this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, new NamedThreadFactory("OkHttp Dispatcher", false));
                }
                threadPoolExecutor = this.executorService;
            }
            HttpCall call = asyncCall2.call;
            try {
                try {
                    // A submitted call stays in runningAsyncCalls; continue skips the finished()
                    // call below.
                    threadPoolExecutor.execute(asyncCall2);
                    continue;
                } catch (RejectedExecutionException e) {
                    InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                    interruptedIOException.initCause(e);
                    call.eventListener.getClass();
                    ResponseCallback responseCallback = asyncCall2.responseCallback;
                    responseCallback.getClass();
                    URLFetcher.updateResponse(responseCallback.fetcher, 0, interruptedIOException.getMessage(), false, "");
                }
            } catch (Throwable th) {
                Dispatcher dispatcher2 = call.client.dispatcher;
                dispatcher2.finished(dispatcher2.runningAsyncCalls, asyncCall2);
                throw th;
            }
            // finished() goes through the call's client dispatcher and starts another promotion
            // pass.
            Dispatcher dispatcher = call.client.dispatcher;
            dispatcher.finished(dispatcher.runningAsyncCalls, asyncCall2);
        }
    }
}
