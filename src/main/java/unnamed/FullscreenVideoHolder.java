package unnamed;

/**
 * Marks an engine-side video shown full screen. DummyMediaPlayer only asks whether one exists;
 * nothing in the program creates one, so its players never report full screen.
 */
public final class FullscreenVideoHolder {
}
