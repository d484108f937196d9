/*
 * Runs one of two actions, chosen by kind, over an owner object and a payload. Kind 0 invokes the
 * payload only while the owner's h.g is false. Any other kind counts a call on the owner, installs
 * a new jt subscriber into the owner's atomic slot, and then hands that subscriber to the payload.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Y {
    public final hD owner;
    public final Object payload;
    public final int kind;

    public DispatchTask(hD owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void call() {
        switch (this.kind) {
            case 0:
                if (!((bf) owner).h.g) {
                    ((EB) payload).call();
                    return;
                }
                return;
            default:
                kt source = (kt) owner;
                source.l.incrementAndGet();
                cD subscriber = new jt(this, this);
                // Retries the compare-and-set until it wins. If the slot holds eH.INSTANCE, the
                // new subscriber gets b() and is never stored, yet it is still passed to payload.a
                // below.
                while (true) {
                    AtomicReference atomicReference = (TA) source.j.g;
                    hD current = (hD) atomicReference.get();
                    if (current == eH.INSTANCE) {
                        subscriber.b();
                        break;
                    } else if (atomicReference.compareAndSet(current, subscriber)) {
                        // Replaced the previous subscription; release it.
                        if (current != null) {
                            current.b();
                        }
                        break;
                    }
                }
                ((xs) payload).a(subscriber);
                return;
        }
    }

}
