/*
 * Hosts one of three Leanback guided-step screens, chosen by the intent action that start derives
 * from the request code: overscan fix, internet lock or ad blocker. Each fragment offers two
 * actions, id 1 for enable or change and id 0 for disable, and preselects the one that matches the
 * current state. A click on the overscan or ad-blocker screen writes a boolean preference; a click
 * on the internet-lock screen returns the chosen id to the caller as the activity result. Either
 * way the activity then finishes. Analytics are flushed when the screen is started and again on
 * every pause.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.WrapperAdapter;

public class TVSettingsActivity extends TVSubActivity {
    /**
     * Appends one action with the given id, title and description; that id is the value the click
     * handlers read back.
     */
    public static void addAction(List list, long j, String str, String str2) {
        // Text input types 524289 (plain, no suggestions) and edit types 1 are the builder's
        // defaults; the flags are enabled, focusable, auto-restore and a multi-line description.
        GuidedAction build = new GuidedAction.Builder().id(j).title(str).description(str2)
                .multilineDescription(true).build();

        list.add(build);
    }

    /**
     * Request codes 601, 602 and 603 map to the three actions onCreate recognizes; any other code
     * leaves the intent without an action.
     */
    public static void start(Activity activity, int i) {
        Analytics.flush();
        Intent intent = new Intent(activity.getApplicationContext(), TVSettingsActivity.class);
        String str = null;
        switch (i) {
            case 601:
                str = "OverscanFixSettings";
                break;
            case 602:
                str = "InternetLockSettings";
                break;
            case 603:
                str = "AdBlockerSettings";
                break;
        }
        if (str != null) {
            intent.setAction(str);
        }
        // The same request code is passed on, so the caller's onActivityResult receives 601 to 603
        // back.
        activity.startActivityForResult(intent, i, ((ActivityOptions) WrapperAdapter.createSharedElementOptions(activity).target).toBundle());
    }

    public static class OverscanFixFragment extends GuidedStepFragment {
        @Override
        public final void onCreateActions(List arrayList, Bundle savedInstanceState) {
            // The enable action is added first, at position 0, and the disable action second, at
            // position 1.
            TVSettingsActivity.addAction(arrayList, 1, this.getString(R.string.tv_settings_overscan_fix_action_enabled), this.getString(R.string.tv_settings_overscan_fix_description_enabled));
            TVSettingsActivity.addAction(arrayList, 0, this.getString(R.string.tv_settings_overscan_fix_action_disabled), this.getString(R.string.tv_settings_overscan_fix_description_disabled));
        }

        @Override
        public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String string = this.getString(R.string.tv_settings_overscan_fix_title);
            String string2 = this.getString(R.string.tv_settings_title);
            String string3 = this.getString(R.string.tv_settings_overscan_fix_description);
            return new GuidanceStylist.Guidance(string, string3, string2, ContextCompat.getDrawable(LemonUtilities.context, R.drawable.icon_overscan));
        }

        @Override
        public final void onGuidedActionClicked(GuidedAction cx) {
            // Only id 1 turns the preference on.
            boolean z = cx.getId() == 1;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit();
            edit.putBoolean("overscan_fix", z);
            // commit writes synchronously, so the value is stored before the activity finishes.
            edit.commit();
            // From API 21 the finish runs the reverse activity transition; older versions finish
            // directly.
            if (LemonUtilities.isSdkAtLeast(21)) {
                this.getActivity().finishAfterTransition();
            } else {
                this.getActivity().finish();
            }
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            boolean z = true;
            // Selects position 1 (disabled) unless the preference is true: a stored true selects
            // 0.
            if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("overscan_fix", false)) {
                z = false;
            }
            setSelectedActionPosition(z ? 1 : 0);
            return onCreateView;
        }
    }

    public static class InternetLockFragment extends GuidedStepFragment {
        @Override
        public final void onCreateActions(List arrayList, Bundle savedInstanceState) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
            boolean t = Analytics.hasPasscode();
            // With a passcode already set, action 1 is labelled as changing it instead of enabling
            // the lock.
            if (t) {
                TVSettingsActivity.addAction(arrayList, 1, this.getString(R.string.tv_settings_internet_lock_action_change_passcode), this.getString(R.string.tv_settings_internet_lock_description_change_passcode));
            } else {
                TVSettingsActivity.addAction(arrayList, 1, this.getString(R.string.tv_settings_internet_lock_action_enabled), this.getString(R.string.tv_settings_internet_lock_description_enabled));
            }
            TVSettingsActivity.addAction(arrayList, 0, this.getString(R.string.tv_settings_internet_lock_action_disabled), this.getString(R.string.tv_settings_internet_lock_description_disabled));
        }

        @Override
        public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String string = this.getString(R.string.tv_settings_internet_lock_title);
            String string2 = this.getString(R.string.tv_settings_title);
            String string3 = this.getString(R.string.tv_settings_internet_lock_description);
            return new GuidanceStylist.Guidance(string, string3, string2, ContextCompat.getDrawable(LemonUtilities.context, R.drawable.icon_password));
        }

        @Override
        public final void onGuidedActionClicked(GuidedAction cx) {
            long j = cx.getId();
            // The chosen id goes into the activity's own intent as a long extra and is returned
            // with result -1 (RESULT_OK); no preference is written here.
            this.getActivity().getIntent().putExtra("ExtraResultSelectedID", cx.getId());
            this.getActivity().setResult(-1, this.getActivity().getIntent());
            if (LemonUtilities.isSdkAtLeast(21)) {
                this.getActivity().finishAfterTransition();
            } else {
                this.getActivity().finish();
            }
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            boolean t = Analytics.hasPasscode();
            // With a passcode set, position 0 is selected; without one, position 1 (disable) is
            // selected.
            setSelectedActionPosition(t ? 0 : 1);
            return onCreateView;
        }
    }

    public static class AdBlockerFragment extends GuidedStepFragment {
        @Override
        public final void onCreateActions(List arrayList, Bundle savedInstanceState) {
            TVSettingsActivity.addAction(arrayList, 1, this.getString(R.string.tv_settings_ad_blocker_action_enabled), this.getString(R.string.tv_settings_ad_blocker_description_enabled));
            TVSettingsActivity.addAction(arrayList, 0, this.getString(R.string.tv_settings_ad_blocker_action_disabled), this.getString(R.string.tv_settings_ad_blocker_description_disabled));
        }

        @Override
        public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String string = this.getString(R.string.tv_settings_ad_blocker_title);
            String string2 = this.getString(R.string.tv_settings_title);
            String string3 = this.getString(R.string.tv_settings_ad_blocker_description);
            return new GuidanceStylist.Guidance(string, string3, string2, ContextCompat.getDrawable(LemonUtilities.context, R.drawable.icon_adblock));
        }

        @Override
        public final void onGuidedActionClicked(GuidedAction cx) {
            boolean z = cx.getId() == 1;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit();
            edit.putBoolean("enable_ad_blocker", z);
            edit.commit();
            // Makes the browser reload its settings so the new ad-blocker value takes effect.
            BrowserClient.sInstance.loadSettings();
            if (LemonUtilities.isSdkAtLeast(21)) {
                this.getActivity().finishAfterTransition();
            } else {
                this.getActivity().finish();
            }
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            boolean z = true;
            // Same selection rule as the overscan screen, applied to the ad-blocker preference.
            if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getBoolean("enable_ad_blocker", false)) {
                z = false;
            }
            setSelectedActionPosition(z ? 1 : 0);
            return onCreateView;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation the fragment manager restores the existing fragment, so a root fragment is
        // added only on first creation.
        if (bundle == null) {
            if (this.getIntent().getAction().equals("OverscanFixSettings")) {
                GuidedStepFragment.addAsRoot(this, new OverscanFixFragment(), android.R.id.content);
            } else if (this.getIntent().getAction().equals("InternetLockSettings")) {
                GuidedStepFragment.addAsRoot(this, new InternetLockFragment(), android.R.id.content);
            } else if (this.getIntent().getAction().equals("AdBlockerSettings")) {
                GuidedStepFragment.addAsRoot(this, new AdBlockerFragment(), android.R.id.content);
            } else {
                // An unrecognized action closes the screen at once.
                this.finish();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushes regardless of Analytics.isSuppressed, in addition to the conditional flush in
        // the superclass's onPause.
        Analytics.flush();
    }
}
