package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

public final class ContextBarCloseListener implements AnimatorListener {
    public final ActionBarContextView contextView;
    public int visibility;
    /**
     * Set on start and cleared on cancel; onAnimationEnd acts only while it is false.
     */
    public boolean finishing;

    public ContextBarCloseListener(ActionBarContextView actionBarContextView) {
        this.contextView = actionBarContextView;
        this.finishing = false;
    }

    @Override // AnimatorListener
    public final void onAnimationEnd() {
        // The end callback does nothing while finishing is true.
        if (this.finishing) {
            return;
        }
        ActionBarContextView actionBarContextView = this.contextView;
        actionBarContextView.k = null;
        ActionBarContextView.b(actionBarContextView, this.visibility);
    }

    @Override // AnimatorListener
    public final void onAnimationStart(View view) {
        this.finishing = true;
    }

    @Override // AnimatorListener
    public final void onAnimationCancel() {
        ActionBarContextView.a(this.contextView);
        this.finishing = false;
    }
}
