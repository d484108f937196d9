/*
 * Performs compare-and-set on a node's waiters, value and listeners by locking the node and
 * comparing references with ==. As a result, the three updates exclude one another on the same
 * node.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends AtomicHelper {

    @Override
    public boolean casWaiters(AtomicNode node, Waiter expected, Waiter waiters) {

        synchronized (node) {
            if (node.waiters == expected) {
            	node.waiters = waiters;
                return true;
            }
            return false;
        }

    }

    @Override
    public boolean casValue(AtomicNode node, Object expected, Object value) {

        synchronized (node) {
            if (node.value == expected) {
            	node.value = value;
                return true;
            }
            return false;
        }

    }

    @Override
    public boolean casListeners(AtomicNode node, Listeners expected) {
        // casListeners takes no new value. On a match, it always installs the shared TOMBSTONE.
        Listeners tombstone = Listeners.TOMBSTONE;

        synchronized (node) {
            if (node.listeners != expected) {
                return false;
            }
            node.listeners = tombstone;
            return true;
        }

    }

    /**
     * These two writes take no lock.
     */
    @Override
    public void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    @Override
    public void setThread(Waiter waiter, Thread newThread) {
        waiter.thread = newThread;
    }
}
