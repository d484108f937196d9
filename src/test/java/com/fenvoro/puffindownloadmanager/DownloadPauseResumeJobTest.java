package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import unnamed.DownloadInfo;

/**
 * A download paused half-way keeps its bytes and its in-progress row; resumed, it asks the server
 * for the rest (Range) and ends with the same bytes as the file served. Nothing in the program
 * sends pause or resume: the test sends the service's own actions, as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPauseResumeJobTest {
  @Test
  public void pausedDownloadResumesToTheSameBytes() throws Exception {
    DownloadSteps.FileServer server = new DownloadSteps.FileServer(600_000);
    server.holdAt = 200_000;
    MediaStoreStandIn media = MediaStoreStandIn.install();
    Host host = Host.launch("http://127.0.0.1:" + server.server.getAddress().getPort() + "/page.html");
    String url = server.url("movie.bin");
    DownloadSteps.download(host, url, "movie.bin", server.body.length);
    Uri destination = Uri.parse(DownloadSteps.record("movie.bin").path);
    File file = media.fileOf(destination);
    DownloadSteps.waitFor(host, "the first part", () -> file.length() >= server.holdAt);

    PuffinDownloadService service = DownloadSteps.pauseFirst(server);
    long id = service.downloads.get(0).id;
    DownloadSteps.waitFor(host, "the pause to be saved", () -> file.length() > server.holdAt && saved(service, id) == file.length());
    long kept = file.length();
    assertTrue(kept < server.body.length);
    DownloadInfo paused = DownloadSteps.record("movie.bin");
    assertEquals(4, paused.state);
    assertEquals(4, ((DownloadInfo) DownloadSteps.downloadsRow(host).getAdapter().get(1)).state);

    DownloadSteps.send("resumeDownloadRequest", id);
    DownloadSteps.waitFor(host, "the download to complete", () -> DownloadSteps.record("movie.bin").state == 2);
    assertEquals("bytes=" + kept + "-", server.ranges.get(server.ranges.size() - 1));
    assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
    assertEquals(server.body.length, DownloadSteps.record("movie.bin").currentSize);
  }

  /** The byte count the service saved for its request. */
  private static long saved(PuffinDownloadService service, long id) {
    try (Cursor cursor = service.database.getReadableDatabase().query("downloads", new String[] {"downloadedBytes"},
        "_id = ?", new String[] {String.valueOf(id)}, null, null, null)) {
      return cursor.moveToFirst() ? cursor.getLong(0) : -1;
    }
  }
}
