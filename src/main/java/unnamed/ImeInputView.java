package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.fenvoro.citrus.ImeAdapter2;
import com.fenvoro.lemonade.PuffinPage;

/**
 * The view the input method connects to for the pages of a browser container: it takes the
 * connection of the active page's input adapter.
 */
public final class ImeInputView extends View {
    public final BrowserContainer container;

    public ImeInputView(BrowserContainer container, Context context) {
        super(context);
        this.container = container;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        PuffinPage page = BrowserContainer.getActivePageOf(this.container);
        ImeAdapter2 adapter = page != null ? page.getImeAdapter() : null;
        return adapter != null && adapter.inputType != 0;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        PuffinPage page = BrowserContainer.getActivePageOf(this.container);
        ImeAdapter2 adapter = page != null ? page.getImeAdapter() : null;
        if (adapter == null || adapter.inputType == 0) {
            return null;
        }
        outAttrs.inputType = adapter.inputType;
        return adapter.inputConnection;
    }
}
