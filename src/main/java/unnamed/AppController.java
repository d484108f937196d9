package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.fenvoro.app.PuffinActivity;
import com.fenvoro.lemonade.BrowserClient;

import java.util.ArrayList;

/**
 * The application's controller, registered in BrowserClient.appControllers. It knows the browser
 * activities (the engine's connection, proxy and upgrade dialogs go to each of them), the main
 * one, the activity in front and whether the program is paused, keeps the dialog state for
 * activities that open later, and holds the media state the media session reports.
 */
public final class AppController {
    public static AppController instance;

    public final Context context;
    public BrowserClient browserClient;
    public final ArrayList activities = new ArrayList();
    public PuffinActivity mainActivity;
    public Activity currentActivity;
    public boolean paused = true;
    public final DialogState dialogState = new DialogState();
    public boolean mediaActive;
    public Object mediaState;
    public Activity screenKeptOn;

    public AppController(Context context) {
        this.context = context;
        instance = this;
    }

    public final void addActivity(PuffinActivity activity) {
        if (!this.activities.contains(activity)) {
            this.activities.add(activity);
        }
        if (this.mainActivity == null) {
            this.mainActivity = activity;
        }
    }

    public final void removeActivity(PuffinActivity activity) {
        this.activities.remove(activity);
        if (this.mainActivity == activity) {
            this.mainActivity = this.activities.isEmpty() ? null : (PuffinActivity) this.activities.get(0);
        }
    }

    public final void setMediaActive(boolean active) {
        if (this.mediaActive != active) {
            this.mediaActive = active;
            update();
        }
    }

    public final void updateMediaSession(Object state) {
        this.mediaState = state;
        update();
    }

    /**
     * Keeps the screen of the browser activity in front on while media plays.
     */
    public final void update() {
        Activity activity = this.currentActivity;
        if (!(activity instanceof PuffinActivity)) {
            return;
        }
        if (this.mediaActive) {
            if (this.screenKeptOn != activity
                    && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.screenKeptOn = activity;
            }
        } else if (this.screenKeptOn == activity) {
            // Only the flag set here is cleared; one the user set from the menu stays.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.screenKeptOn = null;
        }
    }
}
