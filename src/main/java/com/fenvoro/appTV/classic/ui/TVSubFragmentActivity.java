/*
 * Fragment-activity base that does the same context and JicamaManager setup as TVSubActivity and
 * also finishes immediately when no BrowserClient instance exists. It records the lifecycle in
 * AppState.lifecycleState: resume sets 4, pause moves 4 to 5, and stop moves 5 to 6. Analytics are
 * flushed on pause and when the user leaves, unless suppressed.
 */
package com.fenvoro.appTV.classic.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppState;
import unnamed.Analytics;

public class TVSubFragmentActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle bundle) {
        Context applicationContext = getApplicationContext();
        ArrayList arrayList = LemonUtilities.proxySettingsCache;

        Objects.toString(applicationContext);

        LemonUtilities.context = applicationContext;
        JicamaManager.init(getApplicationContext());
        super.onCreate(bundle);
        toString();

        // Checked after super.onCreate, so finish is called on an activity that has been created.
        if(BrowserClient.sInstance == null)
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        toString();

        // Advances only from the resumed value, so the state can move only in order: 4 to 5, then
        // 5 to 6 in onStop.
        if (AppState.lifecycleState == 4)
        AppState.lifecycleState = 5;

        if(Analytics.isSuppressed() == false)
            Analytics.flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        toString();

        AppState.lifecycleState = 4;
    }

    @Override
    public final void onStart() {
        super.onStart();
        toString();
    }

    @Override
    public final void onStop() {
        super.onStop();
        toString();

        // A stop that follows anything but a pause from the resumed state leaves the value
        // unchanged.
        if (AppState.lifecycleState == 5)
        AppState.lifecycleState = 6;
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Analytics.isSuppressed() == false)
            Analytics.flush();
    }
}
