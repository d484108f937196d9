/*
 * A Runnable whose branch is chosen by the type fixed at construction, so one class serves several
 * kinds of posted task.
 */
package unnamed;

import com.fenvoro.lemonade.BrowserClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class DelayedTask implements Runnable
{
    /**
     * Fixed for the life of the task, so reposting the same instance repeats the same branch each
     * time it runs.
     */
    public final int type;
    
    public DelayedTask(final int type) {
        this.type = type;
    }
    
    @Override
    public final void run() {
        // Type 0 does nothing. Every other type calls BrowserClient.sInstance.orc().
        switch (this.type) {
            default: {
                BrowserClient.sInstance.orc();
                return;
            }
            case 0: {
                // The scheduler receiver's completion: nothing to do
                final Class receiver = AlarmManagerSchedulerBroadcastReceiver.class;
                return;
            }
        }
    }
}
