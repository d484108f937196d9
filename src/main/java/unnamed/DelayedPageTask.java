package unnamed;

/**
 * The browsing menu's keyboard button, run after the menu has closed (kind 3): the soft keyboard
 * opens for the page.
 */
public final class DelayedPageTask implements Runnable {
    public final TvBrowserController controller;
    public final int kind;

    public DelayedPageTask(TvBrowserController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.controller.activity != null && TabManager.instance.getCurrentPage() != null) {
            this.controller.setKeyboardVisible(true);
        }
    }
}
