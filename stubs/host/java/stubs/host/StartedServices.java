/*
 * Part of the host stand-in (see Host): plays Android's part of running the program's own
 * services, which Robolectric only records. `follow()` takes the intents the program started
 * services with (startService / startForegroundService) in order, creates the service on its
 * first start (onCreate), hands each intent to onStartCommand with a new start id, destroys a
 * service that stopped itself (stopSelf) or that the program stopped (stopService), and creates it
 * again on the next start. Tests call it while they wait, with Host.settle, when a job runs
 * through a service.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public final class StartedServices {
  private static final Map<ComponentName, ServiceController<? extends Service>> running = new LinkedHashMap<>();
  private static int lastStartId;

  private StartedServices() {
  }

  /** The running instance of a service, or null when it is not running. */
  public static <T extends Service> T get(Class<T> type) {
    for (ServiceController<? extends Service> controller : running.values()) {
      if (type.isInstance(controller.get())) {
        return type.cast(controller.get());
      }
    }
    return null;
  }

  /** Delivers what the program asked of its services since the last call; true when anything happened. */
  public static boolean follow() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication shadow = shadowOf(app);
    boolean changed = destroyStopped();
    for (Intent stop; (stop = shadow.getNextStoppedService()) != null; ) {
      ComponentName component = componentOf(stop);
      ServiceController<? extends Service> controller = component == null ? null : running.remove(component);
      if (controller != null) {
        controller.destroy();
        changed = true;
      }
    }
    for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
      ComponentName component = componentOf(intent);
      if (component == null) {
        continue;
      }
      ServiceController<? extends Service> controller = running.get(component);
      if (controller == null) {
        Class<? extends Service> type;
        try {
          type = Class.forName(component.getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
          throw new AssertionError("no service " + component.getClassName(), e);
        }
        controller = Robolectric.buildService(type, intent).create();
        running.put(component, controller);
      }
      controller.withIntent(intent).startCommand(0, ++lastStartId);
      destroyStopped();
      changed = true;
    }
    return changed;
  }

  private static boolean destroyStopped() {
    boolean changed = false;
    for (ComponentName component : running.keySet().toArray(new ComponentName[0])) {
      ServiceController<? extends Service> controller = running.get(component);
      if (shadowOf(controller.get()).isStoppedBySelf()) {
        running.remove(component);
        controller.destroy();
        changed = true;
      }
    }
    return changed;
  }

  /** The program's own service an intent names, or null for another app's. */
  private static ComponentName componentOf(Intent intent) {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName component = intent.getComponent();
    if (component == null) {
      ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
      if (info != null) {
        component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
      }
    }
    return component != null && app.getPackageName().equals(component.getPackageName()) ? component : null;
  }
}
