package unnamed;

/**
 * Runs the wrapped action only if the guard's state is not cancelled at the moment call runs; when
 * cancelled, call does nothing.
 */
public final class GuardedCall implements Command {
    public final CancelGuard guard;
    public final Command action;

    public GuardedCall(CancelGuard guard, Command action) {
        this.guard = guard;
        this.action = action;
    }

    @Override
    public final void call() {
        if (this.guard.state.cancelled) {
            return;
        }
        action.call();
    }
}
