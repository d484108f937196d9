package unnamed;

/**
 * Asks the plugin view to move to the next camera.
 */
public final class SwitchCameraEvent {
}
