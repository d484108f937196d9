package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

public final class ContextBarCloseListener implements AnimatorListener {
    public final ActionBarContextView contextView;
    public int visibility;
    /**
     * Cleared on start and set on cancel; onAnimationEnd acts only while it is false.
     */
    public boolean canceled;

    public ContextBarCloseListener(ActionBarContextView actionBarContextView) {
        this.contextView = actionBarContextView;
        this.canceled = false;
    }

    @Override // AnimatorListener
    public final void onAnimationEnd() {
        // A cancelled animation leaves the visibility as it is.
        if (this.canceled) {
            return;
        }
        ActionBarContextView actionBarContextView = this.contextView;
        actionBarContextView.k = null;
        ActionBarContextView.b(actionBarContextView, this.visibility);
    }

    @Override // AnimatorListener
    public final void onAnimationStart(View view) {
        ActionBarContextView.a(this.contextView);
        this.canceled = false;
    }

    @Override // AnimatorListener
    public final void onAnimationCancel() {
        this.canceled = true;
    }
}
