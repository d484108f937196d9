package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * Passes download progress of a DownloadFragmentManager on to the subscriber bus of the
 * application context, where download cards (SiteCardView) listen for DownloadProgressEvent.
 */
public final class DownloadUpdateListener {
    public final DownloadFragmentManager manager;

    public DownloadUpdateListener(DownloadFragmentManager manager) {
        this.manager = manager;
    }

    public void onUpdate(DownloadProgressEvent event) {
        SubscriberRegistry.forSubscriber(LemonUtilities.context).post(event);
    }
}
