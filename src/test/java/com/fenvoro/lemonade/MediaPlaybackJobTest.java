package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvoro.lemonade.mediasession.MediaSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.host.Host;
import stubs.host.StartedServices;
import unnamed.MediaSessionController;

/**
 * A page that opens a media file served on this machine gets its player from the engine (the
 * factory callbacks); the player prepares, and a mouse click on the control bar plays, seeks and
 * pauses it; the media session and its notification show the file's title and the play state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MediaPlaybackJobTest {
  @Rule
  public final MediaServer server = new MediaServer();

  @Test
  public void servedClipPlaysSeeksAndPausesThroughItsControlsAndShowsInTheMediaSession() throws Exception {
    String url = server.serveWav("/media/clip.wav", 90_500);
    MediaServer.register(url);

    Host host = Host.launch(url);
    host.settle(200);

    PuffinMediaPlayer player = BrowserClient.sInstance.mediaPlayers.get(0);
    ShadowMediaPlayer android = shadowOf(player.mPlayer);
    assertEquals(ShadowMediaPlayer.State.PREPARED, android.getState());
    ViewGroup bar = MediaServer.controlBar();
    View play = bar.getChildAt(0);
    TextView time = (TextView) bar.getChildAt(1);
    TextView duration = (TextView) bar.getChildAt(2);
    SeekBar seek = (SeekBar) bar.getChildAt(5);
    assertEquals("01:30", duration.getText().toString());
    assertEquals(90_500, seek.getMax());
    assertFalse(player.isPlaying());

    MediaServer.click(host, play, 0.5f);
    StartedServices.follow();
    host.settle(2600);
    assertTrue(player.isPlaying());
    assertTrue("progress " + seek.getProgress(), Math.abs(seek.getProgress() - 2_500) < 200);
    assertEquals("00:02", time.getText().toString());
    assertSession(PlaybackStateCompat.STATE_PLAYING);
    Notification shown = notification(true, "Seek backward", "Pause", "Seek forward");

    MediaServer.click(host, seek, 0.5f);
    host.settle();
    int position = player.mPlayer.getCurrentPosition();
    assertTrue("position " + position, Math.abs(position - 45_250) < 200);
    assertEquals(position, seek.getProgress());
    assertEquals("00:45", time.getText().toString());
    assertTrue(player.isPlaying());

    MediaServer.click(host, play, 0.5f);
    StartedServices.follow();
    assertFalse(player.isPlaying());
    assertEquals(ShadowMediaPlayer.State.PAUSED, android.getState());
    assertSession(PlaybackStateCompat.STATE_PAUSED);
    notification(false, "Seek backward", "Play", "Seek forward");
    assertNotNull(shown.deleteIntent);
  }

  /** The media session is active and in `state` (its title shows in the notification). */
  private static void assertSession(int state) {
    MediaSessionCompat session = MediaSessionController.instance.mediaSession;
    assertTrue(session.isActive());
    assertEquals(state, session.getController().getPlaybackState().getState());
  }

  /** The one media notification: title, source, ongoing while playing, its buttons in order. */
  private Notification notification(boolean ongoing, String... buttons) {
    Notification n = MediaServer.notification("clip.wav", buttons);
    assertEquals("127.0.0.1", n.extras.getString(Notification.EXTRA_SUB_TEXT));
    assertEquals(ongoing, (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertNotNull(StartedServices.get(MediaSessionManager.NotificationService.class));
    return n;
  }
}
