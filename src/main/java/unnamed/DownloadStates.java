package unnamed;

/**
 * Maps a download state (0 none, 2 complete, 3 failed, 4 in progress, 5 unknown, 6 in progress to
 * cloud storage) to the value stored in downloads.state and back. The stored value is the state
 * itself, which is what BrowserClient's raw "state != 2" / "state = 4" SQL and the 1-to-2 upgrade
 * expect.
 */
public final class DownloadStates {
    private DownloadStates() {
    }

    public static int toOrdinal(int state) {
        return state;
    }

    public static int fromOrdinal(int ordinal) {
        return ordinal;
    }
}
