package unnamed;

/**
 * Events the browser controller follows: tabs restored, the page's scroll and overscroll state.
 */
public interface TabEventListener {
    void onTabsRestore();

    void onScrollStateChanged(int newState);

    void onOverscanChanged(int overscan);
}
