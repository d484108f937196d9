package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.leanback.widget.ObjectAdapter;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import unnamed.DownloadHandler2;
import unnamed.DownloadInfo;

/**
 * This build's package gets the "not supported" alert. In a build the gate lets through, a file the
 * page asks for (API 29+: DownloadHandler2) downloads through PuffinDownloadService into the
 * Downloads collection to its last byte; its card in the main screen's downloads row shows it
 * complete and opens the file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFromPageJobTest {
  @Test
  public void fileFromThePageDownloadsToItsEndAndShowsInTheRow() throws Exception {
    DownloadSteps.FileServer server = new DownloadSteps.FileServer(300_000);
    MediaStoreStandIn.install();
    Host host = Host.launch("http://127.0.0.1:" + server.server.getAddress().getPort() + "/page.html");
    String url = server.url("report.bin");

    assertTrue(host.top(ClassicTVActivity.class).browserController.nativeBridge.entries instanceof DownloadHandler2);
    // this build's package gets the "not supported" alert; a build the gate lets through, the prompt
    DownloadSteps.pageAsksForDownload(host, url, "report.bin", server.body.length);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(host.top().getString(R.string.tv_dialog_not_supported_title), shadowOf(alert).getTitle().toString());
    alert.dismiss();
    DownloadSteps.download(host, url, "report.bin", server.body.length);
    DownloadSteps.waitFor(host, "the download to complete", () -> {
      DownloadInfo info = DownloadSteps.record("report.bin");
      return info != null && info.state == 2;
    });

    DownloadInfo info = DownloadSteps.record("report.bin");
    assertEquals(server.body.length, info.currentSize);
    try (InputStream in = LemonUtilities.context.getContentResolver().openInputStream(Uri.parse(info.path))) {
      assertNotNull(in);
      assertArrayEquals(server.body, in.readAllBytes());
    }
    ObjectAdapter row = DownloadSteps.downloadsRow(host).getAdapter();
    assertEquals(2, row.size());
    assertEquals(TVMainFragment.CLEAR_DOWNLOADS, row.get(0));
    DownloadInfo card = (DownloadInfo) row.get(1);
    assertEquals("report.bin", card.filename);
    assertEquals(2, card.state);

    // the finished card opens the file from its MediaStore entry
    DownloadSteps.click(host, card);
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse(info.path), view.getData());
  }
}
