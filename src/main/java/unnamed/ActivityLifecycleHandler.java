package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows every activity of the program for the application controller: which activity is in
 * front (page commands and the subscription check act on it) and whether the program is paused
 * (no activity resumed).
 */
public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    public int resumedCount;

    public ActivityLifecycleHandler(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.resumedCount++;
        AppController controller = AppController.instance;
        if (controller != null) {
            controller.currentActivity = activity;
            controller.paused = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.resumedCount > 0) {
            this.resumedCount--;
        }
        AppController controller = AppController.instance;
        if (controller != null && this.resumedCount == 0) {
            controller.paused = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppController controller = AppController.instance;
        if (controller != null && controller.currentActivity == activity) {
            controller.currentActivity = null;
        }
    }
}
