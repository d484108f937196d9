/*
 * Turns a tap on the toolbar into a menu-item selection. At construction it builds one
 * MenuItemStub from the toolbar's context and the decor's title. Every click then reports that
 * same item to the window callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ToolbarMenuClickListener implements View.OnClickListener {
    public final MenuItemStub menuItem;
    public final ToolbarDecor owner;

    public ToolbarMenuClickListener(ToolbarDecor decor) {
        this.owner = decor;
        Context context = decor.toolbar.getContext();

        // The title is read once here, so assigning a new title to the decor later doesn't reach
        // this item.
        CharSequence charSequence = decor.title;
        MenuItemStub item = new MenuItemStub();
        item.numericModifiers = 4096;
        item.alphabeticModifiers = 4096;
        item.tintList = null;
        item.tintMode = null;
        item.hasTint = false;
        item.hasTintMode = false;
        item.flags = 16;
        item.context = context;
        item.title = charSequence;
        this.menuItem = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ToolbarDecor decor = this.owner;
        Window.Callback callback = decor.windowCallback;
        // Clicks are dropped while there is no window callback or the decor's menu is not yet
        // prepared.
        if (callback == null || !decor.menuPrepared) {
            return;
        }
        // Feature id 0 is passed together with the item.
        callback.onMenuItemSelected(0, this.menuItem);
    }
}
