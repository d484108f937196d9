package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation marker holding an optional cause.
 */
public final class CancelState2 {

    /**
     * Both stay null when AtomicNode.captureCauses is set. Instances must then be created with a
     * cause.
     */
    public static CancelState2 NOT_CANCELLED;
    public static CancelState2 CANCELLED;

    // Shared instances without a cause exist only when causes are not captured.
    static {
        if (AtomicNode.captureCauses) {
            NOT_CANCELLED = null;
            CANCELLED = null;
        } else {
            NOT_CANCELLED = new CancelState2(false, null);
            CANCELLED = new CancelState2(true, null);
        }
    }

    /**
     * Null for the shared instances.
     */
    public final CancellationException cause;

    public CancelState2(boolean isCancelled, CancellationException cause) {
        this.cause = cause;
    }
}
