package unnamed;

/**
 * One row of the page context menu. An id of -1 is a divider. A locked row is shown but cannot be
 * picked (the link title row).
 */
public final class MenuItemEntry {
    public final int id;
    public final String title;
    public boolean enabled = true;
    public boolean locked;

    public MenuItemEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
