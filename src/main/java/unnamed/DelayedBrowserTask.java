package unnamed;

/**
 * The browsing menu's control-mode button, run after the menu has closed: kind 1 (click) switches
 * to the mode the button offers, mouse (1) while scrolling, else scrolling (3); kind 0 (long
 * click) to scrolling (3). The mode changed is the one used for the page shown (home page or
 * other pages).
 */
public final class DelayedBrowserTask implements Runnable {
    public final TvBrowserController controller;
    public final int kind;

    public DelayedBrowserTask(TvBrowserController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        TvBrowserController controller = this.controller;
        int mode;
        if (this.kind == 0) {
            mode = 3;
        } else {
            mode = controller.getControlMode() == 3 ? 1 : 3;
        }
        boolean atHome = controller.isHomepageSet() && TabManager.instance.getCurrentUrl().contains(controller.getHomepage());
        if (atHome) {
            controller.homeControlMode = mode;
        } else {
            controller.nativeControlMode = mode;
        }
        controller.viewController.setScrollMode(mode != 2);
    }
}
