/*
 * Builds a new datatransport Uploader on each get call from seven slots: a wrapped Context,
 * providers for the backend registry, event store, executor, synchronization guard and metrics
 * store, and a DownloadHandler2 acting as the WorkScheduler provider. The wall and uptime clocks
 * are created fresh on each call instead of being injected.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

public final class SharedServiceProvider implements InstanceProvider {
    public final Object seventh;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * The types here match the casts in get; the slots are stored in the same order as the
     * parameters.
     */
    public SharedServiceProvider(WrapperAdapter first, Provider second, Provider third, DownloadHandler2 fourth, Provider fifth, Provider sixth, Provider seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * The seventh slot is a lazily initialized value built with code 150 from a wrapper around
     * this instance. The other six slots hold the nodes and handles as given.
     */
    public SharedServiceProvider(ProviderNode first, ProviderNode second, ProviderNode third, ProviderNode fourth, ProviderHandle fifth, ProviderHandle sixth) {
        this.seventh = InitializeLambda.of(150, new WrapperAdapter(this));
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public Object get() {
        Context context = (Context) ((WrapperAdapter) this.first).target;
        BackendRegistry settings = (BackendRegistry) ((Provider) this.second).get();
        EventStore database = (EventStore) ((Provider) this.third).get();
        // The fourth slot is a DownloadHandler2, whose get returns a JobInfoScheduler; here it is
        // read as the WorkScheduler.
        WorkScheduler controller = (WorkScheduler) ((DownloadHandler2) this.fourth).get();
        Executor executor = (Executor) ((Provider) this.fifth).get();
        SynchronizationGuard guard = (SynchronizationGuard) ((Provider) this.sixth).get();
        // The wall clock and the uptime clock are passed in that order as the Uploader's two time
        // sources.
        Clock timeSource = new WallTimeClock();
        Clock timeSource2 = new UptimeClock();
        ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) ((Provider) this.seventh).get();
        return new Uploader(context, settings, database, controller, executor, guard, timeSource, timeSource2, metricsStore);
    }
}
