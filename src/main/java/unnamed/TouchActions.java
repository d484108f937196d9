package unnamed;

import android.view.MotionEvent;

/**
 * Turns the engine's touch phase (0 pressed, 1 moved, 2 released, 3 cancelled) into the
 * MotionEvent action that replays it on an Android view.
 */
public final class TouchActions {
    private static final int[] ACTIONS = {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL
    };

    private TouchActions() {
    }

    public static int toMotionEventAction(int action) {
        if (action < 0 || action >= ACTIONS.length) {
            return MotionEvent.ACTION_CANCEL;
        }
        return ACTIONS[action];
    }
}
