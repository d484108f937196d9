package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One shown menu of a PendingQueue.
 */
public final class PendingEntry {
    public final MenuBuilder screen;

    public PendingEntry(MenuBuilder screen) {
        this.screen = screen;
    }
}
