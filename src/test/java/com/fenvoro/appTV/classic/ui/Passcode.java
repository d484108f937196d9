package com.fenvoro.appTV.classic.ui;

import android.view.inputmethod.EditorInfo;

import stubs.host.Host;

/** Types a passcode on the passcode screen on top and submits it with the keyboard's Done key. */
final class Passcode {
  private Passcode() {
  }

  static void type(Host host, String digits) {
    TVEnterPasscodeActivity screen = host.top(TVEnterPasscodeActivity.class);
    screen.passcodeEdit.setText(digits);
    screen.passcodeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    host.settle();
  }
}
