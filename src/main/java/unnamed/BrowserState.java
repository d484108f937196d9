package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * The browser client's page state: the current page (null when none) and the page count.
 */
public final class BrowserState {
    public PuffinPage current;
    public int count;
}
