package unnamed;

/**
 * Source that writes one history entry when subscribed, then completes (or reports the error).
 */
public final class HistoryRecordTask implements Listener {
    public final HistoryWriteTask entry;
    public final int kind;

    public HistoryRecordTask(HistoryWriteTask entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void call(Object obj) {
        Callback5 observer = (Callback5) obj;
        CancelState gate = new CancelState();
        observer.onResult(gate);
        if (gate.isReady()) {
            return;
        }
        try {
            this.entry.write();
        } catch (RuntimeException e) {
            observer.onError(e);
            return;
        }
        observer.onComplete();
    }
}
