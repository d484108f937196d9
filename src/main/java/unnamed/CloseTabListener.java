package unnamed;

import android.content.DialogInterface;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;
import com.fenvoro.lemonade.PuffinPage;

/**
 * "Close tab" in the browsing menu's tab dialog (kind 1, the only kind): the page's tab closes
 * and the menu's tab row is rebuilt.
 */
public final class CloseTabListener implements DialogInterface.OnClickListener {
    public final ActionHandler handler;
    public final PuffinPage page;
    public final int kind;

    public CloseTabListener(ActionHandler handler, PuffinPage page, int kind) {
        this.handler = handler;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TabManager.instance.closePage(page);
        ((TVBrowsingMenuView) handler.target).updateTabs();
    }
}
