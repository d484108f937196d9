package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * The one in-memory download-record database (records of incognito downloads; ids start at
 * 1073741823), opened on first use with the application context.
 */
public final class InMemoryRepositoryHolder {
    public static final DownloadDatabase2 instance = new DownloadDatabase2(LemonUtilities.context, true);

    private InMemoryRepositoryHolder() {
    }
}
