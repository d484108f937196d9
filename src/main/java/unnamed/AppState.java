package unnamed;

/**
 * Life-cycle state of the screen in front, kept by the activities themselves: 4 resumed, 5 paused
 * (only after 4), 6 stopped (only after 5).
 */
public final class AppState {
    public static int lifecycleState;

    private AppState() {
    }
}
