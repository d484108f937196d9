package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.host.StartedServices;
import unnamed.MediaSessionController;

/**
 * A media URL the server on this machine refuses: the player the engine creates for it can't open
 * it and reports the error to the engine (ERROR_PREPARE); it stays unprepared, its play button
 * does nothing, and no media session or notification appears.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaErrorJobTest {
  @Rule
  public final MediaServer server = new MediaServer();

  @Test
  public void refusedMediaUrlEndsInThePlayersErrorState() throws Exception {
    String url = server.url("/media/missing.wav");
    MediaServer.register(url);

    Host host = Host.launch(url);
    host.settle(200);

    PuffinMediaPlayer player = BrowserClient.sInstance.mediaPlayers.get(0);
    assertEquals("PuffinMediaPlayer.re(0)", NativeCalls.last("PuffinMediaPlayer.re"));
    assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player.mPlayer).getState());
    assertNull(NativeCalls.last("PuffinMediaPlayer.dr"));
    ViewGroup container = PuffinContentView.getContainerView();
    for (int i = 0; i < container.getChildCount(); i++) {
      assertFalse("spinner left in the page", container.getChildAt(i) instanceof ProgressBar);
    }

    View play = MediaServer.controlBar().getChildAt(0);
    MediaServer.click(host, play, 0.5f);
    host.settle(500);
    StartedServices.follow();
    assertNotNull(NativeCalls.last("media player 1 -> onTogglePlayNativeCallback"));
    assertFalse(player.isPlaying());
    assertNull(NativeCalls.last("PuffinMediaPlayer.ps"));
    assertNull(MediaSessionController.instance.mediaSession);
    assertEquals(0, MediaServer.notifications().size());
  }
}
