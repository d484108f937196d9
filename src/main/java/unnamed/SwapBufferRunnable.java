package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Runs once the engine has drawn a frame into the page's surface: the placeholder background of
 * the content view is no longer needed and is removed so the frame shows.
 */
public final class SwapBufferRunnable implements Runnable {
    public final PuffinPage page;
    public final int kind;

    public SwapBufferRunnable(PuffinPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.page.contentView.setBackground(null);
    }
}
