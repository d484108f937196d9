package unnamed;

/**
 * One-argument action: what a source runs for each subscriber, or a consumer of one value.
 */
public interface TaskTarget {
    void call(Object obj);
}
