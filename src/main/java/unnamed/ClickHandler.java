package unnamed;

import android.view.View;

import com.fenvoro.lemonade.PuffinPage;

/**
 * kind 3: "Continue" on a page's crash view, which drops the view and reloads the page. kind 5:
 * "Copy" of a page's selection menu.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 3) {
            PuffinPage page = ((PageCrashView) this.target).page;
            page.removeCrashView();
            page.e();
            return;
        }
        PuffinPage page = (PuffinPage) this.target;
        // Id 8 of the page's context menu is "copy".
        page.onItemClick(null, view, 0, 8);
        page.hideSelectionMenu();
    }
}
