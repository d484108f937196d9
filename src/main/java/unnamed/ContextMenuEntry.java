package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds the rows of the page context menu into items; context must be set before addItem, which
 * looks its title up by string id.
 */
public final class ContextMenuEntry {
    public final int capacity;
    public final boolean checkable;
    public Context context;
    public ArrayList items;

    public ContextMenuEntry(int capacity, boolean checkable) {
        this.capacity = capacity;
        this.checkable = checkable;
        this.items = new ArrayList<>(capacity);
    }

    public final MenuItemEntry addItem(int id, int titleId) {
        return addTextItem(id, this.context.getString(titleId));
    }

    public final MenuItemEntry addTextItem(int id, String title) {
        MenuItemEntry entry = new MenuItemEntry(id, title);
        this.items.add(entry);
        return entry;
    }
}
