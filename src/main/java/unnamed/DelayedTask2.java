/*
 * Runnable bound to a browser controller whose id picks the action: 0 chooses between opening the
 * TV main screen and refreshing the current view, and any other id opens the search screen.
 */
package unnamed;

import com.fenvoro.appTV.classic.ui.TVSearchActivity;

public final class DelayedTask2 implements Runnable {
  public final int id;
  public final TVBrowserController owner;

  public DelayedTask2(TVBrowserController activity, int id) {
    this.id = id;
    this.owner = activity;
  }


  @Override
  public void run() {
    switch(id) {
      case 0:
        TVBrowserController browserController = owner;
        // The main screen opens in three cases. The first is when Analytics asks for it. The
        // second is when no tabs are open and the launching intent has no data URI. The third is
        // when control mode is 2, no homepage is set and the intent has no data. Otherwise the
        // view controller refreshes.
        if (Analytics.shouldLaunchTvMain()) {
          browserController.launchTvMainAsync(false);
        } else if (TabManager.instance.tabs.size() == 0 && browserController.activity.getIntent() != null && browserController.activity.getIntent().getData() == null) {
          browserController.launchTvMainAsync(false);
        } else if (browserController.getControlMode() == 2 && !browserController.isHomepageSet() && browserController.activity.getIntent() != null && browserController.activity.getIntent().getData() == null) {
          browserController.launchTvMainAsync(false);
        } else {
          browserController.viewController.refresh(false);
        }

        return;

      default:
        TVSearchActivity.launchSearch(owner.activity, null, true);
        return;
    }
  }

}
