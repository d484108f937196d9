package unnamed;

import org.chromium.base.Callback;

/**
 * Hands a promise's outcome to the wrapped callback.
 */
public final class PromiseHandler implements Callback {
    public final Callback callback;

    public PromiseHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        this.callback.onResult(result);
    }
}
