package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * The engine's proxy asks for a log-in: the browser screen asks the user, and the user name and
 * password typed reach the engine; they are kept and used for the next request of that proxy,
 * and asked again when that proxy asks once more (they did not work). Cancel sends nothing. Back on
 * "Server not responding" answers the engine as its Cancel does.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyAuthJobTest {
  @Test
  public void typedProxyLogInReachesTheEngineAndIsReused() throws Exception {
    Host host = Host.launch("http://example.com/");
    BrowserClient client = BrowserClient.sInstance;

    client.onNeedProxyAuthenticationNativeCallback(0, "proxy.test", 8080, "Office");
    host.settle();
    Dialog first = ShadowDialog.getLatestDialog();
    List<EditText> fields = fields(first.getWindow().getDecorView(), new ArrayList<>());
    fields.get(0).setText("alice");
    fields.get(1).setText("secret");
    ((AlertDialog) first).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("BrowserClient.nativeSetProxyAuthentication(\"alice\", \"secret\")",
        NativeCalls.last("BrowserClient.nativeSetProxyAuthentication"));
    assertEquals("BrowserClient.scd(\"proxy.test:8080:P\", \"secret\")", NativeCalls.last("BrowserClient.scd"));

    // The same proxy asks again: the kept log-in is sent without a dialog.
    client.onNeedProxyAuthenticationNativeCallback(0, "proxy.test", 8080, "Office");
    host.settle();
    assertSame(first, ShadowDialog.getLatestDialog());
    assertEquals(2, NativeCalls.of("BrowserClient.nativeSetProxyAuthentication").size());

    // And once more: the kept log-in failed, so the user is asked; Cancel sends nothing.
    client.onNeedProxyAuthenticationNativeCallback(0, "proxy.test", 8080, "Office");
    host.settle();
    Dialog again = ShadowDialog.getLatestDialog();
    assertNotSame(first, again);
    ((AlertDialog) again).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    host.settle();
    assertEquals(2, NativeCalls.of("BrowserClient.nativeSetProxyAuthentication").size());

    // The server does not respond: Back on the dialog gives the engine the Cancel answer.
    Method notResponding = BrowserClient.class.getDeclaredMethod("notifyServerNotResponding", boolean.class);
    notResponding.setAccessible(true);
    notResponding.invoke(client, true);
    host.settle();
    Dialog waiting = ShadowDialog.getLatestDialog();
    waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    host.settle();
    assertFalse(waiting.isShowing());
    assertEquals("BrowserClient.nativeRespodServerNotResponding(true, false)",
        NativeCalls.last("BrowserClient.nativeRespodServerNotResponding"));
  }

  private static List<EditText> fields(View view, List<EditText> found) {
    if (view instanceof EditText) {
      found.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        fields(((ViewGroup) view).getChildAt(i), found);
      }
    }
    return found;
  }
}
