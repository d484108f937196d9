package com.fenvoro.mousepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.ui.TVBrowsingMenuActivity;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinContentView;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import unnamed.ViewController;

/**
 * Mouse mode of the browser: the remote's D-pad moves the on-screen cursor and its centre key
 * clicks the page where the cursor points (a cancelled touch on the pad clicks nothing). The
 * browsing menu's mouse-mode button switches to scrolling mode, where the D-pad drags the page,
 * and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MouseModeJobTest {
  @Test
  public void dpadMovesTheCursorAndClicksThePageThere() {
    Host host = Host.launch("http://example.com/");
    host.settle(100);
    ViewController pointer = host.top(ClassicTVActivity.class).browserController.viewController;
    MousePadView pad = pointer.mouseEmulator.cursorView;
    assertEquals(View.VISIBLE, pad.getVisibility());

    for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN}) {
      host.press(key);
    }
    host.settle(100);
    float density = LemonUtilities.getDensity();
    FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) pad.mouseCursor.getLayoutParams();
    assertEquals(Math.round(60 * density), at.leftMargin);
    assertEquals(Math.round(40 * density), at.topMargin);
    assertEquals(5, events(7).size()); // a hover move with each step

    // Centre: a left press and release at the cursor's point, in dp.
    host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    int pad8 = pad.getResources().getDimensionPixelSize(R.dimen.mouse_cursor_padding);
    String point = (at.leftMargin + pad8) / density + ", " + (at.topMargin + pad8) / density;
    assertEquals(List.of(point + ", 1, 1"), events(0));
    assertEquals(List.of(point + ", 1, 0"), events(1));
    // A touch on the pad that the system cancels clicks nothing.
    long now = SystemClock.uptimeMillis();
    pad.trackpad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    pad.trackpad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));
    host.settle(100);
    assertEquals(1, events(0).size());

    // Menu, mouse-mode button: scrolling mode. The D-pad now drags the page instead of moving the
    // cursor: a touch gesture reaches the engine from the page's centre (the engine knows the
    // content view's laid-out size), down, a move of 90 px up so the page scrolls down, its end.
    switchMode(host);
    assertEquals(3, pointer.controller.getControlMode());
    PuffinContentView page = PuffinContentView.getInstance();
    int x = page.getWidth() / 2;
    int y = page.getHeight() / 2;
    assertTrue(x > 0 && y > 0);
    int touches = touches().size();
    host.press(KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(List.of("0: " + x + ", " + y, "2: " + x + ", " + (y - 90), "3: " + x + ", " + (y - 90)),
        touches().subList(touches, touches().size()));
    assertEquals(Math.round(40 * density), at.topMargin);
    assertEquals(1, events(0).size());

    // And back to mouse mode: the D-pad moves the cursor again.
    switchMode(host);
    assertEquals(1, pointer.controller.getControlMode());
    host.press(KeyEvent.KEYCODE_DPAD_LEFT);
    host.settle(100);
    assertEquals(Math.round(40 * density), at.leftMargin);
    assertTrue(host.top() instanceof ClassicTVActivity);
  }

  private static void switchMode(Host host) {
    host.press(KeyEvent.KEYCODE_MENU);
    host.top(TVBrowsingMenuActivity.class).findViewById(R.id.browsing_menu_btn_mouse_mode).performClick();
    host.settle();
    host.settle(600);
  }

  /** Touch events that reached the engine: "action: x, y". */
  private static List<String> touches() {
    List<String> found = new ArrayList<>();
    for (String call : NativeCalls.of("EventForwarder.nativeOnTouchEvent")) {
      String[] args = call.substring(0, call.length() - 1).split(", ");
      int n = args.length;
      found.add(args[n - 3] + ": " + Math.round(Float.parseFloat(args[n - 2])) + ", " + Math.round(Float.parseFloat(args[n - 1])));
    }
    return found;
  }

  /** Mouse events of one action that reached the engine: "x, y, changed buttons, buttons". */
  private static List<String> events(int action) {
    List<String> found = new ArrayList<>();
    for (String call : NativeCalls.of("PuffinPage.nativeOnMouseEvent")) {
      String[] args = call.substring(call.indexOf('(') + 1, call.length() - 1).split(", ");
      if (Integer.parseInt(args[1]) == action) {
        found.add(Float.parseFloat(args[2]) + ", " + Float.parseFloat(args[3]) + ", " + args[7] + ", " + args[8]);
      }
    }
    return found;
  }
}
