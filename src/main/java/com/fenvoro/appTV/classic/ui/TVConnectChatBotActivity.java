/*
 * Shows the screen for linking this device to a chat bot. onCreate inflates the layout, keeps
 * references to its views, and starts two JicamaManager requests, one for a verify code and one
 * for the chatbot URL. Each answer comes through a callback object that holds this activity. While
 * the screen is in the foreground, a Timer runs PollTask every 10 seconds; onPause cancels it, and
 * onStop cancels refreshTimer if it has been set. Unbinding an account goes through a confirmation
 * dialog.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.ByteStreamAdapter;
import unnamed.ChatBotCallback;
import unnamed.ChatbotUrlCallback;
import unnamed.PollTask;

public class TVConnectChatBotActivity extends TVSubActivity implements ChatBotCallback {
	public static final int NONE = 0;

	public ArrayList bindedList = null;
	public Timer pollTimer = null;
	public Timer refreshTimer = null;
	public int defaultValue = 0;
	public String verifyCode = null;
	/**
	 * Created in onCreate on the main thread, so work posted to it runs on the UI thread.
	 */
	public Handler handler = null;
	public final TVConnectChatBotActivity self = this;

	public View rootView = null;
	public ImageView qrCodeImageView = null;
	public ImageView tutorialImageView = null;
	public LinearLayout bindedAccountsContainer = null;
	public LinearLayout bindedAccountsList = null;
	public TextView chatbotUrlView = null;
	public TextView chatbotCodeView = null;
	public TextView chatbotCodeTimeView = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = LayoutInflater.from(this).inflate(R.layout.tv_connect_chatbot, null);
		setContentView(rootView);

		handler = new Handler();

		qrCodeImageView = (ImageView) rootView.findViewById(R.id.qrcode_image_view);
		tutorialImageView = (ImageView) rootView.findViewById(R.id.chatbot_tutorial);
		chatbotUrlView = (TextView) rootView.findViewById(R.id.chatbot_url);
		chatbotCodeView = (TextView) rootView.findViewById(R.id.chatbot_code);
		chatbotCodeTimeView = (TextView) rootView.findViewById(R.id.chatbot_code_time);
		bindedAccountsContainer = (LinearLayout) rootView.findViewById(R.id.binded_accounts_container);
		bindedAccountsList = (LinearLayout) rootView.findViewById(R.id.binded_accounts_list);

		// Both requests start on every creation, after the views above are in place. Their answers
		// arrive through callbacks that receive this activity.
		JicamaManager.getInstance().fetchVerifyCode(new ByteStreamAdapter(this, 22));
		JicamaManager.getInstance().fetchChatbotUrl(new ChatbotUrlCallback(this, 0));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A new Timer is made on every resume, because a cancelled Timer cannot be scheduled
		// again. Its first run has delay 0, so polling starts immediately and then repeats every
		// 10000 ms.
		pollTimer = new Timer();
		pollTimer.scheduleAtFixedRate(new PollTask(this), 0, 10000);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancelling and clearing the timer on pause keeps polling from running off screen and
		// lets the next onResume start a fresh one.
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// This null check lets onStop run safely whether or not refreshTimer was ever set.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Asks before unbinding; only Yes sends the request, whose answer refreshes the account list.
	 */
	@Override
	public final void onUnbindAccount(String accountId, String accountName) {
		// accountName fills the format placeholder in the dialog text, while accountId only goes
		// to unbindDevice.
		new AlertDialog.Builder(this)
				.setMessage(String.format(getResources().getString(R.string.tv_chatbot_unbind_account_dialog), accountName))
				.setPositiveButton(R.string.alert_dialog_yes, (dialog, which) ->
						JicamaManager.getInstance().unbindDevice(accountId, new ChatbotUrlCallback(this, 1)))
				.setNegativeButton(R.string.alert_dialog_no, (dialog, which) -> dialog.dismiss())
				.create().show();
	}
}
