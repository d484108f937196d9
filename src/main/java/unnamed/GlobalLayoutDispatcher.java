/*
 * One global-layout listener serving four kinds of popup owner, chosen by kind: 0 is an
 * ActivityChooserView, 1 an AnchoredPopup, 2 a CascadeMenuPopup, and any other value a
 * SingleMenuPopup. On each layout pass it checks whether the owner's anchor is still shown. If so,
 * it re-shows or repositions the popup; if not, it dismisses the popup. The target must match the
 * type its kind expects, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.ActivityChooserView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Picks the branch in onGlobalLayout. Only 0, 1 and 2 have their own cases; every other value
     * is handled as a single menu popup.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Object obj = this.target;
        switch (kind) {
            case 0:
                ActivityChooserView activityChooserView = (ActivityChooserView) obj;
                // All work for this kind is skipped when b() returns false.
                if (activityChooserView.b()) {
                    // If the chooser view itself is no longer shown, its list popup is dismissed
                    // instead of refreshed.
                    if (!activityChooserView.isShown()) {
                        activityChooserView.getListPopupWindow().dismiss();
                        return;
                    }
                    activityChooserView.getListPopupWindow().f();
                    ChooserProvider provider = activityChooserView.l;
                    // After the refresh, the owner's listener is told with null. A missing
                    // provider, owner or listener skips this step.
                    if (provider != null && provider.owner != null) {
                        VisibilityListener listener = provider.owner.listener;
                        if (listener != null) {
                            listener.onVisibilityChanged(null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AnchoredPopup popup = (AnchoredPopup) obj;
                View view = popup.anchor;
                popup.getClass();
                WeakHashMap views = ViewRegistry.viewMap;
                // The popup stays only while its anchor is attached and partly visible on screen.
                // getGlobalVisibleRect fills popup.visibleRect before updatePosition and show run.
                if (ViewChecks.isAttached(view)) {
                    View view2 = popup.anchor;
                    if (view2.getGlobalVisibleRect(popup.visibleRect)) {
                        popup.updatePosition();
                        popup.show();
                        return;
                    }
                }
                // A detached anchor, or one fully off screen, falls through to dismiss.
                popup.dismiss();
                return;
            case 2:
                CascadeMenuPopup cascadePopup = (CascadeMenuPopup) obj;
                if (cascadePopup.isShowing()) {
                    ArrayList arrayList = cascadePopup.showingMenus;
                    // Only the first menu's modal flag is checked. With no menus, or a modal first
                    // menu, nothing happens.
                    if (arrayList.size() > 0) {
                        if (!((MenuEntry) arrayList.get(0)).window.modal) {
                            View view3 = cascadePopup.shownAnchor;
                            // If the anchor is non-null and shown, every open menu window is shown
                            // again. Otherwise the whole cascade is dismissed.
                            if (view3 != null && view3.isShown()) {
                                Iterator it = arrayList.iterator();
                                while (it.hasNext()) {
                                    ((MenuEntry) it.next()).window.show();
                                }
                                return;
                            }
                            cascadePopup.dismiss();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                SingleMenuPopup menuPopup = (SingleMenuPopup) obj;
                // Popups that are not showing, or are modal, are left alone. A null or hidden
                // anchor dismisses the popup.
                if (menuPopup.isShowing() && !menuPopup.popup.modal) {
                    View view4 = menuPopup.shownAnchor;
                    if (view4 != null && view4.isShown()) {
                        menuPopup.popup.show();
                        return;
                    } else {
                        menuPopup.dismiss();
                        return;
                    }
                }
                return;
        }
    }

    public GlobalLayoutDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
