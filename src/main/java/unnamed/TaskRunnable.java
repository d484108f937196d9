/*
 * Runs one deferred action chosen by type, casting target and argument to what that branch
 * expects. Type 0 passes the argument with the task to AsyncTask.a. Type 1 delivers it to a
 * Callback. Type 2 prepares a TVBrowserController and loads the argument as a URL. Type 3 shows
 * the text in an AlertDialog on the LogSaver's activity. Any other type posts an in-progress
 * download notification. A target or argument of the wrong class for its type throws
 * ClassCastException when run.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.io.Serializable;

import org.chromium.base.Callback;
import org.chromium.base.task.AsyncTask;

public final class TaskRunnable implements Runnable
{
    public final Object target;
    public final Object argument;
    public final int type;
    
    public TaskRunnable(final Object target, final Object argument, final int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            default: {
                final int baseId = PuffinDownloadService.BASE_ID;
                final PuffinDownloadService service = (PuffinDownloadService)this.target;
                final DownloadEntry downloadEntry = (DownloadEntry)this.argument;
                final PuffinDownloadRequest b = downloadEntry.request;
                // Requests without showNotification are skipped entirely. Otherwise the
                // notification starts in progress at 0.
                if (b.showNotification) {
                    // The long id is narrowed to int for the notification id, so an id above
                    // Integer.MAX_VALUE wraps to a different value.
                    final int id = (int)downloadEntry.id;
                    final long currentTimeMillis = System.currentTimeMillis();
                    final String mimeType = downloadEntry.request.mimeType;
                    final Integer progress = 0;
                    final Uri uri = b.uri;
                    final boolean isPrivate = b.incognito;
                    NotificationFactory.showDownloadNotification(service, id, NotificationFactory.STATE_IN_PROGRESS, b.webpageDownloadUri, progress, uri, isPrivate, b.size, b.title);
                }
                return;
            }
            case 3: {
                final LogSaver logSaver = (LogSaver)this.target;
                // The argument is the message body, shown with one OK button that only dismisses
                // the dialog.
                new AlertDialog.Builder((Activity)logSaver.activity).setTitle("Upload connection log").setMessage((String)this.argument).setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            case 2: {
                final TVBrowserController controller = (TVBrowserController)this.target;
                controller.prepareNavigation();
                // Runs only after prepareNavigation on the same controller has returned.
                controller.loadUrl((String)this.argument);
                return;
            }
            case 1: {
                ((Callback)this.target).onResult((Serializable)this.argument);
                return;
            }
            case 0: {
                AsyncTask.a((AsyncTask)this.target, this.argument);
                return;
            }
        }
    }
}
