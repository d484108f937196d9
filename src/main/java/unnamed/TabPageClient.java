package unnamed;

import android.content.Context;

/**
 * What a new PuffinPage is created for: the activity showing it, its controller
 * (a TvBrowserController) and whether it is a primary page.
 */
public final class TabPageClient {
    public final Context context;
    public final Object controller;
    public final boolean isPrimary;

    public TabPageClient(Context context, Object controller, boolean isPrimary) {
        this.context = context;
        this.controller = controller;
        this.isPrimary = isPrimary;
    }
}
