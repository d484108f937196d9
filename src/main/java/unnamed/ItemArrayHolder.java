/*
 * Holds a ListItem array as an ItemContainer, set once by the constructor.
 */
package unnamed;

public final class ItemArrayHolder implements ItemContainer {
    public final ListItem[] items;

    public ItemArrayHolder(ListItem[] items) {
        this.items = items;
    }
}
