package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.ui.TVBrowsingMenuActivity;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * Typing into a page: the browsing menu's keyboard button opens the keyboard for the page, and the
 * keys typed go through the page's input-method adapter to the engine (press and release, with
 * the character typed).
 */
@RunWith(RobolectricTestRunner.class)
public class TextInputJobTest {
  @Test
  public void typedKeysReachTheEngine() {
    Host host = Host.launch("http://example.com/");
    host.press(KeyEvent.KEYCODE_MENU);
    host.top(TVBrowsingMenuActivity.class).findViewById(R.id.browsing_menu_btn_open_keyboard).performClick();
    host.settle();
    host.settle(600);
    ClassicTVActivity browser = host.top(ClassicTVActivity.class);
    InputMethodManager keyboard = (InputMethodManager) browser.getSystemService(Context.INPUT_METHOD_SERVICE);
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
    assertTrue(browser.browserContainer.hasFocus());

    NativeCalls.clear();
    host.press(KeyEvent.KEYCODE_H);
    host.press(KeyEvent.KEYCODE_I);
    // J.N.MJV0BGsY(adapter, ImeAdapter2, KeyEvent, type, meta, time, key code, scan code, system, char)
    assertEquals(List.of("7 h", "9 h", "7 i", "9 i"), typed());
  }

  /** The key events the engine's IME adapter got: "type character". */
  private static List<String> typed() {
    List<String> found = new ArrayList<>();
    for (String call : NativeCalls.of("N.MJV0BGsY")) {
      String[] args = call.substring(call.indexOf('(') + 1, call.length() - 1).split(", ");
      found.add(args[3] + " " + (char) Integer.parseInt(args[9]));
    }
    return found;
  }
}
