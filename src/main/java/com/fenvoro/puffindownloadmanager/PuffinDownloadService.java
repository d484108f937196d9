/*
 * An Android service, driven by Intent actions, that runs downloads. The actions enqueue, pause,
 * resume or delete a download, restart interrupted downloads saved in the DownloadDatabase, or
 * cancel a saved download by tag. Active entries live in the downloads list, and each runs as a
 * DownloadRunnable on a four-thread pool. The progress, completion and failure handlers broadcast
 * a PuffinDownloadServiceUpdate intent limited to this package and post a callback to the UI
 * thread; progress and completion also save byte counts in the database. After each command the
 * service stops itself if the list is empty.
 */
package com.fenvoro.puffindownloadmanager;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.fenvoro.lemonade.BrowserClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.base.ThreadUtils;

import androidx.collection.ArrayMap;

import unnamed.DownloadDatabase;
import unnamed.DownloadErrorTask;
import unnamed.DownloadEntry;
import unnamed.DownloadPauseTask;
import unnamed.DownloadRemoveTask;
import unnamed.DownloadRunnable;
import unnamed.DownloadStateMapper;
import unnamed.CallbackTask;
import unnamed.NotificationFactory;
import unnamed.NotificationIdHelper;

public class PuffinDownloadService extends Service {
    public static final int BASE_ID;

    public DownloadDatabase database;
    /**
     * At most four downloads run at once; further tasks wait in the executor's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final ArrayList<DownloadEntry> downloads = new ArrayList<DownloadEntry>();
    /**
     * Null until startForeground has run once, then -10, which stops later commands from calling
     * it again.
     */
    public Integer foregroundId;

    public final Intent createEventIntent(String event, DownloadEntry entry) {
        Intent intent = new Intent("PuffinDownloadServiceUpdate");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("eventName", event);
        intent.putExtra("downloadId", entry.id);
        return intent;
    }

