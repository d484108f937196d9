package unnamed;

/**
 * A pool of reusable objects: acquire takes one (creating it when the pool is empty),
 * releaseObject gives it back.
 */
public interface ObjectFactory {
    Object acquire();

    boolean releaseObject(Object obj);
}
