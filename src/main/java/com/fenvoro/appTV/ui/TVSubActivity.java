/*
 * Base activity that prepares shared utilities before creation and resets BrowserSession's lock
 * delay to 0 whenever the user pauses or leaves, unless the lock is suspended.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenvoro.appTV.data.JicamaClient;
import com.fenvoro.lemonade.LemonUtilities;

import unnamed.BrowserSession;

public class TVSubActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are initialized before super.onCreate, so code that runs later in subclasses finds
        // them ready.
        LemonUtilities.init(getApplicationContext());
        JicamaClient.setContext(this.getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!BrowserSession.isLockSuspended()) {
            BrowserSession.setLockDelay(0L);
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!BrowserSession.isLockSuspended()) {
            BrowserSession.setLockDelay(0L);
        }
    }
}
