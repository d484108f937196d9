package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import stubs.host.StartedServices;

/**
 * The service's stored requests outlive it: when the engine reports the client connected,
 * BrowserClient starts the service with resumeInterruptedDownload, which resumes an unfinished
 * request from its saved bytes (Range) and leaves a finished one alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadResumeAfterRestartTest {
  @Test
  public void unfinishedRequestResumesWhenTheClientConnects() throws Exception {
    DownloadSteps.FileServer server = new DownloadSteps.FileServer(400_000);
    MediaStoreStandIn media = MediaStoreStandIn.install();
    Host host = Host.launch("http://127.0.0.1:" + server.server.getAddress().getPort() + "/page.html");
    DownloadSteps.download(host, server.url("done.bin"), "done.bin", server.body.length);
    DownloadSteps.waitFor(host, "done.bin", () -> DownloadSteps.record("done.bin").state == 2);

    server.holdAt = 100_000;
    DownloadSteps.download(host, server.url("cut.bin"), "cut.bin", server.body.length);
    File file = media.fileOf(Uri.parse(DownloadSteps.record("cut.bin").path));
    DownloadSteps.waitFor(host, "the first part", () -> file.length() >= server.holdAt);
    PuffinDownloadService service = DownloadSteps.pauseFirst(server);
    // the transfer writes the chunk it was reading when paused, then stops
    DownloadSteps.waitFor(host, "the transfer to stop", () -> file.length() > server.holdAt
        && service.downloads.get(0).downloadedBytes == file.length());
    // the system stops the service (as when the program's process ends)
    LemonUtilities.context.stopService(new Intent(LemonUtilities.context, PuffinDownloadService.class));
    StartedServices.follow();
    assertNull(StartedServices.get(PuffinDownloadService.class));
    long kept = file.length();
    int requests = server.ranges.size();

    host.top().runOnUiThread(() -> BrowserClient.sInstance.onClientDidConnectNativeCallback(2));
    DownloadSteps.waitFor(host, "the resumed download", () -> DownloadSteps.record("cut.bin").state == 2);
    assertEquals(requests + 1, server.ranges.size());
    assertEquals("bytes=" + kept + "-", server.ranges.get(requests));
    assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
    assertEquals(2, DownloadSteps.record("done.bin").state);
  }
}
