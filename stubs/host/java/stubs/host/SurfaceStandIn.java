/*
 * Stand-in for the device's window system, for the surface of a SurfaceView in an activity's
 * window (the browser's content view). Robolectric's SurfaceView shadow keeps the holder's
 * callbacks but never calls them. Here, as on a device, once the view is laid out its callbacks
 * hear that the surface is created, then changed to the laid-out size (again at each new size).
 * A dialog's surface (the device's video player) is left to the tests that give it. Registered
 * for every run in src/test/resources/robolectric.properties.
 */
package stubs.host;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {
  private int width;
  private int height;

  @Implementation
  @Override
  protected void onAttachedToWindow() {
    realView.getViewTreeObserver().addOnGlobalLayoutListener(this::laidOut);
  }

  private void laidOut() {
    WindowManager.LayoutParams window = (WindowManager.LayoutParams) realView.getRootView().getLayoutParams();
    int w = realView.getWidth();
    int h = realView.getHeight();
    if (window.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION || w == 0 || h == 0 || (w == width && h == height)) {
      return;
    }
    FakeSurfaceHolder holder = getFakeSurfaceHolder();
    if (width == 0) {
      for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
        callback.surfaceCreated(holder);
      }
    }
    width = w;
    height = h;
    holder.emitSurfaceChanged(holder.getRequestedFormat(), w, h);
  }
}
