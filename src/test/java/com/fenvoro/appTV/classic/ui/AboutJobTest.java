package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvoro.appTV.classic.ClassicTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Host;
import unnamed.TabManager;

/**
 * "About" shows the version toast (the manifest's version name and code) and opens the about page
 * in the browser; from the third tap on it opens the developer options, the fragment's server
 * dialog, which saves the "server" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
  @Test
  public void aboutShowsTheVersionAndOpensTheAboutPageThenTheServerDialog() {
    Host host = Host.launch(null);

    for (int tap = 1; tap <= 2; tap++) {
      SettingsScreens.click(host, "About");
      assertTrue(toasts(), toasts().contains(" 1.0(P) 1 Country="));
      host.top(ClassicTVActivity.class);
      assertEquals("https://www.tvbrowser.example/tv/about/", TabManager.instance.getCurrentUrl());
      host.press(KeyEvent.KEYCODE_BACK);
      host.press(KeyEvent.KEYCODE_BACK);
      host.top(TVMainActivity.class);
    }

    SettingsScreens.click(host, "About");
    host.top(TVMainActivity.class);
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Set Static RBS Server (development only)",
        Shadows.shadowOf(dialog).getTitle().toString());
    EditText server = (EditText) Shadows.shadowOf(dialog).getView();
    server.setText("localhost:8443");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("localhost:8443", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getString("server", ""));
  }

  /** The texts of the toasts shown so far. */
  private static String toasts() {
    StringBuilder texts = new StringBuilder();
    for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
      texts.append((String) ReflectionHelpers.getField(Shadow.extract(toast), "text")).append('\n');
    }
    return texts.toString();
  }
}
