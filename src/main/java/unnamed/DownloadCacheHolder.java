package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * The one DownloadFragmentManager (download form) of the application, created on first use with
 * the application context.
 */
public final class DownloadCacheHolder {
    public static final DownloadFragmentManager instance = new DownloadFragmentManager(LemonUtilities.context);

    private DownloadCacheHolder() {
    }
}
