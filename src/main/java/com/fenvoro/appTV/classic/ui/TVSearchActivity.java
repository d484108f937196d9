/*
 * Opens a search screen for a result from another activity, consults the embedded search fragment
 * on back-key release and hands search-key requests to it. launchSearch blocks duplicate starts
 * with the static sLaunching flag and a check of the top running activity, then packs the URL and
 * URL-bar extras that the fragment reads back. onCreate clears sLaunching, so further launches are
 * refused from the first successful call until this activity is actually created.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.WrapperAdapter;

public class TVSearchActivity extends TVSubFragmentActivity {

    public static final String LOGTAG = TVSearchActivity.class.getCanonicalName();
    /**
     * Set by launchSearch and cleared in onCreate; being static, it is shared by all callers and
     * instances.
     */
    public static boolean sLaunching = false;
    public TVSearchFragment searchFragment;

    /**
     * Launch the search activity.
     *
     * @param parent   activity that launches this activity for selecting result
     */
    public static void launchSearch(Activity parent, String defaultUrl, boolean fromUrlBar) {

        // Static flag guards against launching the search activity twice.
        if (sLaunching) {
            return;
        } else {
            // Second guard: if the top activity of the running task is already this class, the
            // launch is skipped without touching sLaunching.
            ActivityManager mActivityManager = (ActivityManager) LemonUtilities.context.getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > taskInfo = mActivityManager.getRunningTasks(1);
            String currentActivity = taskInfo.get(0).topActivity.getClassName();
            Log.d("CURRENT Activity ::", currentActivity);
            if (TVSearchActivity.class.getCanonicalName().equals(currentActivity)) {
                return;
            }

            sLaunching = true;
        }

        Analytics.setTimeout(60000L);

        Intent intent = new Intent(parent.getApplicationContext(), TVSearchActivity.class);
        // A non-null defaultUrl always marks the launch as coming from the URL bar, so
        // launchSearch(p, "a.com", false) still sends ExtraFromUrlBar=true.
        if (defaultUrl != null) {
            intent.putExtra("ExtraDefaultUrl", defaultUrl);
            intent.putExtra("ExtraFromUrlBar", true);
        } else if (fromUrlBar) {
            intent.putExtra("ExtraFromUrlBar", true);
        }

        // The caller receives the outcome in its onActivityResult under request code 801.
        parent.startActivityForResult(intent, 801, ((ActivityOptions) WrapperAdapter.createSharedElementOptions(parent).target).toBundle());
    }

    public static void launchWithoutUrl(Activity parent) {
        launchSearch(parent, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sLaunching = false;

        setContentView(R.layout.tv_search);
        searchFragment = (TVSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A tracked, uncancelled back release is swallowed when the editor lost focus
                // under 500 ms ago, so super.onKeyUp never sees it.
                if (event.isTracking() && !event.isCanceled()) {
                    if (searchFragment.isSearchEditorJustLostFocus()) {
                        return false;
                    }
                }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true marks the search key as handled here instead of by the default search
        // handling.
        searchFragment.startRecognition();
        return true;
    }
}
