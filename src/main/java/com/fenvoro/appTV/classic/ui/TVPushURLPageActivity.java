package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import unnamed.DispatchRunnable;
import unnamed.FlexibleDispatcher;

/**
 * "Send Link" screen: shows the address a phone opens to send a link to this TV (built from the
 * push token by FlexibleDispatcher), and polls the pushed-link count every 5 s (DispatchRunnable
 * kind 20 / ActionHandler). When the count changes a link has arrived: the screen returns
 * RESULT_OK and closes, and the main screen refreshes its pushed row.
 */
public class TVPushURLPageActivity extends Activity {
    public static final int REQUEST_PUSH_URL = 701;
    /**
     * Number of times the screen was opened in this process.
     */
    public static int sCounter;

    /**
     * Last pushed-link count seen; -1 until the first answer.
     */
    public int pushedCount = -1;
    public final Handler handler = new Handler();
    public DispatchRunnable pollTask;
    public TextView urlView;
    public String pushUrl;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), TVPushURLPageActivity.class);
        activity.startActivityForResult(intent, REQUEST_PUSH_URL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCounter++;
        LemonUtilities.context = getApplicationContext();
        JicamaManager.init(getApplicationContext());
        setContentView(R.layout.tv_push_url_page);
        urlView = (TextView) findViewById(R.id.push_url_text);
        urlView.setText(R.string.tv_main_card_loading);
        pollTask = new DispatchRunnable(this, 20);
        JicamaManager.getInstance().fetchToken(new FlexibleDispatcher(this, 0));
    }

    /**
     * Shows the address built from the push token.
     */
    public void showPushUrl(String url) {
        pushUrl = url;
        urlView.setText(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(pollTask);
        super.onPause();
    }
}
