package unnamed;

import android.content.DialogInterface;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.PuffinPage;

/**
 * "Switch to tab" in the browsing menu's tab dialog: the page's tab becomes the current one and
 * the menu closes with no further action (0).
 */
public final class SwitchTabListener implements DialogInterface.OnClickListener {
    public final ActionHandler handler;
    public final PuffinPage page;

    public SwitchTabListener(ActionHandler handler, PuffinPage page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TabManager tabManager = TabManager.instance;
        Tab tab = tabManager.findTab(page);
        if (tab != null) {
            tabManager.selectTab(tabManager.tabs.indexOf(tab));
        }
        ((TVBrowsingMenuView) handler.target).finishWithResult(0);
    }
}
