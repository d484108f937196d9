package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Posted 5 s after a navigation starts. If no later navigation has started meanwhile (the
 * counter is unchanged), the page no longer counts as navigating.
 */
public final class NavigationTimeoutTask implements Runnable {
    public final PuffinPage page;
    public final int counter;
    public final int kind;

    public NavigationTimeoutTask(PuffinPage page, int counter, int kind) {
        this.page = page;
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PuffinPage page = this.page;
        if (page.navigationCounter == this.counter) {
            page.isNavigating = false;
        }
    }
}
