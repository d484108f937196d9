package unnamed;

/**
 * Observer of a source started without one of its own (ByteStreamAdapter.startDialog): keeps
 * the source's gate in the holder, releases it when the source ends, and reports an error nobody
 * else receives.
 */
public final class Callback5Impl implements Callback5 {
    public final ResultHolder holder;

    public Callback5Impl(ResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(ReadinessGate gate) {
        if (!holder.state.compareAndSet(null, gate)) {
            gate.prepare();
        }
    }

    @Override
    public void onError(Throwable t) {
        RequestTypeConstant.reportError(t);
        holder.release();
    }

    @Override
    public void onComplete() {
        holder.release();
    }
}
