/*
 * Sets the pressed state of a RecyclerView item's view holder while a select-style key is held
 * down, using a flag so that repeated key-down events press the item only once.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LeanbackKeyListener implements View.OnKeyListener {
    public final LeanbackOwner owner;
    public boolean pressed;

    public LeanbackKeyListener(LeanbackOwner owner) {
        this.owner = owner;
        this.pressed = false;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        ItemViewHolder holder;
        if (view != null && event != null) {
            LeanbackOwner owner = this.owner;
            RecyclerView recyclerView = owner.recyclerView;
            // Key codes 23, 66, 160, 99 and 100 are KeyEvent's DPAD_CENTER, ENTER, NUMPAD_ENTER,
            // BUTTON_X and BUTTON_Y. Any other key falls through and returns false.
            if (recyclerView.y && (keyCode == 23 || keyCode == 66 || keyCode == 160 || keyCode == 99 || keyCode == 100)) {
                holder = (ItemViewHolder) recyclerView.I(view);
                ItemState state = holder.state;
                // A disabled item, or one with flag 8 set, consumes the key by returning true
                // without changing the pressed state.
                if (!state.isEnabled() || (state.flags & 8) == 8) {
                    event.getAction();
                    return true;
                }
                int action = event.getAction();
                androidx.leanback.widget.b presenter = owner.presenter;
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action returns false, and
                // handled presses return false too, so other listeners still see the event.
                if (action == 0) {
                    if (!this.pressed) {
                        this.pressed = true;
                        presenter.getClass();
                        holder.setPressed(true);
                    }
                } else if (action == 1) {
                    if (this.pressed) {
                        this.pressed = false;
                        presenter.getClass();
                        holder.setPressed(false);
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
