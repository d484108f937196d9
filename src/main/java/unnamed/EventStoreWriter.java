/*
 * Stores one event for a destination through the scheduler's event store inside a transaction. It
 * then asks the scheduler's work scheduler to schedule that destination, and get() always returns
 * null.
 */
package unnamed;

import android.util.Log;

public final class EventStoreWriter implements ValueSupplier {
    public final Scheduler scheduler;
    public final Destination destination;
    public final Event event;
    public EventStoreWriter(Scheduler scheduler, Destination destination, Event event) {
        this.scheduler = scheduler;
        this.destination = destination;
        this.event = event;
    }

    @Override
    public final Object get() {
        Scheduler scheduler = this.scheduler;
        EventStore eventStore = (EventStore) scheduler.eventStore;
        Destination destination = this.destination;
        Event event = this.event;
        // Calling getClass() here throws NullPointerException if the event store is null, before
        // any logging or writing happens.
        eventStore.getClass();
        String tag = ActivityLauncherBase.logTag("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message string is only built when debug logging is enabled
        // for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag,
                    "Storing event with priority=" + destination.priority + ", name=" + event.name
                            + " for destination " + destination.name);
        }
        ((Long) eventStore.runInTransaction(new PersistEventTask(eventStore, event, destination))).getClass();
        scheduler.workScheduler.schedule(destination, 1, false);
        return null;
    }
}
