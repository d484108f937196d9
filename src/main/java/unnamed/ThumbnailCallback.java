package unnamed;

/**
 * Subscriber that hands each thumbnail to its action; errors are printed.
 */
public final class ThumbnailCallback extends ObserverBase {
    public final TaskTarget action;

    public ThumbnailCallback(TaskTarget action) {
        this.action = action;
    }

    @Override
    public void onNext(Object value) {
        this.action.call(value);
    }

    @Override
    public void onError(Throwable th) {
        RequestTypeConstant.reportError(th);
    }
}
