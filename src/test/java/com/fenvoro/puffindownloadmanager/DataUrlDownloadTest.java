package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.host.MediaStoreStandIn;
import unnamed.DownloadInfo;

/**
 * A data: URL is decoded and written straight into the Downloads collection (complete at once, no
 * service); one whose base64 is invalid makes no entry and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUrlDownloadTest {
  @Test
  public void dataUrlIsWrittenDirectlyAndInvalidBase64IsRefused() throws Exception {
    MediaStoreStandIn.install();
    Host host = Host.launch("http://example.com/");

    String good = "data:text/plain;base64,SGVsbG8sIFRWIQ==";
    DownloadSteps.download(host, good, "hello.txt", -1);
    DownloadInfo info = DownloadSteps.record("hello.txt");
    assertEquals(2, info.state);
    try (InputStream in = LemonUtilities.context.getContentResolver().openInputStream(Uri.parse(info.path))) {
      assertArrayEquals("Hello, TV!".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
    }

    String bad = "data:text/plain;base64,SGVsbG8=A";
    DownloadSteps.download(host, bad, "broken.txt", -1);
    assertNull(DownloadSteps.record("broken.txt"));
    assertEquals(LemonUtilities.context.getString(R.string.download_unsuccessful), ShadowToast.getTextOfLatestToast());
  }
}
