package unnamed;

/**
 * Clears a pooled object before it goes back to its pool.
 */
public interface PoolResetter {
    void clearList(Object data);
}
