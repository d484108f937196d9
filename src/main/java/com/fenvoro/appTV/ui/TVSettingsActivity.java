package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.List;

import unnamed.ActivityTransitions;
import unnamed.BrowserSession;
import unnamed.Jf;
import unnamed.Pc;
import unnamed.Qc;
import unnamed.UsageLogger;
import unnamed.ub;

public class TVSettingsActivity extends TVSubActivity {
    /**
     * Request codes accepted by startWithAction; each maps to one of the action strings below, and
     * the caller gets its result under the same code.
     */
    static final int REQUEST_OVERSCAN_FIX_SETTINGS = 601;
    static final int REQUEST_RESTRICTION_SETTINGS = 602;
    static final int REQUEST_AD_BLOCKER_SETTINGS = 603;
    private static final String ACTION_OVERSCAN_FIX_SETTINGS = "OverscanFixSettings";
    private static final String ACTION_RESTRICTION_SETTINGS = "InternetLockSettings";
    private static final String ACTION_AD_BLOCKER_SETTINGS = "AdBlockerSettings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; on recreation the fragment manager restores the fragment already
        // added. An intent with no recognized action finishes the activity at once.
        if (savedInstanceState == null) {
            if (ACTION_OVERSCAN_FIX_SETTINGS.equals(getIntent().getAction())) {
                ub.a(this, new OverscanFixFragment(),
                        android.R.id.content);
            } else if (ACTION_RESTRICTION_SETTINGS.equals(getIntent().getAction())) {
                ub.a(this, new InternetLockFragment(),
                        android.R.id.content);
            } else if (ACTION_AD_BLOCKER_SETTINGS.equals(getIntent().getAction())) {
                ub.a(this, new AdBlockerFragment(),
                        android.R.id.content);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after TVSubActivity.onPause, which resets the delay only when the lock is not
        // suspended; here it is reset in every case.
        BrowserSession.setLockDelay(0L);
    }

    public static class OverscanFixFragment extends ub {

        @Override
        public Pc.a c(Bundle savedInstanceState) {
            UsageLogger.logOpen("OpenSetting_OverscanFix",
                    "TVSettingsActivity.OverscanFixSettingsFragment");
            String title = getString(R.string.tv_settings_overscan_fix_title);
            String breadcrumb = getString(R.string.tv_settings_title);
            String description = getString(R.string.tv_settings_overscan_fix_description);

            Drawable icon = Jf.g(LemonUtilities.appContext,
                    R.drawable.icon_overscan);

            return new Pc.a(title, description, breadcrumb, icon);
        }

        @Override
        public void a(List< Qc > actions, Bundle savedInstanceState) {
            addOption(actions, 1, getString(R.string.tv_settings_overscan_fix_action_enabled),
                    getString(R.string.tv_settings_overscan_fix_description_enabled), true);
            addOption(actions, 0, getString(R.string.tv_settings_overscan_fix_action_disabled),
                    getString(R.string.tv_settings_overscan_fix_description_disabled), true);
        }

        @Override
        public void a(Qc action) {
            boolean isEnabled = (action.mId == 1);
            UsageLogger.logSelection("Selected_" + ((isEnabled) ? "Enabled" : "Disabled"),
                    "TVSettingsActivity.OverscanFixSettingsFragment");
            Context context = getActivity();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("overscan_fix", isEnabled);
            // commit writes synchronously, so the value is stored before the activity finishes.
            editor.commit();

            // On API 21 and above the activity finishes with its exit transition; below that it
            // finishes directly.
            if (LemonUtilities.isSdkAtLeast(21)) {
                getActivity().finishAfterTransition();
            } else {
                getActivity().finish();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);

            Context context = getActivity();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Passes 0 when overscan_fix is true and 1 otherwise, with false as the default; the
            // enable option is the first one added in a(List, Bundle).
            int selection = prefs.getBoolean("overscan_fix", false) ? 0 : 1;
            I(selection);

            return view;
        }
    }

    public static class InternetLockFragment extends ub {

        @Override
        public Pc.a c(Bundle savedInstanceState) {
            UsageLogger.logOpen("OpenSetting_InternetLock",
                    "TVSettingsActivity.InternetLockSettingsFragment");
            String title = getString(R.string.tv_settings_internet_lock_title);
            String breadcrumb = getString(R.string.tv_settings_title);
            String description = getString(R.string.tv_settings_internet_lock_description);

            Drawable icon = Jf.g(LemonUtilities.appContext,
                    R.drawable.icon_password);

            return new Pc.a(title, description, breadcrumb, icon);
        }

        @Override
        public void a(List< Qc > actions, Bundle savedInstanceState) {
            PreferenceManager.getDefaultSharedPreferences(getActivity());

            // The text of option 1 depends on whether the lock is already on: changing the
            // passcode when enabled, enabling it otherwise.
            if (BrowserSession.isInternetLockEnabled()) {
                addOption(actions, 1, getString(R.string.tv_settings_internet_lock_action_change_passcode),
                        getString(R.string.tv_settings_internet_lock_description_change_passcode), true);
            } else {
                addOption(actions, 1, getString(R.string.tv_settings_internet_lock_action_enabled),
                        getString(R.string.tv_settings_internet_lock_description_enabled), true);
            }
            addOption(actions, 0, getString(R.string.tv_settings_internet_lock_action_disabled),
                    getString(R.string.tv_settings_internet_lock_description_disabled), true);
        }

        @Override
        public void a(Qc action) {
            boolean isEnabled = (action.mId == 1);
            UsageLogger.logSelection("Selected_" + ((isEnabled) ? "Enabled" : "Disabled"),
                    "TVSettingsActivity.InternetLockSettingsFragment");
            Intent intent = getActivity().getIntent();
            // The chosen id goes back in the launch intent, so the caller reads
            // ExtraResultSelectedID in its onActivityResult under request code 602.
            intent.putExtra("ExtraResultSelectedID", action.mId);
            getActivity().setResult(Activity.RESULT_OK, intent);

            if (LemonUtilities.isSdkAtLeast(21)) {
                getActivity().finishAfterTransition();
            } else {
                getActivity().finish();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // Same 0-or-1 mapping as the overscan screen, but taken from
            // BrowserSession.isInternetLockEnabled().
            int selection = BrowserSession.isInternetLockEnabled() ?  0 : 1;
            I(selection);
            return view;
        }
    }

    public static class AdBlockerFragment extends ub {

        @Override
        public Pc.a c(Bundle savedInstanceState) {
            UsageLogger.logOpen("OpenSetting_AdBlocker",
                    "TVSettingsActivity.AdBlockerSettingsFragment");
            String title = getString(R.string.tv_settings_ad_blocker_title);
            String breadcrumb = getString(R.string.tv_settings_title);
            String description = getString(R.string.tv_settings_ad_blocker_description);

            Drawable icon = Jf.g(LemonUtilities.appContext,
                    R.drawable.icon_adblock);

            return new Pc.a(title, description, breadcrumb, icon);
        }

        @Override
        public void a(List< Qc > actions, Bundle savedInstanceState) {
            addOption(actions, 1, getString(R.string.tv_settings_ad_blocker_action_enabled),
                    getString(R.string.tv_settings_ad_blocker_description_enabled), true);
            addOption(actions, 0, getString(R.string.tv_settings_ad_blocker_action_disabled),
                    getString(R.string.tv_settings_ad_blocker_description_disabled), true);
        }

        @Override
        public void a(Qc action) {
            boolean isEnabled = (action.mId == 1);
            UsageLogger.logSelection("Selected_" + ((isEnabled) ? "Enabled" : "Disabled"),
                    "TVSettingsActivity.AdBlockerSettingsFragment");
            Context context = getActivity();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("enable_ad_blocker", isEnabled);
            editor.commit();

            // The browser client is notified only after the new value has been committed.
            BrowserClient.INSTANCE.onAdBlockerChanged();

            if (LemonUtilities.isSdkAtLeast(21)) {
                getActivity().finishAfterTransition();
            } else {
                getActivity().finish();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);

            Context context = getActivity();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // 0 when enable_ad_blocker is true and 1 otherwise, with false as the default.
            int selection = prefs.getBoolean("enable_ad_blocker", false) ? 0 : 1;
            I(selection);

            return view;
        }
    }

    /**
     * The context is cast to Activity, so it must be one. Example: 603 sets the action
     * AdBlockerSettings and onCreate adds AdBlockerFragment; an unknown code leaves the intent
     * without an action, so the activity finishes in onCreate while still being started for a
     * result under that code.
     */
    public static void startWithAction(Context activity, int requestCode) {
        BrowserSession.setLockDelay(0L);
        Intent settings = new Intent(((Activity) activity).getApplicationContext(),
                TVSettingsActivity.class);
        String action = null;
        switch (requestCode) {
            case REQUEST_OVERSCAN_FIX_SETTINGS:
                action = ACTION_OVERSCAN_FIX_SETTINGS;
                break;
            case REQUEST_RESTRICTION_SETTINGS:
                action = ACTION_RESTRICTION_SETTINGS;
                break;
            case REQUEST_AD_BLOCKER_SETTINGS:
                action = ACTION_AD_BLOCKER_SETTINGS;
                break;
        }
        if (action != null) {
            settings.setAction(action);
        }
        ((Activity) activity).startActivityForResult(settings, requestCode,
                ActivityTransitions.createOptions((Activity) activity).toBundle());
    }

    /**
     * Builds a Qc with the given id, title and description and appends it to actions; every other
     * field is copied as-is from a fresh builder.
     */
    public static void addOption(List< Qc > actions, long id, String title,
            String description, boolean focus) {
        Qc.b builder = new Qc.a();
        builder.mId = id;
        builder.mTitle = title;
        builder.mDescription = description;
        // Flag bit 2 follows the last argument.
        builder.ps = 2 & (focus ? 2 : 0) | builder.ps & ~2;
        Qc action = new Qc();
        action.D(builder.mId);
        action.ns = builder.mTitle;
        action.b(builder.qs);
        action.os = builder.mDescription;
        action.a(builder.rs);
        action.setIcon(builder.ms);
        action.ss = builder.ss;
        action.ts = builder.ts;
        action.us = builder.us;
        action.vs = builder.vs;
        action.ws = builder.ws;
        action.ps = builder.ps;
        action.xs = builder.xs;
        action.ys = builder.ys;
        actions.add(action);
    }
}
