package unnamed;

import com.fenvoro.appTV.interactive.InteractiveTVActivity;

/**
 * Controller of InteractiveTVActivity: the browser's own behaviour (TvBrowserController) with
 * nothing added; the activity differs from the classic one only in allowing redirects, which
 * gives pages a background view.
 */
public final class InteractiveTVController extends TvBrowserController {
    public InteractiveTVController(InteractiveTVActivity activity) {
        super(activity);
    }
}
