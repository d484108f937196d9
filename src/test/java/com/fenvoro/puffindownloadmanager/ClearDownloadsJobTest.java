package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.leanback.widget.ObjectAdapter;

import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.lemonade.LemonUtilities;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import stubs.host.StartedServices;
import unnamed.DownloadDatabase;

/**
 * "Clear Downloads" in the downloads row removes every download record and the service's stored
 * requests; the row keeps only that card.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearDownloadsJobTest {
  @Test
  public void clearDownloadsEmptiesTheRow() throws Exception {
    DownloadSteps.FileServer server = new DownloadSteps.FileServer(50_000);
    MediaStoreStandIn.install();
    Host host = Host.launch("http://127.0.0.1:" + server.server.getAddress().getPort() + "/page.html");
    for (String name : Arrays.asList("one.bin", "two.bin")) {
      DownloadSteps.download(host, server.url(name), name, server.body.length);
      DownloadSteps.waitFor(host, name, () -> DownloadSteps.record(name).state == 2);
    }
    ObjectAdapter row = DownloadSteps.downloadsRow(host).getAdapter();
    assertEquals(3, row.size());

    DownloadSteps.click(host, TVMainFragment.CLEAR_DOWNLOADS);
    host.settle();

    assertEquals(1, row.size());
    assertEquals(TVMainFragment.CLEAR_DOWNLOADS, row.get(0));
    assertNull(DownloadSteps.record("one.bin"));
    assertNull(DownloadSteps.record("two.bin"));
    // the service drops the stored requests too, so nothing resumes after a restart
    StartedServices.follow();
    try (DownloadDatabase requests = new DownloadDatabase(LemonUtilities.context)) {
      assertEquals(0, DownloadDatabase.queryDownloads(requests.getReadableDatabase(), null, null).size());
    }
  }
}
