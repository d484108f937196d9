package unnamed;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * The telemetry runtime as built from its parts: the event and uptime clocks, the scheduler, the
 * uploader and the work initializer.
 */
public final class CompositeService {
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;
    public final DownloadComponents initializer;

    public CompositeService(Clock eventClock, Clock uptimeClock, Scheduler scheduler, Uploader uploader, DownloadComponents initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
