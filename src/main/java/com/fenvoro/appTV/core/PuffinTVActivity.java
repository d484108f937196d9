package com.fenvoro.appTV.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvoro.app.PuffinActivity;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.PuffinPage;

import java.util.HashSet;

import unnamed.AppController;
import unnamed.AppState;
import unnamed.BrowserContainer;
import unnamed.DialogHolder;
import unnamed.PermissionHelper;
import unnamed.ScreenOverlay;
import unnamed.TabManager;
import unnamed.TvBrowserController;

/**
 * Base of the browser activities (ClassicTVActivity, InteractiveTVActivity). It builds the page
 * container, the overlay and the controller the subclass supplies, and hands the activity's
 * life-cycle, keys, results, new intents and Back to the controller.
 *
 * Life-cycle: create runs the controller's start-up work, its preferences and the launch intent;
 * resume reports scroll state 2 (the browser is in front again: a main screen that was held back
 * opens) and registers the sensor (which opens the main screen when there is no page); pause and
 * stop report states 1 and 0 (main-screen launches wait) and release the sensor. Permission results
 * go to PermissionHelper (site permissions), the file picker's (request 8) to the page's file
 * chooser (DialogHolder). Keys: Menu opens
 * the browsing menu, Search the search screen, the voice key voice input, Guide the main screen,
 * Forward and Refresh go forward and reload, and Delete goes back one page.
 */
public abstract class PuffinTVActivity extends PuffinActivity {
    public TvBrowserController browserController;
    public DialogHolder dialogHolder;
    public BrowserContainer browserContainer;
    public ScreenOverlay screenOverlay;
    public final ScreenOnHelper screenOnHelper = new ScreenOnHelper();

    public abstract TvBrowserController createBrowserController();

    public ScreenOverlay createScreenOverlay() {
        return new ScreenOverlay(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.browserClient = BrowserClient.sInstance;
        AppController appController = AppController.instance;
        if (appController != null) {
            appController.addActivity(this);
        }
        this.dialogHolder = new DialogHolder(this);
        this.browserContainer = new BrowserContainer(this);
        this.screenOverlay = createScreenOverlay();
        FrameLayout root = new FrameLayout(this);
        root.addView(this.browserContainer, new FrameLayout.LayoutParams(-1, -1));
        root.addView(this.screenOverlay.rootView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);

        TvBrowserController controller = createBrowserController();
        this.browserController = controller;
        controller.screenOverlay = this.screenOverlay;
        TabManager.instance.controller = controller;
        controller.onAttach();
        controller.applyPreferences();
        controller.onActivityCreate();
        controller.handleIntent(getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        this.browserController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.lifecycleState = 4;
        this.browserController.onScrollStateChanged(2);
        this.browserController.registerSensor();
        this.browserController.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppState.lifecycleState == 4) {
            AppState.lifecycleState = 5;
        }
        this.browserController.onScrollStateChanged(1);
        this.browserController.releaseSensor();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppState.lifecycleState == 5) {
            AppState.lifecycleState = 6;
        }
        this.browserController.onScrollStateChanged(0);
        this.browserController.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController appController = AppController.instance;
        if (appController != null) {
            appController.removeActivity(this);
        }
        if (TabManager.instance.controller == this.browserController) {
            TabManager.instance.controller = null;
        }
        this.browserController.detachActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.browserController.handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            this.dialogHolder.onActivityResult(resultCode, data);
        }
        this.browserController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Site permissions a page asked for are answered there.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        this.browserController.handleBack();
    }

    @Override
    public boolean onSearchRequested() {
        this.browserController.onActivityStartSearch();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.screenOverlay.applyOverscanFix();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With the cursor shown, the D-pad drives it (ViewController) before the page sees keys.
        return this.browserController.viewController.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        TvBrowserController controller = this.browserController;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                controller.onDeviceReady();
                return true;
            case KeyEvent.KEYCODE_VOICE_ASSIST:
                controller.onActivityStart();
                return true;
            case KeyEvent.KEYCODE_GUIDE:
                controller.onActivityPause();
                return true;
            case KeyEvent.KEYCODE_FORWARD:
                controller.onSendPageCommand();
                return true;
            case KeyEvent.KEYCODE_REFRESH:
                controller.refreshCurrentPage();
                return true;
            case KeyEvent.KEYCODE_DEL:
                controller.onBrowserReady();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_VOICE_ASSIST:
            case KeyEvent.KEYCODE_GUIDE:
            case KeyEvent.KEYCODE_FORWARD:
            case KeyEvent.KEYCODE_REFRESH:
            case KeyEvent.KEYCODE_DEL:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public PuffinPage getActivePage() {
        return this.browserContainer != null ? BrowserContainer.getActivePageOf(this.browserContainer) : null;
    }

    @Override
    public TvBrowserController getTabContainer() {
        return this.browserController;
    }

    @Override
    public void showRequireUpgradeDialog(String version, String link) {
        this.browserController.showUpgradeDialog(version, link);
    }

    public ScreenOnHelper getUiHelper() {
        return this.screenOnHelper;
    }

    public ScreenOnHelper getWakeLockHelper() {
        return this.screenOnHelper;
    }

    /**
     * Full screen hides the status and navigation bars for a video shown full screen.
     */
    public void setFullscreen(boolean fullscreen) {
        View decor = getWindow().getDecorView();
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(0);
        }
    }

    /**
     * Keeps the screen on while something needs it: an upload or a video a page holds open, or a
     * video shown full screen. Each holder is named by a tag.
     */
    public final class ScreenOnHelper {
        public final HashSet<String> holders = new HashSet<>();
        public boolean applied;

        public void onPageEvent(boolean opened, PuffinPage page, String tag) {
            setHeld(opened, PuffinTVActivity.this, tag + "@" + System.identityHashCode(page));
        }

        public void setHeld(boolean held, Activity activity, String tag) {
            if (held) {
                this.holders.add(tag);
            } else {
                this.holders.remove(tag);
            }
            if (!this.holders.isEmpty()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.applied = true;
            } else if (this.applied) {
                // Only the flag set here is cleared; one the user set from the menu stays.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.applied = false;
            }
        }
    }
}
