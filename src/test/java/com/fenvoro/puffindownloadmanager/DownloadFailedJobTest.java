package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertEquals;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import unnamed.DownloadInfo;

/**
 * A download whose URL the server refuses (404), or moves to another protocol, ends failed: its row
 * shows the failed state.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFailedJobTest {
  @Test
  public void refusedUrlEndsInTheFailedState() throws Exception {
    DownloadSteps.FileServer server = new DownloadSteps.FileServer(1000);
    MediaStoreStandIn.install();
    Host host = Host.launch("http://127.0.0.1:" + server.server.getAddress().getPort() + "/page.html");
    String url = server.url("missing.bin");

    DownloadSteps.download(host, url, "missing.bin", -1);
    DownloadSteps.waitFor(host, "the download to fail", () -> DownloadSteps.record("missing.bin").state == 3);

    assertEquals(LemonUtilities.context.getString(R.string.download_unsuccessful), ShadowToast.getTextOfLatestToast());
    DownloadInfo card = (DownloadInfo) DownloadSteps.downloadsRow(host).getAdapter().get(1);
    assertEquals("missing.bin", card.filename);
    assertEquals(3, card.state);

    // a redirect to another protocol is not the file either
    DownloadSteps.download(host, server.url("moved.bin"), "moved.bin", -1);
    DownloadSteps.waitFor(host, "the redirected download to end", () -> {
      int state = DownloadSteps.record("moved.bin").state;
      return state == 2 || state == 3;
    });
    assertEquals(3, DownloadSteps.record("moved.bin").state);
  }
}
