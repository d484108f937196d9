/*
 * Watchdog that forwards its timedOut callback to the owner's handleTimeout.
 */
package unnamed;

public final class TimeoutHandler extends TimeoutWatchdog {
    public final TimeoutTarget owner;

    public TimeoutHandler(TimeoutTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void timedOut() {
        owner.handleTimeout();
    }
}
