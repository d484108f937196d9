package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * The one download-record database kept in the file downloadmanager.db, opened on first use with
 * the application context.
 */
public final class DownloadRepositoryHolder {
    public static final DownloadDatabase2 instance = new DownloadDatabase2(LemonUtilities.context, false);

    private DownloadRepositoryHolder() {
    }
}
