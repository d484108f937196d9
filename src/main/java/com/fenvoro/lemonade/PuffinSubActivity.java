/*
 * Activity that closes at once when BrowserClient.sInstance is null and otherwise mirrors its
 * lifecycle into the shared PuffinState.sAppState. Resume always sets RESUMED, pause moves RESUMED
 * to PAUSED, and stop moves PAUSED to STOPPED and tells the browser client that the sub activity
 * stopped. A start from STOPPED tells the client that the sub activity is running again.
 */
package com.fenvoro.lemonade;

import android.app.Activity;
import android.os.Bundle;

import unnamed.PuffinState;

public class PuffinSubActivity extends Activity {
    private static final String LOGTAG =
        PuffinSubActivity.class.getCanonicalName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder("PuffinSubActivity onCreate PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);

        // Without a browser client there is nothing to show, so close this activity
        if (BrowserClient.sInstance == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new StringBuilder("PuffinSubActivity onStart PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);

        // Coming back from the stopped state: tell the browser client
        if (PuffinState.sAppState == PuffinState.AppState.STOPPED) {
            BrowserClient main = BrowserClient.sInstance;
            if (main != null) {
                main.setSubActivityStopped(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder("PuffinSubActivity onResume PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);
        // Set unconditionally, so resuming also leaves STOPPED; onStart runs before onResume and
        // has already told the browser client by then.
        PuffinState.setAppState(PuffinState.AppState.RESUMED);
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder("PuffinSubActivity onPause PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);
        // Only RESUMED becomes PAUSED, so a pause that does not follow a resume leaves the state
        // alone.
        if (PuffinState.sAppState == PuffinState.AppState.RESUMED) {
            PuffinState.setAppState(PuffinState.AppState.PAUSED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        new StringBuilder("PuffinSubActivity onStop PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);


        // A stop is reported only after a pause, and the client is told before the state becomes
        // STOPPED.
        if (PuffinState.sAppState == PuffinState.AppState.PAUSED) {
            // Tell the browser client that the sub activity has stopped
            BrowserClient main = BrowserClient.sInstance;
            if (main != null) {
                main.setSubActivityStopped(true);
            }

            PuffinState.setAppState(PuffinState.AppState.STOPPED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new StringBuilder("PuffinSubActivity onDestroy PuffinState.sAppState=")
                .append(PuffinState.sAppState).append(" this=").append(this);
    }
}
