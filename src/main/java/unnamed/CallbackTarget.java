package unnamed;

import java.io.Serializable;

/**
 * The target of an indexed result: CallbackTask (kind 0) hands its listener an index and a value.
 */
public class CallbackTarget {
    public interface Listener {
        void onResult(int index, Serializable value);
    }

    public Listener listener;
}
