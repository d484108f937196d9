/*
 * Posted work for the TV browser controller, picked by type. Type 0 finishes a delayed back press,
 * and type 1 waits for the app lifecycle before launching the main TV screen. Any other value
 * opens video controls for the current or last tab's video. Each branch reads the controller's
 * state when it runs, not when it was posted.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuActivity;
import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

public final class DelayedActionRunnable implements Runnable {
   public final int type;
   public final TVBrowserController controller;

   public DelayedActionRunnable(TVBrowserController controller, int type) {
      this.type = type;
      this.controller = controller;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         TVBrowserController browser = this.controller;
         // Acts only if the back press is still pending, and clears the flag first so a repeated
         // run does nothing.
         if(browser.backPressPending) {
            boolean menuFlag = false;
            browser.backPressPending = false;
            if(LemonUtilities.context.getPackageName().contains("puffinTV.CloudApps")) {
               if(browser.canPageHandleBack()) {
                  // Send an Escape key press and release to the page.
                  PuffinPage page = TabManager.instance.getCurrentPage();
                  if(page != null) {
                     page.handleDpadKey(0, 111);
                     page.handleDpadKey(1, 111);
                  }
               } else {
                  browser.goBack();
               }
            } else if(browser.getControlMode() == 2) {
               PuffinPage page = TabManager.instance.getCurrentPage();
               if(page != null) {
                  page.handleDpadKey(0, 111);
                  page.handleDpadKey(1, 111);
               }
            } else if(!LemonUtilities.isFireOs(false) && !LemonUtilities.isTVAis()) {
               // Outside Fire OS and AIS TV, the browsing menu opens with the pushed and
               // bookmarked URLs; its flag is true only in control mode 3.
               TVBrowsingMenuActivity.start(browser.activity, browser.pushedUrl, browser.bookmarkedUrl, browser.getControlMode() == 3 ? true : menuFlag);
            } else {
               browser.goBack();
            }
         }
         break;
      case 1:
         TVBrowserController launcher = this.controller;
         int state = AppState.lifecycleState;
         // Any lifecycle state other than 3 or 4 reposts the check every 100 ms until one of them
         // is reached.
         if(state != 3 && state != 4) {
            // Not ready yet; check again shortly.
            launcher.handler.postDelayed(launcher.pendingExitCheck, 100L);
         } else if((launcher.activity.getIntent() == null || launcher.activity.getIntent().getData() == null) && !TVMainActivity.dialogShowing) {
            // Launches the main screen only when the activity was not opened with data and no main
            // dialog is showing.
            launcher.launchTvMainAsync(false);
         }
         break;
      default:
         TvBrowserController owner = this.controller;
         QueryDetailsHolder video = TvBrowserController.findCurrentVideo();
         // Falls back to the last tab's video when findCurrentVideo returns null.
         if(video == null) {
            video = TvBrowserController.findLastTabVideo();
         }

         if(video != null) {
            long id = video.videoInfo;
            PuffinPage page = (PuffinPage)video.page;
            Dialog dialog = new VideoControlDialog(owner.activity, page, id);
            dialog.setOnDismissListener(new DismissListener2());
            dialog.show();
            // Sizes the dialog to wrap its content (-2) and anchors it at gravity 81, bottom and
            // horizontally centered, over a transparent background.
            dialog.getWindow().setLayout(-2, -2);
            dialog.getWindow().setGravity(81);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // TransportHolder is disabled once the dialog is shown.
            TransportHolder.instance.setEnabled(false);
         } else {
            // Without any video, the user only sees a short toast.
            Toast.makeText(owner.activity, R.string.tv_toast_no_video_detected, Toast.LENGTH_SHORT).show();
         }
      }

   }
}
