/*
 * Immutable value that holds an event, its destination and its stored id; equality and hashing use
 * all three fields.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;

public final class PersistedEvent {

    public final long id;

    public final Destination destination;

    public final EventInternal event;

    public PersistedEvent(long id, Destination destination, EventInternal event) {
        this.id = id;
        this.destination = destination;
        this.event = event;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) obj;
            if (this.id == persistedEvent.id && this.destination.equals(persistedEvent.destination) && this.event.equals(persistedEvent.event)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        long id = this.id;
        // Folds the 64-bit id into 32 bits by XOR of its two halves, then alternately multiplies
        // by 1000003 and XORs in the next field's hash; objects equal under equals use the same
        // three fields and so get the same value.
        return ((((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.destination.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    public final String toString() {
        return "PersistedEvent{id=" + this.id + ", transportContext=" + this.destination + ", event=" + this.event + "}";
    }
}
