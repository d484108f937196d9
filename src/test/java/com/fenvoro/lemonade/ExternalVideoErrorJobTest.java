package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.fenvoro.puffinTV.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.TabManager;

/**
 * A video stream the engine hands to the device's own player (an HLS playlist), at a URL the
 * server on this machine refuses: the player opens in its fullscreen dialog, fails to open the
 * stream and stays in its error state with the network error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalVideoErrorJobTest {
  @Rule
  public final MediaServer server = new MediaServer();

  @Test
  public void refusedStreamEndsInThePlayersErrorState() throws Exception {
    String url = server.url("/live/missing.m3u8");
    MediaServer.register(url);

    Host host = Host.launch(url);
    NativePlayerView view = TabManager.instance.getCurrentTab().page.nativePlayerViewRef;
    assertEquals(url, view.url);
    assertEquals(url, view.baseUrl);
    assertFalse(view.isLive);
    MediaServer.createSurface(view.surfaceView);
    host.settle(500);

    assertEquals(7, view.state);
    assertFalse(view.prepared);
    assertEquals(View.VISIBLE, view.statusText.getVisibility());
    assertEquals(view.getContext().getString(R.string.video_player_network_error), view.statusText.getText().toString());
    assertEquals(View.GONE, view.loadingIndicator.getVisibility());
  }
}
