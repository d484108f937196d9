package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Kind 0 (the only kind): redraws a page's container after a plugin view of the page appeared,
 * moved or went away.
 */
public final class PageRunnable implements Runnable {
    public final PuffinPage page;
    public final int kind;

    public PageRunnable(PuffinPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (page.pageContainer != null) {
            page.pageContainer.requestLayout();
            page.pageContainer.invalidate();
        }
    }
}
