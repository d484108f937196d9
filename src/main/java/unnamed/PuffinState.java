package unnamed;

/**
 * The app's lifecycle state as the sub activities see it.
 */
public final class PuffinState {
    public enum AppState {
        RESUMED,
        PAUSED,
        STOPPED
    }

    /** null until a sub activity first resumes. */
    public static AppState sAppState;

    private PuffinState() {}

    public static void setAppState(AppState appState) {
        sAppState = appState;
    }
}
