package com.fenvoro.lemonade.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.PendingIntent;
import android.widget.TextView;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.MediaServer;
import com.fenvoro.lemonade.PuffinMediaPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.host.StartedServices;
import unnamed.MediaSessionController;

/**
 * The media notification's buttons act on the page's player through the engine (seek forward,
 * pause, play); the end of the media reaches the control view and the session; swiping the
 * notification away ends the session, its notification and its service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNotificationActionsTest {
  @Rule
  public final MediaServer server = new MediaServer();

  @Test
  public void notificationButtonsDriveThePlayerAndSwipingEndsTheSession() throws Exception {
    String url = server.serveWav("/media/song.wav", 20_000);
    MediaServer.register(url);
    Host host = Host.launch(url);
    host.settle(200);
    PuffinMediaPlayer player = BrowserClient.sInstance.mediaPlayers.get(0);
    TextView time = (TextView) MediaServer.controlBar().getChildAt(1);
    MediaServer.click(host, MediaServer.controlBar().getChildAt(0), 0.5f);
    StartedServices.follow();
    host.settle(1000);

    press(host, "Seek forward");
    int position = player.mPlayer.getCurrentPosition();
    assertTrue("position " + position, Math.abs(position - 10_500) < 600);
    assertTrue(player.isPlaying());

    press(host, "Pause");
    assertFalse(player.isPlaying());
    assertFalse(ongoing(notification("Seek backward", "Play", "Seek forward")));

    press(host, "Play");
    assertTrue(player.isPlaying());
    assertTrue(ongoing(notification("Seek backward", "Pause", "Seek forward")));
    host.settle(10_000);
    StartedServices.follow();
    assertFalse(player.isPlaying());
    assertEquals("00:20", time.getText().toString());
    assertNotNull(NativeCalls.last("PuffinMediaPlayer.fn"));
    assertFalse(ongoing(notification("Seek backward", "Play", "Seek forward")));

    notification().deleteIntent.send();
    StartedServices.follow();
    host.settle();
    StartedServices.follow();
    assertEquals("BrowserClient.nsmps()", NativeCalls.last("BrowserClient.nsmps"));
    assertNull(MediaSessionController.instance.mediaSession);
    assertEquals(0, MediaServer.notifications().size());
    assertNull(StartedServices.get(MediaSessionManager.NotificationService.class));
  }

  /** Presses the notification's button with this title. */
  private void press(Host host, String button) throws PendingIntent.CanceledException {
    for (Notification.Action action : notification().actions) {
      if (action.title.toString().equals(button)) {
        action.actionIntent.send();
        StartedServices.follow();
        host.settle();
        StartedServices.follow();
        return;
      }
    }
    throw new AssertionError("no button " + button);
  }

  /** The one media notification, with these buttons in order when given. */
  private static Notification notification(String... buttons) {
    return MediaServer.notification("song.wav", buttons);
  }

  private static boolean ongoing(Notification n) {
    return (n.flags & Notification.FLAG_ONGOING_EVENT) != 0;
  }
}
