package unnamed;

/**
 * An event addressed to plugin views; PepperObjectView has no handling for it.
 */
public final class PepperViewEvent {
}
