/*
 * A Runnable that delays calling target.handle with an int fixed at construction, so the call runs
 * on whichever thread later runs it.
 */
package unnamed;

public final class IntCallbackRunnable implements Runnable {
    public final CallbackTarget target;
    public final int value;

    public IntCallbackRunnable(CallbackTarget target, int value) {
        this.target = target;
        this.value  = value;

    }

    @Override
    public final void run() {
        target.handle(value);
    }
}
