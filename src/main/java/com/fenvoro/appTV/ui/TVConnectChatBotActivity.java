/*
 * Runs the screen for linking accounts to the TV through a chatbot. On creation it inflates its
 * layout, caches its views, requests a login code and the chatbot URL from the shared
 * JicamaClient, and logs the screen. While resumed, a timer polls the bound-accounts list, and
 * pausing stops that polling. Results return through callback objects that receive this activity.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.appTV.data.JicamaClient;
import com.fenvoro.appTV.data.JicamaClient$11;
import com.fenvoro.puffinTV.R;

import java.util.List;
import java.util.Timer;

import unnamed.Analytics;
import unnamed.BindedAccountsCallback;
import unnamed.BindedAccountsPollingTask;
import unnamed.BoundAccountListItem;
import unnamed.ChatbotUrlCallback;
import unnamed.LoginCodeCallback;
import unnamed.TransitionOptions;
import unnamed.UnbindAccountCallback;

public class TVConnectChatBotActivity extends Activity implements BoundAccountListItem.Listener {

    public List<Pair<String, String>> mBindedAccounts = null;
    public Timer mCountDownTimer = null, mPollingTimer = null;
    public String mChatbotUrl = null;
    public Handler mHandler = null;
    public Context mContext = this;

    public View mView = null;
    public ImageView mQRCodeImageView = null;
    public ImageView mTutorial = null;
    public LinearLayout mBindedAccountsContainer = null;
    public LinearLayout mBindedAccountsList = null;
    public TextView mChatbotUrlView = null;
    public TextView mCodeView = null;
    public TextView mCodeTimeView = null;
    public String mCode = null;
    public int mCountSeconds = 0;

    /**
     * The context is cast to Activity, so callers must pass an activity; it starts this screen for
     * a result with request code 901 and the caller's transition options.
     */
    public static void launch(Context context) {
        Activity activity = (Activity) context;
        Intent i = new Intent(activity.getApplicationContext(), TVConnectChatBotActivity.class);
        activity.startActivityForResult(i, 901, TransitionOptions.makeFor(activity).toBundle());
    }

    // Shows the remaining validity of the login code as "mm : ss" on the UI thread.
    private void updateCodeTimeView() {
        // Posting through mHandler keeps the text change on the thread that created it, so this
        // must not run before onCreate; with 125 seconds left the text reads "02 : 05".
        mHandler.post(() -> mCodeTimeView.setText(
                String.format("%02d : %02d", mCountSeconds / 60, mCountSeconds % 60)));
    }

    public final void fetchBoundAccounts() {
        JicamaClient.get().requestBindedAccounts(new BindedAccountsCallback(this));
    }

    public final void fetchLoginCode() {
        JicamaClient.get().requestLoginCode(new LoginCodeCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView =
                LayoutInflater.from(this)
                        .inflate(R.layout.tv_connect_chatbot, null);
        setContentView(mView);
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread that view updates need.
        mHandler = new Handler();
        mQRCodeImageView = mView.findViewById(R.id.qrcode_image_view);
        mTutorial = mView.findViewById(R.id.chatbot_tutorial);
        mChatbotUrlView = mView.findViewById(R.id.chatbot_url);
        mCodeView = mView.findViewById(R.id.chatbot_code);
        mCodeTimeView = mView.findViewById(R.id.chatbot_code_time);
        mBindedAccountsContainer= mView.findViewById(R.id.binded_accounts_container);
        mBindedAccountsList = mView.findViewById(R.id.binded_accounts_list);
        // The login code and chatbot URL are requested once per creation, while bound accounts are
        // left to the polling started in onResume.
        fetchLoginCode();
        JicamaClient client = JicamaClient.get();
        ChatbotUrlCallback chatbotUrlCallback = new ChatbotUrlCallback(this);
        // Unlike the other requests, this call goes straight to client.api, wrapped in a
        // JicamaClient$11 built from the client and the callback.
        client.api.getChatbotURL(new JicamaClient$11(client, chatbotUrlCallback));
        Analytics.logScreen("TVConnectChatBotActivity", "TVConnectChatBotActivity");
        Analytics.getInstance().logEvent("chat_bot_messenger", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on each resume because a cancelled Timer cannot schedule again; the
        // first poll runs at once, then every 10000 ms.
        mPollingTimer = new Timer();
        mPollingTimer.scheduleAtFixedRate(new BindedAccountsPollingTask(this), 0, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the timer here stops polling while the screen is in the background.
        if (mPollingTimer != null) {
            mPollingTimer.cancel();
            mPollingTimer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers stops where no countdown was ever started.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onUnbindAccount(String s, String s1) {
        (new AlertDialog.Builder(this)).setMessage(
                String.format(getResources().getString(R.string.tv_chatbot_unbind_account_dialog), s1))
            .setPositiveButton(R.string.alert_dialog_yes, (dialog, i) -> {
                JicamaClient.get().unbindAccount(s, new UnbindAccountCallback(this));
            }).setNegativeButton(R.string.alert_dialog_no, (dialog, i) -> {
            dialog.dismiss();
        }).create().show();
    }
}
