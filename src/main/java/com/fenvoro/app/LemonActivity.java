/*
 * Hosts the browser's single screen: it builds a controller and view pair, wires them into a
 * shared browser holder and into the browser client's page and state observers, and then passes
 * key events, URL and title changes and results to the controller. Each lifecycle callback records
 * its stage in the global ApplicationState. onNewIntent reads that stage to hold back intents that
 * arrive while stopped, and onStart replays them. The orientation sensor is registered in onResume
 * and unregistered in onPause. onDestroy empties the shared holder and its tabs, then kills the
 * process.
 */
package com.fenvoro.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebIconDatabase;

import com.fenvoro.appTV.data.JicamaClient;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import unnamed.ActivityController;
import unnamed.ApplicationState;
import unnamed.AppState;
import unnamed.BaseController;
import unnamed.BrowserHolder;
import unnamed.BrowserSession;
import unnamed.ContainerView;
import unnamed.LemonController;
import unnamed.LemonView;
import unnamed.LemonViewImpl;
import unnamed.Metrics;
import unnamed.OrientationListener;
import unnamed.Persistence;
import unnamed.ResumeTask;

public class LemonActivity extends PuffinActivity {
    public LemonController controller;
    public LemonView view;
    /**
     * Holds at most one intent received while stopped; a later one replaces it, and onStart
     * delivers and clears it.
     */
    public Intent pendingIntent;
    public ContainerView mContainerView;

    @Override
    public ActivityController getController() { return controller; }

    /**
     * Sets the fullscreen manager's flag and the system UI flags together, so the manager's state
     * and the window's flags match.
     */
    public void enterFullscreen() {
        getFullscreenManager().setFullscreen(true, this, "fullscreen");
        setFullscreenUi(true);
    }

    public void exitFullscreen() {
        getFullscreenManager().setFullscreen(false, this, "fullscreen");
        setFullscreenUi(false);
    }

    @Override
    public PuffinPage getCurrentPage(int i) {
        Tab tab = BrowserHolder.instance.tabs.firstElement();
        if (tab != null) {
            return tab.page;
        }
        return null;
    }

    @Override
    public void onConnectionChanged(boolean z) {
        view.onConnected();
    }

