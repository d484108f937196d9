/*
 * Popup for an overflow presenter, with a mode set by the constructor used: mode 0 shows a
 * submenu, and mode 1 shows the overflow menu itself, aligned to the anchor's end edge. Both modes
 * pass the presenter's callback on to the popup if one already exists. On dismiss, each mode
 * clears its own reference in the presenter, and mode 1 first closes the whole menu.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvoro.puffinTV.R;

public final class OverflowMenuPopup extends MenuPopupController {
    public final int mode;
    public final OverflowMenuPresenter menu;

    public OverflowMenuPopup(OverflowMenuPresenter presenter, Context context, SubMenuModel subMenu, View view) {
        super(R.attr.actionOverflowMenuStyle, subMenu, context, view, false);
        this.mode = 0;
        this.menu = presenter;
        // Unless the submenu item's flags include 32, the popup is anchored to the overflow
        // button, or to the menu view when there is no button.
        if ((subMenu.item.flags & 32) != 32) {
            View overflowButton = presenter.overflowButton;
            this.anchorView = overflowButton == null ? (View) presenter.menuView : overflowButton;
        }
        // The presenter's callback is stored on this controller and also passed to the popup,
        // which may not exist yet.
        WrapperAdapter wrapperAdapter = (WrapperAdapter) (this.presenterCallback = presenter.presenterCallback);
        MenuPopup popup = this.popup;
        if (popup != null) {
            popup.setPresenterCallback(wrapperAdapter);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                OverflowMenuPresenter presenter = this.menu;
                presenter.actionButtonPopup = null;
                presenter.getClass();
                super.onDismiss();
                return;
            default:
                OverflowMenuPresenter presenter2 = this.menu;
                MenuModel menuModel = presenter2.menu;
                if (menuModel != null) {
                    menuModel.close(true);
                }
                presenter2.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }

    public OverflowMenuPopup(OverflowMenuPresenter presenter, Context context, MenuModel menuModel, View view) {
        super(R.attr.actionOverflowMenuStyle, menuModel, context, view, true);
        this.mode = 1;
        this.menu = presenter;
        // 8388613 is Gravity.END, which aligns the drop-down with the anchor's end edge.
        this.dropDownGravity = 8388613;
        WrapperAdapter wrapperAdapter = (WrapperAdapter) (this.presenterCallback = presenter.presenterCallback);
        MenuPopup popup = this.popup;
        if (popup != null) {
            popup.setPresenterCallback(wrapperAdapter);
        }
    }
}
