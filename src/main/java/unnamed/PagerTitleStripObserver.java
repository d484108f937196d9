/*
 * Refreshes a PagerTitleStrip when the adapter's data changes. It reads the current item from the
 * strip's f, passes it to b, then calls c with that item and the strip's k.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;

public final class PagerTitleStripObserver extends DataSetObserver implements PageChangeListener, AdapterChangeListener {
    public final PagerTitleStrip pager;

    public PagerTitleStripObserver(PagerTitleStrip pagerTitleStrip) {
        super();
        this.pager = pagerTitleStrip;
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.pager;
        int currentItem = pagerTitleStrip.f.getCurrentItem();
        pagerTitleStrip.f.getAdapter();
        pagerTitleStrip.b(currentItem);
        float f = pagerTitleStrip.k;
        // A negative k is clamped to zero before it is passed on; for example, -1.0 becomes 0.0
        // while 0.4 stays 0.4.
        float f2 = f >= 0.0f ? f : 0.0f;
        pagerTitleStrip.c(pagerTitleStrip.f.getCurrentItem(), f2, true);
    }
}
