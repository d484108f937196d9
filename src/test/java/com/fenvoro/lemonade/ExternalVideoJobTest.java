package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.host.Host;
import unnamed.TabManager;

/**
 * A video stream (an HLS playlist served on this machine) that the engine hands to the device's
 * own player: the player opens over the page in a fullscreen dialog, prepares and plays; its own
 * controls pause, play and seek; at the end the dialog closes and the page is active again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalVideoJobTest {
  @Rule
  public final MediaServer server = new MediaServer();

  @Test
  public void streamPlaysInTheFullscreenPlayerWithItsOwnControls() throws Exception {
    String url = server.servePlaylist("/live/show.m3u8", 10, 10, 10);
    MediaServer.register(url);

    Host host = Host.launch(url);
    PuffinPage page = TabManager.instance.getCurrentTab().page;
    NativePlayerView view = page.nativePlayerViewRef;
    assertTrue(view.progressDialog.isShowing());
    assertTrue(BrowserClient.sInstance.playbackSuspended);
    MediaServer.createSurface(view.surfaceView);
    host.settle(200);
    assertTrue(view.prepared);
    ShadowMediaPlayer android = shadowOf(view.mediaPlayer);
    assertEquals(ShadowMediaPlayer.State.STARTED, android.getState());

    // a touch on the video shows the controls (straight to the surface view)
    long now = SystemClock.uptimeMillis();
    view.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    host.settle();
    assertEquals(View.VISIBLE, view.controls.getVisibility());
    view.playPauseButton.performClick();
    assertEquals(5, view.state);
    assertEquals(ShadowMediaPlayer.State.PAUSED, android.getState());
    view.playPauseButton.performClick();
    assertEquals(4, view.state);
    assertEquals(ShadowMediaPlayer.State.STARTED, android.getState());

    MediaServer.tap(view.seekBar, 0.5f);
    host.settle();
    int position = view.mediaPlayer.getCurrentPosition();
    assertTrue("position " + position, Math.abs(position - 15_000) < 600);
    assertEquals(ShadowMediaPlayer.State.STARTED, android.getState());
    assertTrue(view.playPauseButton.isEnabled());

    host.settle(16_000);
    assertEquals(9, view.state);
    assertFalse(view.progressDialog.isShowing());
    assertEquals(null, page.nativePlayerViewRef);
    assertFalse(BrowserClient.sInstance.playbackSuspended);
    assertTrue(page.isActive);
  }
}
