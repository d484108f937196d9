/*
 * Handles the Enter and D-pad center keys on the passcode screen. The key-down for either key is
 * consumed so no other handler reacts to it, and on key-up the soft keyboard is requested for
 * whatever view currently holds focus in the owning activity, with a result receiver created from
 * that activity. Every other key and action passes through unhandled.
 */
package com.fenvoro.appTV.classic.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class PasscodeKeyListener implements View.OnKeyListener {
    public final TVEnterPasscodeActivity activity;

    public PasscodeKeyListener(TVEnterPasscodeActivity tVEnterPasscodeActivity) {
        this.activity = tVEnterPasscodeActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Action 0 is KeyEvent.ACTION_DOWN and 1 is ACTION_UP; codes 66 and 23 are KEYCODE_ENTER
        // and KEYCODE_DPAD_CENTER.
        if (keyEvent.getAction() == 0) {
            if (i != 66 && i != 23) {
                return false;
            }
            return true;
        } else if (keyEvent.getAction() != 1) {
            return false;
        } else {
            if (i == 23 || i == 66) {
                boolean launching = TVEnterPasscodeActivity.passcodeLaunching;
                View currentFocus = this.activity.getCurrentFocus();
                // With no focused view there is nothing to attach the keyboard to, but the key-up
                // is still reported as handled.
                if (currentFocus != null) {
                    ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(currentFocus, 0, this.activity.new ShowKeyboardResultReceiver());
                }
                return true;
            }
            return false;
        }
    }
}
