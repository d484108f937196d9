package unnamed;

import java.util.HashSet;

/**
 * Keeps which media players are playing, keyed by a name each player gives itself.
 */
public final class PlaybackTracker {
    public static final PlaybackTracker INSTANCE = new PlaybackTracker();

    private final HashSet<String> playing = new HashSet<>();

    private PlaybackTracker() {
    }

    public synchronized void setPlaying(boolean isPlaying, String key) {
        if (isPlaying) {
            playing.add(key);
        } else {
            playing.remove(key);
        }
    }
}
