package unnamed;

import java.util.ArrayList;

/**
 * Cancellation state shared by a subscriber and the gates added to it. Preparing (cancelling) it
 * once marks it done and cancels every gate added before or after.
 */
public final class CancelState implements ReadinessGate {
    public volatile boolean ready;
    public volatile boolean cancelled;
    private ArrayList gates;

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void prepare() {
        ArrayList toCancel;
        synchronized (this) {
            if (this.ready) {
                return;
            }
            this.ready = true;
            this.cancelled = true;
            toCancel = this.gates;
            this.gates = null;
        }
        if (toCancel != null) {
            for (Object gate : toCancel) {
                ((ReadinessGate) gate).prepare();
            }
        }
    }

    public void cancel() {
        prepare();
    }

    public void add(ReadinessGate gate) {
        synchronized (this) {
            if (!this.ready) {
                if (this.gates == null) {
                    this.gates = new ArrayList();
                }
                this.gates.add(gate);
                return;
            }
        }
        gate.prepare();
    }
}
