/*
 * Holder built on a view that keeps its owning presenter, an item callback, an optional payload
 * and a time listener; create only null-checks the item callback and returns null.
 */
package unnamed;

import android.animation.TimeAnimator;
import android.view.View;

public final class AnimatedViewHolder extends androidx.recyclerview.widget.j implements Provider {
    public Object payload;
    public TimeAnimator.TimeListener timeListener;
    public final PresenterBase owner;
    public final ViewHolderBase itemCallback;

    public AnimatedViewHolder(PresenterBase presenterBase, View view, ViewHolderBase viewHolderBase) {
        super(view);
        this.owner = presenterBase;
        this.itemCallback = viewHolderBase;
    }

    @Override
    public final Object create() {
        this.itemCallback.getClass();
        return null;
    }
}
