package unnamed;

/**
 * Produces the one value of a source when it is subscribed.
 */
public interface CallableSource {
    Object call() throws Exception;
}
