/*
 * A ScreenOverlay bound to the given PuffinTVActivity. It adds nothing to its superclass.
 */
package unnamed;

import com.fenvoro.appTV.core.PuffinTVActivity;

public final class PuffinTVActivityAdapter extends ScreenOverlay {
    public PuffinTVActivityAdapter(PuffinTVActivity puffinTVActivity) {
        super(puffinTVActivity);
    }
}
