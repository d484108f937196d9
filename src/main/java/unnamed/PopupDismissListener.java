/*
 * When an anchored popup is dismissed, this removes the global-layout listener from the anchor's
 * view tree. Later layout passes then stop re-showing or dismissing a popup that is already gone.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AnchoredPopup popup;
    public final GlobalLayoutDispatcher layoutListener;

    public PopupDismissListener(AnchoredPopup popup, GlobalLayoutDispatcher globalLayoutDispatcher) {
        this.popup = popup;
        this.layoutListener = globalLayoutDispatcher;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.popup.anchor.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // removeGlobalOnLayoutListener is the deprecated name of removeOnGlobalLayoutListener
            // and behaves the same way.
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
