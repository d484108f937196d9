package unnamed;

/**
 * Asks the plugin view to switch its running camera preview on or off.
 */
public final class ToggleCameraPreviewEvent {
}
