package unnamed;

/**
 * Source that runs its parts one after the other; it completes after the last one, or stops at
 * the first error.
 */
public final class SequentialTask implements Listener {
    public final ByteStreamAdapter[] parts;

    public SequentialTask(ByteStreamAdapter[] parts) {
        this.parts = parts;
    }

    @Override
    public void call(Object obj) {
        Callback5 observer = (Callback5) obj;
        CancelState gate = new CancelState();
        observer.onResult(gate);
        next(observer, gate, 0);
    }

    public final void next(final Callback5 observer, final CancelState gate, final int index) {
        if (gate.isReady()) {
            return;
        }
        if (index >= this.parts.length) {
            observer.onComplete();
            return;
        }
        this.parts[index].dispatch(new Callback5() {
            @Override
            public void onResult(ReadinessGate part) {
                gate.add(part);
            }

            @Override
            public void onError(Throwable t) {
                observer.onError(t);
            }

            @Override
            public void onComplete() {
                next(observer, gate, index + 1);
            }
        });
    }
}
