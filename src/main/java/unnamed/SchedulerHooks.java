package unnamed;

/**
 * Hooks of the schedulers; the program installs none.
 */
public final class SchedulerHooks {
    public static final SchedulerHooks instance = new SchedulerHooks();

    /** Replaces the main-thread scheduler when set. */
    public volatile HandlerScheduler hook;

    public HandlerScheduler getHook() {
        return this.hook;
    }
}
