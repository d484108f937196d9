package unnamed;

/**
 * Posted by IpBlacklistChecker when the region check is done: the main screen (or, on a match, the
 * "unavailable" view) is shown on the controller's thread.
 */
public final class FinishNotifier implements Runnable {
    public final IpBlacklistChecker checker;
    public final boolean force;
    public final int kind;

    public FinishNotifier(IpBlacklistChecker checker, boolean force, int kind) {
        this.checker = checker;
        this.force = force;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.checker.owner.launchTvMain(this.force);
    }
}
