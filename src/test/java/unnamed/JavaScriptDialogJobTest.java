package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * Dialogs a page asks for: JavaScript alert, confirm and prompt, and a site's log-in (HTTP auth).
 * The button the user presses, and what they typed, reach the engine; Back answers as "cancel".
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptDialogJobTest {
  @Test
  public void answersOfPageDialogsReachTheEngine() {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    page.onBrowserPageNeedShowAlertDialogNativeCallback("alert-1", "Saved", false);
    press(host, AlertDialog.BUTTON_POSITIVE);
    assertEquals("PuffinPage.v(\"alert-1\", true, null)", NativeCalls.last("PuffinPage.v"));

    page.onBrowserPageNeedShowConfirmDialogNativeCallback("confirm-1", "Leave?", false);
    press(host, AlertDialog.BUTTON_POSITIVE);
    assertEquals("PuffinPage.v(\"confirm-1\", true, null)", NativeCalls.last("PuffinPage.v"));
    page.onBrowserPageNeedShowConfirmDialogNativeCallback("confirm-2", "Leave?", false);
    press(host, AlertDialog.BUTTON_NEGATIVE);
    assertEquals("PuffinPage.v(\"confirm-2\", false, null)", NativeCalls.last("PuffinPage.v"));
    page.onBrowserPageNeedShowConfirmDialogNativeCallback("confirm-3", "Leave?", false);
    ShadowDialog.getLatestDialog().onBackPressed();
    host.settle();
    assertEquals("PuffinPage.v(\"confirm-3\", false, null)", NativeCalls.last("PuffinPage.v"));

    // Prompt: the default text is shown; the user's text is answered.
    page.onBrowserPageNeedShowPromptDialogNativeCallback("prompt-1", "Your name?", "Bob", false);
    EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.js_prompt_input);
    assertEquals("Bob", input.getText().toString());
    input.setText("Alice");
    press(host, AlertDialog.BUTTON_POSITIVE);
    assertEquals("PuffinPage.v(\"prompt-1\", true, \"Alice\")", NativeCalls.last("PuffinPage.v"));
    page.onBrowserPageNeedShowPromptDialogNativeCallback("prompt-2", "Your name?", "Bob", false);
    ShadowDialog.getLatestDialog().onBackPressed();
    host.settle();
    assertEquals("PuffinPage.v(\"prompt-2\", false, null)", NativeCalls.last("PuffinPage.v"));

    // HTTP auth: user name and password go to the engine; Cancel refuses.
    page.onNeedShowAuthPromptNativeCallback("example.com", "Members");
    AlertDialog auth = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) auth.findViewById(R.id.auth_username)).setText("alice");
    ((EditText) auth.findViewById(R.id.auth_password)).setText("secret");
    press(host, AlertDialog.BUTTON_POSITIVE);
    assertEquals("PuffinPage.nativeRespondAuthResult(\"example.com\", \"Members\", true, \"alice\", \"secret\")",
        NativeCalls.last("PuffinPage.nativeRespondAuthResult"));
    page.onNeedShowAuthPromptNativeCallback("example.com", "Members");
    press(host, AlertDialog.BUTTON_NEGATIVE);
    assertEquals("PuffinPage.nativeRespondAuthResult(\"example.com\", \"Members\", false, null, null)",
        NativeCalls.last("PuffinPage.nativeRespondAuthResult"));
    assertEquals(6, NativeCalls.of("PuffinPage.v").size());
  }

  private static void press(Host host, int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    host.settle();
  }
}
