package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fenvoro.lemonade.LemonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.BoundAccountRow;

/**
 * The chat-bot screen (opened the one way the code has: the main screen's click handler for a
 * "Messenger" card, request 901; no row adds that card) shows a verify code counting down from
 * 5 minutes and the chat-bot address; an account the phone binds with that code is listed at the
 * next 10 s poll (announced, with a new code), and unbinding it (Yes) removes it at the service
 * and from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ChatBotPairingJobTest {
  @Test
  public void codeBindsAnAccountThatIsListedAndUnbound() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    MainScreen.fragment(host).getOnItemViewClickedListener().onItemClicked(null, "Messenger", null, null);
    host.settle();
    TVConnectChatBotActivity chat = host.top(TVConnectChatBotActivity.class);
    MainScreen.waitFor(host, () -> chat.chatbotCodeView.length() > 0 && chat.chatbotUrlView.length() > 0
        && chat.bindedList != null);
    String code = chat.chatbotCodeView.getText().toString();
    assertTrue(code.matches("\\d{6}"));
    assertEquals("05 : 00", chat.chatbotCodeTimeView.getText().toString());
    assertEquals("https://" + ServiceStandIn.start().host() + "/jicama/chatbot/", chat.chatbotUrlView.getText().toString());
    assertEquals(480, ((BitmapDrawable) chat.qrCodeImageView.getDrawable()).getBitmap().getWidth());
    assertEquals(View.GONE, chat.bindedAccountsContainer.getVisibility());
    Phone.await(host, 3, () -> chat.chatbotCodeTimeView.getText().toString().matches("04 : 5\\d"));

    assertEquals("true", Phone.call("/remote/api/bind.php", "code", code, "account", "u-17", "name", "Alice"));
    Phone.await(host, 15, () -> chat.bindedAccountsList.getChildCount() == 1);
    BoundAccountRow row = (BoundAccountRow) chat.bindedAccountsList.getChildAt(0);
    assertEquals("Alice", row.label.getText().toString());
    assertEquals(View.VISIBLE, chat.bindedAccountsContainer.getVisibility());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    MainScreen.waitFor(host, () -> !chat.chatbotCodeView.getText().toString().equals(code));
    ShadowDialog.getLatestDialog().dismiss();

    row.actionButton.performClick();
    host.settle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    MainScreen.waitFor(host, () -> chat.bindedAccountsList.getChildCount() == 0);
    assertEquals(View.GONE, chat.bindedAccountsContainer.getVisibility());
    assertEquals("[]", Phone.call("/remote/api/getBindedAccounts.php", "deviceId", LemonUtilities.getDeviceId()));
  }
}
