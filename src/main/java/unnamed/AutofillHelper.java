package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvoro.lemonade.PuffinPage;

import org.chromium.components.autofill.AutofillPopup;
import org.chromium.components.autofill.AutofillSuggestion;
import org.chromium.ui.base.ViewAndroidDelegate;

/**
 * The autofill popup of a page (not used on TV or desktop): an empty anchor view placed over the
 * form field by viewDelegate, and the popup listing suggestions under it.
 */
public final class AutofillHelper {
    public final Object page;
    public final Object anchorView;
    public final Object viewDelegate;
    public Object popup;
    public AutofillSuggestion[] suggestions;

    public AutofillHelper(PuffinPage page) {
        this.page = page;
        View anchor = new View(page.activity);
        page.pageContainer.addView(anchor, new FrameLayout.LayoutParams(0, 0));
        this.anchorView = anchor;
        this.viewDelegate = new ViewAndroidDelegate();
        this.popup = new AutofillPopup(page.activity, anchor);
    }
}
