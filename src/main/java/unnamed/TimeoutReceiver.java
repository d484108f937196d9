package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * Told when a wait ran out.
 */
public interface TimeoutReceiver {
    void onTimeout(TimeoutException exception);
}
