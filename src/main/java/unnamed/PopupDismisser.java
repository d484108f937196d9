/*
 * Tears down an action mode's view when the mode is dismissed. It hides the mode view, then either
 * closes its popup window or asks the view's parent to apply insets again. Finally it empties the
 * view and drops the fade animator.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class PopupDismisser extends DismissCallback {

    public final ModeWrapper wrapper;

    public PopupDismisser(ModeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override // unnamed.DismissCallback
    public final void dismiss() {
        ModeWrapper wrapper = this.wrapper;
        ((ActionBarDelegate) wrapper.host).modeView.setVisibility(8);
        ActionBarDelegate delegate = (ActionBarDelegate) wrapper.host;
        PopupWindow popupWindow = delegate.modePopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else if (delegate.modeView.getParent() instanceof View) {
            View view = (View) delegate.modeView.getParent();
            WeakHashMap weakHashMap = ViewHelper.animatorMap;
            InsetsHelper.requestApplyInsets(view);
        }
        delegate.modeView.removeAllViews();
        delegate.fadeAnimator.setListener(null);
        // Requires fadeAnimator to be set, since it is detached from its listener and then cleared
        // without a null check.
        delegate.fadeAnimator = null;
    }
}