    public final DownloadEntry findDownload(long id) {
        // Returns the first tracked entry with the id, or null; if the same id was enqueued twice,
        // only the first is found.
        for (DownloadEntry d : downloads) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    public final void onDownloadFailed(DownloadEntry entry, long downloaded, long total, Throwable error) {
        // A failure is broadcast with state code 3 but, unlike progress and completion, is not
        // written to the database.
        broadcastUpdate(entry, downloaded, total, 3);
        ThreadUtils.runOnUiThread(new DownloadErrorTask(this, entry, error));
    }

    public final void onDownloadProgress(DownloadEntry entry, long downloaded, long total) {
        // Whole percent, truncated: 512 of 2048 bytes gives 25 and 2047 of 2048 gives 99; a total
        // of 0 or less gives 0 instead of dividing.
        int progress = total > 0 ? (int) ((double) downloaded / total * 100) : 0;
        // The path stays null while the download runs; onDownloadComplete stores the real one.
        database.updateProgress(entry.id, downloaded, total, null);
        broadcastUpdate(entry, downloaded, total, 4);
        ThreadUtils.runOnUiThread(new CallbackTask(this, entry, progress));
    }

    public final void onDownloadComplete(DownloadEntry entry, long downloaded, long total, String path) {
        // Saves the final path with the byte counts, then reports state code 1 and a 100 percent
        // callback.
        database.updateProgress(entry.id, downloaded, total, path);
        broadcastUpdate(entry, downloaded, total, 1);
        ThreadUtils.runOnUiThread(new CallbackTask(this, entry, 100));
    }

    public final void broadcastUpdate(DownloadEntry entry, long downloaded, long total, int state) {
        Intent intent = createEventIntent("didUpdate", entry);
        intent.putExtra("currentSize", downloaded);
        intent.putExtra("totalSize", total);
        // The numeric code is converted by DownloadStateMapper before it goes into the extra.
        intent.putExtra("state", DownloadStateMapper.toState(state));
        sendBroadcast(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) { return new Binder(); }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Opened here because onStartCommand and the progress handlers use it.
        database = new DownloadDatabase(this);
    }

    @Override
    public final void onDestroy() {
        // shutdownNow drops queued tasks and interrupts running ones; only then is the database
        // closed.
        executor.shutdownNow();
        database.close();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted with a null intent; there is no action to run then,
        // and the empty-list check below is skipped.
        if (intent == null) return START_STICKY;
        String action = intent.getAction();

        if (action.equals("enqueueDownloadRequest")) {
            // Both extras are required; if either is missing, only the empty-list check at the end
            // runs.
            if (intent.hasExtra("id") && intent.hasExtra("request")) {
                Notification notification = NotificationFactory.buildForeground(this);
                if (foregroundId == null) {
                    // resumeInterruptedDownload makes the same call with -10 and "Download", so
                    // both paths share one foreground notification.
                    startForeground(NotificationIdHelper.getId(-10, "Download"), notification);
                    foregroundId = -10;
                }
                long id = intent.getLongExtra("id", -1);
                PuffinDownloadRequest request = intent.getParcelableExtra("request");
                DownloadEntry entry = new DownloadEntry(id, request);
                DownloadRunnable task = new DownloadRunnable(this, entry, this);
                // Added before execution so pause, resume and delete can find it by id as soon as
                // this command returns.
                downloads.add(entry);
                executor.execute(task);
            }
        } else if (action.equals("pauseDownloadRequest")) {
            if (intent.hasExtra("id")) {
                long id = intent.getLongExtra("id", -1);
                DownloadEntry d = findDownload(id);
                if (d != null) {
                    // The entry stays in the list so a later resume can find it, and its presence
                    // keeps the service from stopping.
                    d.paused = true;
                    ThreadUtils.postOnUiThread(new DownloadPauseTask(this, d, 1));
                }
            }
        } else if (action.equals("resumeDownloadRequest")) {
            if (intent.hasExtra("id")) {
                long id = intent.getLongExtra("id", -1);
                DownloadEntry d = findDownload(id);
                if (d != null) {
                    // The flag is cleared before a new DownloadRunnable for the same entry is
                    // queued.
                    d.paused = false;
                    DownloadRunnable task = new DownloadRunnable(this, d, this);
                    executor.execute(task);
                }
            }
        } else if (action.equals("deleteDownloadRequest")) {
            if (intent.hasExtra("id")) {
                long id = intent.getLongExtra("id", -1);
                DownloadEntry d = findDownload(id);
                if (d != null) {
                    // Dropping it from the list means findDownload no longer returns it, so later
                    // pause or resume commands for this id do nothing.
                    d.paused = true;
                    downloads.remove(d);
                    database.deleteDownload(id);
                    ThreadUtils.postOnUiThread(new DownloadRemoveTask(this, d, 3));
                }
            }
        } else if (action.equals("resumeInterruptedDownload")) {
            SQLiteDatabase db = database.getReadableDatabase();
            // Selects stored rows whose time is before the current millisecond clock.
            ArrayList<DownloadEntry> stored = DownloadDatabase.queryDownloads(db, "time < ?", new String[]{String.valueOf(System.currentTimeMillis())});
            boolean notified = false;

            for (DownloadEntry entry : stored) {
                PuffinDownloadRequest req = entry.request;
                long id = entry.id;

                // drop stored entries without a request
                if (req == null) {
                    database.deleteDownload(id);
                    continue;
                }

                // already running
                if (findDownload(id) != null) continue;

                // finished before the restart
                if (entry.state == 1) continue;

                // The notified flag limits foreground setup to once per command, and it happens
                // only if at least one row is actually resumed.
                if (!notified) {
                    Notification notification = NotificationFactory.buildForeground(this);
                    if (foregroundId == null) {
                        startForeground(NotificationIdHelper.getId(-10, "Download"), notification);
                        foregroundId = -10;
                    }
                    notified = true;
                }

                // Receivers get the stored request before any URL rewriting.
                Intent update = createEventIntent("willResumeInterrupted", entry);
                update.putExtra("request", req);
                sendBroadcast(update);

                req.webpageDownloadUri.toString();
                BrowserClient client = BrowserClient.sInstance;
                Uri resolved = null;

                Uri uri = req.webpageDownloadUri;

                // let the browser client map the page URI to a fresh download URI
                if (client != null) {
                    String ua = client.getUserAgent();
                    int id2 = client.getActiveTabId();
                    String s = client.urlResolver.rewrite(id2, ua, uri.toString());
                    // An empty rewrite result counts as no answer. The fallback is
                    // webpageDownloadUri, not the stored source uri.
                    resolved = s.isEmpty() ? null : Uri.parse(s);
                }

                if (resolved == null) {
                    resolved = uri;
                }

                // Copied into a new map so the resumed request does not share the stored request's
                // map.
                ArrayMap<String, String> headers = new ArrayMap<>(0);
                for (Map.Entry h : req.headers.entrySet()) {
                    headers.put((String) h.getKey(), (String) h.getValue());
                }

                // The resumed request always has incognito false and size -1, with the resolved
                // URI as its source; all other fields are carried over.
                PuffinDownloadRequest newReq = new PuffinDownloadRequest(
                        resolved, req.destinationUri, req.webpageDownloadUri,
                        req.mimeType, req.title, req.showNotification,
                        headers, false, req.tag, -1);

                DownloadEntry resumed = new DownloadEntry(id, newReq);
                // Byte counts, state and error message come from the stored row, so the new entry
                // starts with the saved progress.
                resumed.downloadedBytes = entry.downloadedBytes;
                resumed.totalBytes = entry.totalBytes;
                resumed.state = entry.state;
                resumed.errorMessage = entry.errorMessage;

                DownloadRunnable task = new DownloadRunnable(this, resumed, this);
                downloads.add(resumed);
                executor.execute(task);
            }
        }

        else if (action.equals("cancelResumableDownloadRequest")) {
            if (intent.hasExtra("tag")) {
                String tag = intent.getStringExtra("tag");
                // A null or empty tag is ignored.
                if (tag != null && !tag.isEmpty()) {
                    SQLiteDatabase db = database.getWritableDatabase();
                    // All rows are loaded, and the tag is matched against each stored request.
                    ArrayList<DownloadEntry> stored = DownloadDatabase.queryDownloads(db, null, null);

                    for (DownloadEntry entry : stored) {
                        PuffinDownloadRequest req = entry.request;
                        if (req != null && req.tag != null &&
                                req.tag.equals(tag)) {

                            // Only the first matching database row is deleted because of the
                            // break; an entry with that id stays in the in-memory list.
                            db.delete(
                                    "downloads",
                                    "_id = ?",
                                    new String[]{String.valueOf(entry.id)}
                            );
                            break;
                        }
                    }
                }
            }
        }

        // This runs after every action, e.g. deleting the last tracked entry stops the service,
        // while a paused entry keeps it running.
        if (downloads.size() == 0) {
            stopSelf();
        }
        return START_STICKY;
    }

    static {
        BASE_ID = 0;
        // Loads the native library named puffin when the class is first initialised.
        System.loadLibrary("puffin");
    }
}
