package unnamed;

/**
 * The source that completes at once (ByteStreamAdapter.getInstance()).
 */
public final class NodeHolder implements Listener {
    @Override
    public void call(Object obj) {
        Callback5 observer = (Callback5) obj;
        CancelState gate = new CancelState();
        gate.prepare();
        observer.onResult(gate);
        observer.onComplete();
    }
}
