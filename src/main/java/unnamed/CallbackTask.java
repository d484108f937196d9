/*
 * Wraps one of two deferred actions as a Runnable, and the constructor that ran fixes the kind
 * field that run switches on. Kind 0 hands the index and a serializable payload to the listener of
 * a CallbackTarget. Kind 1 takes a download entry and shows a download notification for the
 * service, but only when the entry's request asks for one.
 */
package unnamed;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.io.Serializable;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int index;

    public CallbackTask(CallbackTarget target, int index, Serializable payload) {
        this.kind = 0;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public CallbackTask(PuffinDownloadService service, DownloadEntry entry, int index) {
        this.kind = 1;
        this.target = service;
        this.payload = entry;
        this.index = index;
    }

    @Override
    public final void run() {
        int notificationIndex = index;
        Object data = payload;
        Object target = this.target;

        // Any kind other than 0 takes the download branch, so target and payload must be the
        // service and entry that the second constructor stores.
        switch (this.kind) {
            case 0:
                CallbackTarget ctx = (CallbackTarget) target;
                ctx.listener.onResult(notificationIndex, (Serializable) data);
                break;
            default:
                PuffinDownloadService service = (PuffinDownloadService) target;
                DownloadEntry entry = (DownloadEntry) data;
                PuffinDownloadRequest request = entry.request;
                if (request.showNotification) {
                    int notificationId = (int) entry.id;
                    long totalBytes = entry.totalBytes;
                    Integer boxedIndex = notificationIndex;
                    boolean showFlag = request.incognito;
                    String label = request.title;
                    // A state of 1 is passed as 1 and every other state as 0; the entry id is cast
                    // to int to serve as the notification id.
                    NotificationFactory.showDownloadNotification(service, notificationId, entry.state == 1 ? 1 : 0, request.webpageDownloadUri, boxedIndex, request.destinationUri, showFlag, totalBytes, label);
                }
        }
    }
}
