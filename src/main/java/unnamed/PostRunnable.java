package unnamed;

/**
 * Runnable posted on a handler; kind picks the job. Kind 8: SubscriptionMonitor's subscription
 * check (run again by pollSubscription until the browser client is ready).
 */
public final class PostRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PostRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((SubscriptionMonitor) target).pollSubscription();
                return;
            default:
                return;
        }
    }
}
