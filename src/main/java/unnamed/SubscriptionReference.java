package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the gate of a running subscription (or DisposedMarker.INSTANCE once released).
 */
public final class SubscriptionReference extends AtomicReference {
}
