package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

/**
 * Receives PuffinDownloadService's "PuffinDownloadServiceUpdate" broadcasts for a tracker.
 * "willResumeInterrupted" carries a request resumed after a restart, so the tracker maps its id
 * again; "didUpdate" carries progress and state, and a final state (2 complete, 3 failed) ends
 * the tracking of that id.
 */
public final class DownloadUpdateReceiver extends BroadcastReceiver {
    public final DownloadTracker tracker;

    public DownloadUpdateReceiver(DownloadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("eventName");
        long id = intent.getLongExtra("downloadId", -1);
        if ("willResumeInterrupted".equals(event)) {
            PuffinDownloadRequest request = intent.getParcelableExtra("request");
            if (request != null) {
                tracker.enqueue(id, request);
            }
        } else if ("didUpdate".equals(event)) {
            int state = intent.getIntExtra("state", 5);
            tracker.onProgress(state, id, intent.getLongExtra("currentSize", 0), intent.getLongExtra("totalSize", -1));
            if (state == 2 || state == 3) {
                tracker.removeDownload(id);
            }
        }
    }
}
