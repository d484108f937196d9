package unnamed;

/**
 * Passes on every value of its source through the function; an error in the function goes to
 * the observer.
 */
public final class PromoteListener implements TaskTarget {
    public final Pipeline source;
    public final Transformer function;

    public PromoteListener(Pipeline source, Transformer function) {
        this.source = source;
        this.function = function;
    }

    @Override
    public void call(Object obj) {
        final ObserverBase observer = (ObserverBase) obj;
        ObserverBase mapper = new ObserverBase() {
            @Override
            public void onNext(Object value) {
                Object mapped;
                try {
                    mapped = PromoteListener.this.function.transform(value);
                } catch (RuntimeException e) {
                    ActivityLauncherBase.throwIfFatal(e);
                    observer.onError(e);
                    return;
                }
                observer.onNext(mapped);
            }

            @Override
            public void onError(Throwable th) {
                observer.onError(th);
            }
        };
        observer.add(mapper);
        this.source.subscribe(mapper);
    }
}
