/*
 * Callbacks on the FadingPanel held as the host task's target: c() shows its content view, and a()
 * ends the fade.
 */
package unnamed;

import android.view.View;

public final class FadeTransitionListener extends Pl {
    public final PlayerStartTask host;

    public FadeTransitionListener(PlayerStartTask playerStartTask) {
        this.host = playerStartTask;
    }

    @Override
    public final void a() {
        FadingPanel panel = (FadingPanel) this.host.target;
        panel.contentView.setAlpha(1.0f);
        // Alpha is reset to 1 first, so the content stays fully opaque once the animation is
        // released.
        panel.fadeAnimation.setListener(null);
        panel.fadeAnimation = null;
    }

    @Override
    public final void c() {
        ((FadingPanel) this.host.target).contentView.setVisibility(View.VISIBLE);
    }
}
