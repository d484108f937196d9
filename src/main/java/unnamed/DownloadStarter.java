package unnamed;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.PuffinPage;

/**
 * Starts a download the user accepted in the download prompt of a page.
 */
public interface DownloadStarter {
    void startDownload(DownloadRequest request, PuffinPage page, PuffinTVActivity activity);
}
