package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs when the pointer rested on a menu item: the menus shown after the item's menu close, and
 * an enabled item with a submenu opens it.
 */
public final class PendingRunnable implements Runnable {
    public final ActionHandler owner;
    public final PendingEntry next;
    public final MenuItem item;
    public final MenuBuilder menu;

    public PendingRunnable(ActionHandler owner, PendingEntry next, MenuItem item, MenuBuilder menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public final void run() {
        if (next != null) {
            next.screen.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, 4);
        }
    }
}
