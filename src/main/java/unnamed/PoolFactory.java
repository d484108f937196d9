package unnamed;

/**
 * Makes a new object for a pool that has none to give.
 */
public interface PoolFactory {
    Object newList();
}