    public final void setFullscreenUi(boolean hide) {
        if (hide) {
            View decorView = getWindow().getDecorView();
            int i = Build.VERSION.SDK_INT;
            // Up to API 22, large screens keep the navigation bar and use low profile instead
            if (Build.VERSION.SDK_INT <= 22
                    && !(!LemonUtilities.isTablet() && LemonUtilities.appContext.getResources().getConfiguration().smallestScreenWidthDp < 600)) {
                // 4101 combines immersive, fullscreen and low profile, leaving the navigation bar
                // visible.
                decorView.setSystemUiVisibility(4101);
            } else {
                // 4102 combines immersive, fullscreen and hide-navigation.
                decorView.setSystemUiVisibility(4102);
            }
        } else {
            int i = Build.VERSION.SDK_INT;
            View decorView2 = getWindow().getDecorView();
            // Clear the immersive, hide-navigation, fullscreen and low-profile flags
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (~(4096 | 4 | 2 | 1)));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The controller sees each key first; returning true consumes the event before the
        // framework handles it.
        if (controller.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public ContainerView getContainerView() {
        return mContainerView;
    }

    @Override
    public void onUrlChanged(String str, String str2) {
        controller.notifyUrlChanged(str, str2);
    }

    @Override
    public void onTitleChanged(String str, String str2) {
        controller.notifyTitleChanged(str, str2);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // super runs first so the framework's result handling happens before the controller acts
        // on the result.
        super.onActivityResult(i, i2, intent);
        controller.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // State stays INIT until every step below is done, and becomes CREATED at the end.
        ApplicationState.state = AppState.INIT;
        getWindow().setBackgroundDrawable(null);
        // The controller is built before the view because the view's constructor takes it.
        controller = new LemonController(this);
        view = new LemonViewImpl(this, controller);
        setContentView(view.getContentView());
        BaseController baseController = controller;
        LemonView lemonView = baseController.view = view;
        // A holder that already exists is reused; onDestroy clears it to null, so a fresh one is
        // built after a full teardown.
        if (BrowserHolder.instance == null) {
            BrowserHolder.instance = new BrowserHolder(baseController, lemonView, false);
        }
        mContainerView = new ContainerView(this);
        controller.containerContentView = mContainerView.getContentView();
        view.mContainerView = mContainerView;
        view.rootLayout.addView(view.mContainerView);
        // Mode 0 is MODE_PRIVATE, so the icon database lives in an app-private directory.
        WebIconDatabase.getInstance().open(getDir("icons", 0).getPath());
        controller.init(null);
        // The controller must implement both observer interfaces, or these casts throw
        // ClassCastException.
        BrowserClient.instance.addPageObserver((BrowserClient.PageObserver) controller);
        BrowserClient.instance.addStateObserver((BrowserClient.StateObserver) controller);
        JicamaClient.setContext(LemonUtilities.appContext);
        controller.defaultMode = controller.resolveDefaultMode();
        // The build's native control mode decides how remote keys drive the page
        String mode = controller.mActivity.getString(R.string.native_control_mode);
        // Only "key" or "scroll" turns a mode on; any other value, or null, leaves both off, and
        // they can never both be on.
        controller.keyControlMode = mode != null && mode.equals("key");
        controller.scrollControlMode = mode != null && mode.equals("scroll");
        // On re-creation with saved state, the launch intent is not handled again.
        if (bundle == null) {
            controller.onNewIntent(getIntent());
        }
        ApplicationState.state = AppState.CREATED;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the controller's activity reference so it does not outlive this activity.
        controller.mActivity = null;
        BrowserHolder holder = BrowserHolder.instance;
        if (holder != null) {
            view.detachTab(holder.getActiveTab());
            BrowserHolder current = BrowserHolder.instance;
            current.controller = null;
            // Each tab's page is released before the list is cleared, so no tab keeps a page.
            for (Tab tab : current.tabs) {
                if (tab.page != null) {
                    tab.setPage(null);
                }
            }
            current.tabs.clear();
            current.currentIndex = 0;
            current.view = null;
            BrowserHolder.instance = null;
        }
        ApplicationState.state = AppState.DESTROYED;
        view.destroy();
        // Ends the process after teardown, so no static state carries into the next launch.
        LemonUtilities.killProcess();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (controller.onKeyDown(i, keyEvent)) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        if (controller.onKeyLongPress(i, keyEvent)) {
            return true;
        }
        return super.onKeyLongPress(i, keyEvent);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (controller.onKeyUp(i, keyEvent)) {
            return true;
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // While stopped, the intent is kept for onStart instead of reaching a controller whose
        // screen is not visible.
        if (ApplicationState.state != AppState.STOPPED) {
            controller.onNewIntent(intent);
        } else {
            pendingIntent = intent;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationState.state = AppState.PAUSED;
        BaseController baseController = controller;
        OrientationListener listener = baseController.orientationListener;
        // Undoes the registration made in onResume so the sensor does not report while paused.
        listener.sensorManager.unregisterListener(listener);
        // Persists state and flushes metrics on pause, since a paused activity may be killed
        // before it is stopped.
        Persistence.get().update();
        if (BrowserSession.isActive()) {
            ((LemonViewImpl) baseController.view).setSuspended(true);
        }
        Metrics.flush();
    }

    public void onPrepared() {
    }

    @Override
    public void onResume() {
        super.onResume();
        OrientationListener listener = controller.orientationListener;
        // Rate 3 is SENSOR_DELAY_NORMAL.
        listener.sensorManager.registerListener(listener, listener.sensor, 3);
        Runnable runnable = new ResumeTask(controller);
        // From API 21 the resume work runs at once; on older versions it is posted to the
        // controller's handler with a 1000 ms delay.
        if (LemonUtilities.isSdkAtLeast(21)) {
            runnable.run();
        } else {
            controller.mHandler.postDelayed(runnable, 1000L);
        }
        ApplicationState.state = AppState.RESUMED;
    }

    @Override
    public boolean onSearchRequested() {
        // Always returns true, so the platform's own search UI is never started.
        controller.onSearchRequested();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationState.state = AppState.STARTED;
        // Replays an intent that onNewIntent held back while the state was STOPPED.
        if (pendingIntent != null) {
            controller.onNewIntent(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationState.state = AppState.STOPPED;
    }
}
