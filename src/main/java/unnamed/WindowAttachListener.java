/*
 * Waits for a view to be attached to a window, then passes the activity's window token and the
 * activity to sidecarCompat's c method, once. The activity is held through a WeakReference, so
 * this listener does not keep it from being garbage-collected.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class WindowAttachListener implements View.OnAttachStateChangeListener {
    public final androidx.window.layout.a sidecarCompat;
    public final WeakReference activityRef;

    public WindowAttachListener(androidx.window.layout.a sidecarCompat, Activity activity) {
        ParameterChecks.requireNonNull(sidecarCompat, "sidecarCompat");
        this.sidecarCompat = sidecarCompat;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        ParameterChecks.requireNonNull(view, "view");
        // Unregistering first makes this a one-shot callback even if the view is later detached
        // and reattached.
        view.removeOnAttachStateChangeListener(this);
        Activity activity = (Activity) this.activityRef.get();
        Window window = activity != null ? activity.getWindow() : null;
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        IBinder iBinder = attributes != null ? attributes.token : null;
        // Stops quietly if the activity has been collected or its window has no token yet.
        if (activity == null || iBinder == null) {
            return;
        }
        this.sidecarCompat.c(iBinder, activity);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        ParameterChecks.requireNonNull(view, "view");
    }
}
