/*
 * Routes one shared click handler by the kind chosen at construction. Kinds 0 and 1 act on a
 * CountLabelBinder's controller; any other kind acts on the player view or page held as target.
 */
package unnamed;

import android.view.View;

import com.fenvoro.lemonade.PuffinPage;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: {
            // The target must match the type this kind expects; a mismatched owner throws
            // ClassCastException at click time.
            CountLabelBinder binder = (CountLabelBinder) target;
            boolean canIncrease = CountLabelBinder.canHandle(binder);
            if (canIncrease) {
                binder.controller.avct(binder.targetId, 10);
            }
            return;
        }
        case 1: {
            CountLabelBinder binder = (CountLabelBinder) target;
            boolean canDecrease = CountLabelBinder.canHandle(binder);
            if (canDecrease) {
                binder.controller.changePlaybackRate(binder.targetId, 0.25f);

                // Schedules a UiTaskRunner built from this dispatcher with code 12 on the binder's
                // container, 500 ms after the rate change.
                binder.container.postDelayed(new UiTaskRunner(this, 12), 500);
            }
            return;
        }
        default: {
            if (target instanceof com.fenvoro.lemonade.NativePlayerView) {
                ((com.fenvoro.lemonade.NativePlayerView) target).togglePlay();
                return;
            }
            PuffinPage app = (PuffinPage) target;
            // Fullscreen is left first, clearing the flag before exf() runs, then ae() and
            // hideSelectionMenu() run in every case.
            if (app.isFullscreen) {
                app.isFullscreen = false;
                app.exf();
            }
            app.ae();
            app.hideSelectionMenu();
        }
        }
    }
}
