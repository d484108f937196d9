package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * A page's file input: "Browse" opens the system picker; the picked file goes to the engine under
 * the upload progress, which the engine's confirmation closes; a cancelled pick tells the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {
  @Test
  public void pickedFileReachesTheEngineAndCancelledPickIsReported() throws Exception {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();
    Context context = RuntimeEnvironment.getApplication();
    File file = new File(context.getFilesDir(), "note.txt");
    Files.write(file.toPath(), "A text file made by the test.\n".getBytes("UTF-8"));
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

    // One file: the picker answers with it; the engine reads its 30 bytes and confirms.
    page.onBrowserPageNeedShowFileChooserDialogNativeCallback(false, "text/plain");
    host.answers.put(Intent.ACTION_GET_CONTENT, new Intent().setData(uri));
    browse(host);
    assertEquals("text/plain", host.external.get(0).getType());
    assertFalse(host.external.get(0).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    assertTrue(NativeCalls.last("PuffinPage.ufs"), NativeCalls.last("PuffinPage.ufs")
        .matches("PuffinPage\\.ufs\\(false, \"note\\.txt\", <.*>, 30\\)"));
    assertEquals("page 1 -> onFileStreamAckSendDataNativeCallback(100)",
        NativeCalls.last("page 1 -> onFileStreamAckSendDataNativeCallback"));
    // The "complete" toast shows only while the progress view is there; it is gone after.
    assertEquals(context.getString(R.string.upload_complete), ShadowToast.getTextOfLatestToast());
    assertNull(page.uploadProgressView);
    assertNull(NativeCalls.last("PuffinPage.cufc"));

    // Several files allowed, and the pick is cancelled: the page hears cufc().
    page.onBrowserPageNeedShowFileChooserDialogNativeCallback(true, "image/png");
    browse(host);
    assertTrue(host.external.get(1).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    assertEquals(1, NativeCalls.of("PuffinPage.cufc").size());
    assertEquals(1, NativeCalls.of("PuffinPage.ufs").size());
  }

  private static void browse(Host host) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
  }
}
