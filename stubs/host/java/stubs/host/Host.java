/*
 * Stand-in for the device that hosts the program: under Robolectric it plays Android's part of
 * running activities. It starts the launcher, follows every activity the program starts (for a
 * result or not, singleTask ones brought back to front with onNewIntent; one started for a result
 * learns its caller through getCallingActivity), moves the activities
 * through their life-cycle, hands finished activities' results to the activity that asked for
 * them, keeps ActivityManager's running task pointing at the top activity, and runs the main
 * looper until the program is idle. Intents for other apps are recorded in `external`; one sent for
 * a result is answered from `answers` (RESULT_OK with that data), else cancelled.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public final class Host {
  /** One activity of the task, with the request it was started for. */
  private static final class Entry {
    final ActivityController<? extends Activity> controller;
    final Entry caller;
    final int requestCode;

    Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
      this.controller = controller;
      this.caller = caller;
      this.requestCode = requestCode;
    }
  }

  private final List<Entry> stack = new ArrayList<>();
  /** Any activity: Robolectric keeps one list of started activities for the whole program. */
  private Activity lastStarted;
  /** Intents the program sent to other apps (they are not run). */
  public final List<Intent> external = new ArrayList<>();
  /** What another app answers the next request for a result with this intent action (RESULT_OK). */
  public final Map<String, Intent> answers = new HashMap<>();
  /** The activities as they came to the front, in order (simple names; "<" when returned to). */
  public final List<String> shown = new ArrayList<>();

  /** Starts the program from its launcher activity, as the home screen does. */
  public static Host launch(String url) {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (url != null) {
      launch.setData(android.net.Uri.parse(url));
    }
    return open(launch);
  }

  /** Starts the activity an intent names, as another app or the system would. */
  public static Host open(Intent intent) {
    Host host = new Host();
    host.start(intent, null, -1);
    host.settle();
    return host;
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
  }

  @SuppressWarnings("unchecked")
  public <T extends Activity> T top(Class<T> type) {
    Activity top = top();
    if (!type.isInstance(top)) {
      throw new AssertionError("top activity is " + (top == null ? "none" : top.getClass().getName())
          + ", not " + type.getName());
    }
    return (T) top;
  }

  /** Presses and releases a key on the remote; the top activity gets it. */
  public void press(int keyCode) {
    Activity top = top();
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    settle();
  }

  public void back() {
    press(KeyEvent.KEYCODE_BACK);
  }

  /** Runs the main looper (and tasks posted for later, up to `millis`) and follows activity changes. */
  public void settle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    settle();
  }

  /** Runs the main looper and follows started and finished activities until nothing changes. */
  public void settle() {
    for (int round = 0; round < 100; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (!followStarted() && !followFinished()) {
        return;
      }
    }
    throw new AssertionError("the program did not settle");
  }

  /** Robolectric keeps started activities last-first: take them all, then start them in order. */
  private boolean followStarted() {
    List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    if (lastStarted != null) {
      ShadowActivity shadow = shadowOf(lastStarted);
      for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
        started.add(0, next);
      }
    }
    while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
      // the same starts, kept in a second list
    }
    Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    for (ShadowActivity.IntentForResult next : started) {
      start(next.intent, caller, next.requestCode);
    }
    return !started.isEmpty();
  }

  private void start(Intent intent, Entry caller, int requestCode) {
    Context context = RuntimeEnvironment.getApplication();
    ComponentName component = intent.getComponent();
    if (component == null) {
      android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
      if (info != null && context.getPackageName().equals(info.activityInfo.packageName)) {
        component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
      }
    }
    if (component == null || !context.getPackageName().equals(component.getPackageName())) {
      external.add(intent);
      if (caller != null && requestCode >= 0) {
        Intent answer = answers.remove(intent.getAction());
        shadowOf(caller.controller.get()).callOnActivityResult(requestCode,
            answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
      }
      return;
    }
    Class<? extends Activity> type;
    try {
      type = Class.forName(component.getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("no activity " + component.getClassName(), e);
    }
    int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
    try {
      launchMode = context.getPackageManager().getActivityInfo(component, 0).launchMode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new AssertionError("activity not in the manifest: " + component.getClassName(), e);
    }
    if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        || (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top() != null && type.isInstance(top()))) {
      for (int i = stack.size() - 1; i >= 0; i--) {
        if (type.isInstance(stack.get(i).controller.get())) {
          bringBack(i, intent);
          return;
        }
      }
    }
    if (!stack.isEmpty()) {
      stack.get(stack.size() - 1).controller.pause().stop();
    }
    intent.setComponent(component);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
    Entry entry = new Entry(controller, caller, requestCode);
    if (caller != null && requestCode >= 0) {
      shadowOf(controller.get()).setCallingActivity(caller.controller.get().getComponentName());
    }
    lastStarted = controller.get();
    stack.add(entry);
    markTop(controller.get(), "");
    controller.setup();
  }

  /** singleTask: the activities above it finish; it gets the intent through onNewIntent. */
  private void bringBack(int index, Intent intent) {
    while (stack.size() > index + 1) {
      Entry gone = stack.remove(stack.size() - 1);
      gone.controller.get().finish();
      gone.controller.pause().stop().destroy();
    }
    Entry entry = stack.get(index);
    markTop(entry.controller.get(), "<");
    entry.controller.newIntent(intent);
    entry.controller.restart().resume();
  }

  private boolean followFinished() {
    for (int i = stack.size() - 1; i >= 0; i--) {
      Entry entry = stack.get(i);
      Activity activity = entry.controller.get();
      if (!activity.isFinishing()) {
        continue;
      }
      boolean wasTop = i == stack.size() - 1;
      stack.remove(i);
      if (wasTop) {
        entry.controller.pause();
      }
      Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
      if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
        ShadowActivity finished = shadowOf(activity);
        shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode,
            finished.getResultCode(), finished.getResultIntent());
      }
      if (wasTop && below != null) {
        markTop(below.controller.get(), "<");
        below.controller.restart().resume();
      }
      entry.controller.stop().destroy();
      return true;
    }
    return false;
  }

  private void markTop(Activity activity, String how) {
    shown.add(how + activity.getClass().getSimpleName());
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(activity, activity.getClass());
    task.baseActivity = stack.isEmpty() ? task.topActivity
        : new ComponentName(activity, stack.get(0).controller.get().getClass());
    task.numActivities = stack.size();
    ActivityManager manager = (ActivityManager) activity.getApplicationContext()
        .getSystemService(Context.ACTIVITY_SERVICE);
    shadowOf(manager).setTasks(Collections.singletonList(task));
  }
}
