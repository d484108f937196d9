package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import unnamed.ActivityRunnable;
import unnamed.Analytics;
import unnamed.SubscriptionMonitor;
import unnamed.UiTaskRunner;

/**
 * The main screen (start page, suggested sites, bookmarks, pushed links, history, downloads,
 * settings). The browser starts it for result 1 (TVBrowserController.launchTvMain); it hosts the
 * classic TVMainFragment and receives the results of the screens the fragment opens:
 * 401/403 passcode, 601-603 settings, 701 send link, 801 search, 901 chat bot, 902 remote
 * controller.
 */
public class TVMainActivity extends Activity {
    /**
     * Set by the browser when it starts this screen, cleared once the fragment is attached, so
     * repeated starts do not stack main screens.
     */
    public static boolean dialogShowing;

    public TVMainFragment mainFragment;
    /**
     * A first Back at the top level sets this for 2 s; a second Back in that time leaves the app.
     */
    public boolean exitPending;
    public final Handler handler = new Handler();
    public ActivityRunnable settingsRefresher;
    /** "Change Passcode" was chosen while an unlock was due: the new passcode is asked after it. */
    public boolean changePasscodeAfterUnlock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LemonUtilities.context = getApplicationContext();
        JicamaManager.init(getApplicationContext());
        if (savedInstanceState != null) {
            mainFragment = (TVMainFragment) getFragmentManager().findFragmentByTag("main");
        }
        if (mainFragment == null) {
            mainFragment = new TVMainFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, mainFragment, "main").commit();
        }
        // The settings row offers "Subscription" only while not subscribed.
        settingsRefresher = new ActivityRunnable(this, 0);
        SubscriptionMonitor.getInstance().listeners.add(settingsRefresher);
    }

    @Override
    public void onDestroy() {
        SubscriptionMonitor.getInstance().listeners.remove(settingsRefresher);
        handler.removeCallbacksAndMessages(null);
        dialogShowing = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment's own back stack (headers shown again) comes first.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, R.string.tv_toast_press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new UiTaskRunner(this, 10), 2000L);
            return;
        }
        exitPending = false;
        Intent intent = new Intent();
        intent.putExtra("SpecialAction", "ExitApp");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TVMainFragment fragment = mainFragment;
        switch (requestCode) {
            case 401:
                // Unlock refused: the locked program cannot be used, leave it.
                if (resultCode != RESULT_OK && Analytics.needsPasscode()) {
                    finishAffinity();
                } else if (resultCode == RESULT_OK && changePasscodeAfterUnlock) {
                    changePasscodeAfterUnlock = false;
                    handler.post(new ActivityRunnable(this, 1));
                }
                return;
            case 403:
                if (fragment != null) {
                    fragment.updateSettingsRow();
                }
                return;
            case 602:
                if (resultCode == RESULT_OK && data != null) {
                    long selected = data.getLongExtra("ExtraResultSelectedID", -1L);
                    if (selected == 1L) {
                        // Set (or change) the passcode once this screen is back in front, and
                        // after the unlock when one is due.
                        if (Analytics.needsPasscode()) {
                            changePasscodeAfterUnlock = true;
                        } else {
                            handler.post(new ActivityRunnable(this, 1));
                        }
                    } else if (selected == 0L) {
                        Analytics.setPasscode("");
                    }
                }
                if (fragment != null) {
                    fragment.updateSettingsRow();
                }
                return;
            case 601:
            case 603:
                if (fragment != null) {
                    fragment.updateSettingsRow();
                }
                return;
            case TVPushURLPageActivity.REQUEST_PUSH_URL:
                if (fragment != null) {
                    if (resultCode == RESULT_OK) {
                        fragment.mSelectPushedRowOnUpdate = true;
                    }
                    fragment.schedulePeriodicRefresh();
                }
                return;
            case 801:
                if (resultCode == RESULT_OK && data != null && fragment != null) {
                    String query = data.getStringExtra("ResultQuery");
                    if (query != null && !query.isEmpty()) {
                        fragment.openUrl(query, "Search");
                    }
                }
                return;
            case 901:
            case 902:
                if (fragment != null) {
                    fragment.schedulePeriodicRefresh();
                }
                return;
            default:
                return;
        }
    }
}
