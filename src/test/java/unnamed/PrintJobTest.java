package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.PuffinPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * A page asks to be printed (window.print()): the print job is handed to Android's print system;
 * the pages and paper the user chose there reach the engine, and the pages the engine printed are
 * reported back. A cancelled write, or one pending when the engine's client reconnects, cancels the
 * engine's print.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {
  @Test
  public void chosenPagesAndPaperReachTheEngine() throws Exception {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    page.onBrowserPagePrintPageNativeCallback();
    host.settle();
    PrintAdapter job = page.printJob;
    assertTrue(job.started);
    assertEquals("example.com", job.title);

    // The print system, as the user chose: A4 at 600 dpi, pages 2 and 3.
    List<String> results = new ArrayList<>();
    job.onStart();
    PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        .setResolution(new PrintAttributes.Resolution("r", "600 dpi", 600, 600))
        .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
    job.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
      @Override
      public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        results.add("layout " + info.getName());
      }
    }, null);
    File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.pdf");
    ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
    PrintDocumentAdapter.WriteResultCallback written = new PrintDocumentAdapter.WriteResultCallback() {
      @Override
      public void onWriteFinished(PageRange[] pages) {
        results.add("written " + pages[0].getStart() + "-" + pages[0].getEnd());
      }

      @Override
      public void onWriteCancelled() {
        results.add("cancelled");
      }
    };
    job.onWrite(new PageRange[] {new PageRange(1, 2)}, fd, new CancellationSignal(), written);
    assertTrue(NativeCalls.last("PuffinPage.nativeStartPrintPage"),
        NativeCalls.last("PuffinPage.nativeStartPrintPage").endsWith(", 600, 8270, 11690, [1, 2](2))"));
    // The engine reports the pages done.
    page.onPrintPageDoneNativeCallback(true, 5);

    // All pages: the engine is asked for all (no numbers) and the count it printed is reported.
    job.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(), written);
    assertTrue(NativeCalls.last("PuffinPage.nativeStartPrintPage").endsWith(", [](0))"));
    page.onPrintPageDoneNativeCallback(true, 3);

    // The user cancels while the engine prints.
    CancellationSignal cancel = new CancellationSignal();
    job.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, cancel, written);
    cancel.cancel();
    assertEquals(1, NativeCalls.of("PuffinPage.nativeCancelPrintPage").size());

    // The engine's client reconnects while a write is pending: the page cancels it.
    job.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(), written);
    BrowserClient.sInstance.onClientDidConnectNativeCallback(2);
    assertEquals(2, NativeCalls.of("PuffinPage.nativeCancelPrintPage").size());
    job.onFinish();
    assertArrayEquals(new String[] {"layout example.com", "written 1-2", "written 0-2", "cancelled"}, results.toArray());
  }
}
