/*
 * Base activity that stores the application context in LemonUtilities.context and initializes
 * JicamaManager before the framework's onCreate runs. It flushes Analytics on pause and when the
 * user leaves, unless Analytics reports itself suppressed.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.Analytics;

public class TVSubActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        Context applicationContext = getApplicationContext();
        ArrayList arrayList = LemonUtilities.proxySettingsCache;
        Objects.toString(applicationContext);
        // Set before super.onCreate, because fragments being restored are recreated inside that
        // call and may read this value.
        LemonUtilities.context = applicationContext;
        JicamaManager.init(getApplicationContext());
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Analytics.isSuppressed() == false) {
            Analytics.flush();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Analytics.isSuppressed() == false) {
            Analytics.flush();
        }
    }
}
