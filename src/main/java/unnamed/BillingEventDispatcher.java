/*
 * Runs billing tasks inline unless a task is already running, and forwards billing events to a
 * logger. The single target field acts as a Handler for dispatch and as a Logger for log.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzhe;

public final class BillingEventDispatcher {

	public Object target;

    public boolean busy;
    
    public synchronized void dispatch(Runnable task, boolean deferred) {
        
        // A task that arrives while another is running here, or that is marked deferred, is posted
        // to the Handler as message 1. Dispatched tasks therefore never nest inside one another.
        if (busy || deferred) {
            ((Handler) target).obtainMessage(1, task).sendToTarget();
            return;
        }
        busy = true;
        task.run();
        busy = false;
        
    }
    
    public void log(zzhe event) {

        if (busy) {
            Log.w("BillingLogger", "Skipping logging since initialization failed.");
            return;
        } else {
            try {
                ((Logger) target).log(new LogEvent(event));
            } catch (Throwable throwable) {
                Log.w("BillingLogger", "logging failed.");
            }
        }

    }

    /** Where log() hands billing events; target holds it in that role. */
    public interface Logger {
        void log(LogEvent event);
    }

    /** One billing event for the logger. */
    public static final class LogEvent {
        public final zzhe event;

        public LogEvent(zzhe event) {
            this.event = event;
        }
    }
}
