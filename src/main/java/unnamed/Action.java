package unnamed;

/**
 * An action run on request.
 */
public interface Action {
    void perform();
}
