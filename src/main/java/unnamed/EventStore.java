package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * The persistent store of events waiting to be sent: wall and uptime clocks, its limits, the
 * database helper and the application's package name.
 */
public final class EventStore {
    public final Clock wallClock;
    public final Clock uptimeClock;
    public final StoreConfig config;
    public final SchemaHelper schemaHelper;
    public final javax.inject.Provider packageName;

    public EventStore(Clock wallClock, Clock uptimeClock, StoreConfig config, SchemaHelper schemaHelper, javax.inject.Provider packageName) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schemaHelper = schemaHelper;
        this.packageName = packageName;
    }
}
