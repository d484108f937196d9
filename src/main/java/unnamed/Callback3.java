package unnamed;

/**
 * A consumer of one value.
 */
public interface Callback3 {
    void call(Object data);
}
