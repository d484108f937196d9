package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Hands the value chosen in a page's date/time chooser to the page, or tells it the chooser was
 * closed without a value. Values are in the unit of the input type (ms, or months since 1970).
 */
public final class DateTimeCallback {
    public final PuffinPage page;
    public final int kind;

    public DateTimeCallback(PuffinPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    public final void replaceDateTime(double value) {
        this.page.sdtc(value);
    }

    public final void cancelDateTimeDialog() {
        this.page.cdtc();
    }
}
