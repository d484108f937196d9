package unnamed;

/**
 * One tab of a tab strip: its id, its title and whether it can be chosen.
 */
public final class TabItem {
    public int id;
    public String title;
    public boolean enabled;
}
