package unnamed;

import android.view.Menu;
import android.view.Window;

/**
 * The menu panels of a window, one ViewState per panel (minWidth holds the feature id, transition
 * the panel's menu). ActionHandler's menu callback closes them through it.
 */
public final class TransitionController {
    public ViewState[] viewStates;
    public boolean menuEnabled;
    public Window window;
    public boolean panelOpening;

    public TransitionController(Window window) {
        this.window = window;
    }

    /** A submenu closed: the window is told its root menu's panel closed. */
    public void replaceState(int featureId, ViewState state, Menu menu) {
        Window.Callback callback = window.getCallback();
        if (callback != null && state.isVisible) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /** Closes a panel; with notify the window callback hears of it. */
    public void setStateVisible(ViewState state, boolean notify) {
        if (!state.isVisible) {
            return;
        }
        state.isVisible = false;
        Window.Callback callback = window.getCallback();
        if (notify && callback != null && state.transition != null) {
            callback.onPanelClosed(state.minWidth, state.transition);
        }
    }
}
