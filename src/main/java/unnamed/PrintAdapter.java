package unnamed;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.fenvoro.lemonade.PuffinPage;

import java.util.ArrayList;

/**
 * Prints a page through the system print framework. Writing hands the destination file
 * descriptor, the resolution, the paper size and the wanted pages to the engine, which renders a
 * PDF into it and answers with PuffinPage.onPrintPageDoneNativeCallback.
 */
public final class PrintAdapter extends PrintDocumentAdapter {
    public final PuffinPage page;
    public boolean started;
    public boolean cancelled;
    public String title;
    public PrintAttributes attributes;
    public PageRange[] pageRanges;
    public PrintDocumentAdapter.WriteResultCallback writeCallback;
    public ParcelFileDescriptor destination;

    public PrintAdapter(PuffinPage page) {
        this.page = page;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
            PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
        if (this.cancelled || this.page.isPageClosed()) {
            callback.onLayoutCancelled();
            return;
        }
        this.attributes = newAttributes;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(this.title != null ? this.title : "page")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
            PrintDocumentAdapter.WriteResultCallback callback) {
        if (this.cancelled || this.page.isPageClosed() || this.attributes == null) {
            callback.onWriteCancelled();
            return;
        }
        this.pageRanges = pages;
        this.writeCallback = callback;
        this.destination = destination;
        if (cancellationSignal != null) {
            cancellationSignal.setOnCancelListener(() -> PuffinPage.cancelPrintPage(this.page));
        }
        PrintAttributes.MediaSize mediaSize = this.attributes.getMediaSize();
        PrintAttributes.Resolution resolution = this.attributes.getResolution();
        int dpi = resolution != null ? resolution.getHorizontalDpi() : 300;
        int widthMils = mediaSize != null ? mediaSize.getWidthMils() : 8500;
        int heightMils = mediaSize != null ? mediaSize.getHeightMils() : 11000;
        PuffinPage.startPrintPage(this.page, destination.getFd(), dpi, widthMils, heightMils, toPageNumbers(pages));
    }

    @Override
    public final void onFinish() {
        this.started = false;
        this.writeCallback = null;
        this.destination = null;
    }

    /** Zero-based page numbers of the ranges; an empty array stands for all pages. */
    public static int[] toPageNumbers(PageRange[] ranges) {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (PageRange range : ranges) {
            if (range.equals(PageRange.ALL_PAGES)) {
                return new int[0];
            }
            for (int i = range.getStart(); i <= range.getEnd(); i++) {
                numbers.add(i);
            }
        }
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }
}
