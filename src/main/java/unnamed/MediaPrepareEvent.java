package unnamed;

/**
 * Posted when a media player starts preparing its source.
 */
public final class MediaPrepareEvent {
}
