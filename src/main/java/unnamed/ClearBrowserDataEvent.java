package unnamed;

/**
 * Posted when the engine asks to clear the browser data.
 */
public final class ClearBrowserDataEvent {
}
