package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoro.puffinTV.R;

import unnamed.Analytics;

/**
 * Internet Lock passcode screen. Request 401 unlocks: the passcode must match the stored one, and
 * RESULT_OK comes back once it does. Request 403 sets a new passcode: it is typed twice, stored
 * when both match, and RESULT_OK comes back. Back leaves with RESULT_CANCELED. The passcode is
 * submitted with the keyboard's Done action; Enter or D-pad centre opens the soft keyboard.
 */
public class TVEnterPasscodeActivity extends Activity {
    public static final int REQUEST_UNLOCK = 401;
    public static final int REQUEST_SET_PASSCODE = 403;
    public static final String EXTRA_REQUEST = "ExtraPasscodeRequest";

    /**
     * Set from the start request until the screen is gone or has accepted a passcode, so it is
     * never started twice.
     */
    public static boolean passcodeLaunching = false;

    public int request;
    public String firstEntry;
    public boolean keyboardShown;
    public TextView titleView;
    public EditText passcodeEdit;
    public final Handler handler = new Handler();

    /**
     * Receives whether showSoftInput opened the keyboard.
     */
    public class ShowKeyboardResultReceiver extends ResultReceiver {
        public ShowKeyboardResultReceiver() {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            keyboardShown = resultCode == InputMethodManager.RESULT_SHOWN
                    || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN;
        }
    }

    public static void startPasscodeForResult(Activity activity, int request) {
        if (passcodeLaunching) {
            return;
        }
        passcodeLaunching = true;
        Intent intent = new Intent(activity.getApplicationContext(), TVEnterPasscodeActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passcodeLaunching = true;
        request = getIntent().getIntExtra(EXTRA_REQUEST, REQUEST_UNLOCK);
        setContentView(R.layout.tv_enter_passcode);
        titleView = (TextView) findViewById(R.id.passcode_title);
        passcodeEdit = (EditText) findViewById(R.id.passcode_edit);
        titleView.setText(request == REQUEST_SET_PASSCODE ? R.string.tv_passcode_title_new : R.string.tv_passcode_title_enter);
        passcodeEdit.setOnKeyListener(new PasscodeKeyListener(this));
        passcodeEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                submit(view.getText().toString());
                return true;
            }
            return false;
        });
        passcodeEdit.requestFocus();
    }

    /**
     * Handles one typed passcode. An empty entry is ignored.
     */
    public void submit(String entry) {
        if (entry.isEmpty()) {
            return;
        }
        passcodeEdit.setText("");
        if (request != REQUEST_SET_PASSCODE) {
            // A matching passcode also unlocks.
            if (Analytics.checkPasscode(entry)) {
                finishWithResult(RESULT_OK);
            } else {
                Toast.makeText(this, R.string.tv_passcode_wrong, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (firstEntry == null) {
            firstEntry = entry;
            titleView.setText(R.string.tv_passcode_title_confirm);
            return;
        }
        if (firstEntry.equals(entry)) {
            Analytics.setPasscode(entry);
            finishWithResult(RESULT_OK);
        } else {
            firstEntry = null;
            titleView.setText(R.string.tv_passcode_title_new);
            Toast.makeText(this, R.string.tv_passcode_mismatch, Toast.LENGTH_SHORT).show();
        }
    }

    public void finishWithResult(int resultCode) {
        // An accepted unlock lets the new passcode be asked next ("Change Passcode").
        if (resultCode == RESULT_OK) {
            passcodeLaunching = false;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        passcodeLaunching = false;
    }
}
