/*
 * Runs file downloads as an Android started service. Each start request either queues a new
 * download described by intent extras or, when nothing is running, resumes unfinished rows from
 * the downloads database. Every DownloadInfo is added to the shared tasks list and handed to a
 * four-thread pool as a DownloadTask. That task fetches the file through a per-server:port
 * DownloadProxy, or directly when the proxy gives no URL, writes the bytes to the target file,
 * records progress in the database, and posts notifications and DownloadMessage events. The tasks
 * list is guarded by its own monitor, and each task removes itself when it ends; the service stops
 * once the list is empty.
 */
package com.fenvoro.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.fenvoro.app.LemonActivity;
import com.fenvoro.lemonade.DownloadProxy;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DownloadDatabase;
import unnamed.DownloadInfo;
import unnamed.DownloadMessage;
import unnamed.DownloadNotificationChannel;
import unnamed.MessageDispatcher;
import unnamed.NotificationHelper;

/**
 * Accepts work only through onStartCommand; binding returns null.
 */
public class DownloadService extends Service {
    private static final String LOGTAG = DownloadService.class.getCanonicalName();
    /**
     * At most four downloads transfer at once; further tasks wait in the pool's queue, and
     * onDestroy interrupts the running ones through shutdownNow.
     */
    private ExecutorService           executor     = Executors.newFixedThreadPool(4);
    /**
     * Shared between the start path and every worker thread, so each access is made while holding
     * this list's monitor; an empty list is the signal to stop the service.
     */
    List<DownloadInfo>           tasks        = new ArrayList<>();
    private Handler                   mHandler;
    private NotificationManager       notificationManager;
    /**
     * One DownloadProxy per "server:port" key, shared by all tasks that use the same endpoint,
     * created lazily under this map's lock and shut down in onDestroy.
     */
    private HashMap<String, DownloadProxy> proxies      = new HashMap<>();

    static {
        // Loads the native "puffin" library once, when the class is initialised and before any
        // service instance exists.
        System.loadLibrary("puffin");
    }

    @Override
    public void onCreate() {
        // The Handler is bound to the thread that runs onCreate, so the delayed final
        // notifications posted by updateNotification run on that thread.
        mHandler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Holding the tasks lock makes the emptiness check and the adds atomic with respect to
        // tasks that remove themselves and call stopSelf.
        synchronized (tasks) {
            // A null intent reaches here when the system restarts the sticky service; it then
            // falls through to the resume-from-database path.
            if (intent != null) {
                Bundle extras = intent.getExtras();
                // A missing "addNew" extra reads as false, so such an intent is treated like a
                // restart.
                boolean addNew = extras.getBoolean("addNew");
                if (addNew) {
                    DownloadInfo task = new DownloadInfo();
                    task.id        = extras.getLong("id");
                    task.currentSize     = 0;
                    task.url       = extras.getString("url");
                    task.mimeType  = extras.getString("mimetype");
                    task.referrer  = extras.getString("referrer");
                    task.cookie    = extras.getString("cookie");
                    task.filename  = extras.getString("filename");
                    task.userAgent = extras.getString("uaString");
                    task.server    = extras.getString("server");
                    task.filePath  = extras.getString("filepath");
                    task.port      = extras.getInt("port");
                    task.incognitoMode = extras.getBoolean("incognitoMode");
                    // -2 matches no value updateNotification receives (0 to 100, or -1), so the
                    // first notification for this task is never skipped as a duplicate.
                    task.lastProgress     = -2;

                    tasks.add(task);
                    executor.execute(new DownloadTask(task));
                    new StringBuilder("onStartCommand filename=").append(task.filename).append(" id=").append(task.id).append(" url=").append(task.url);
                    return START_STICKY;
                }
            }
            // Rows are resumed only when no task is active, so a download already running in this
            // process is not started a second time. The query selects rows whose currentSize
            // differs from size, is not -1, and that are neither canceled nor cloud entries.
            if (tasks.isEmpty()) {
                //Start pending downloads
                //Select downloads which are not completed and not canceled.
                Cursor cursor = DownloadDatabase.getInstance(getApplicationContext()).getReadableDatabase().query(
                        "downloads",
                        DownloadDatabase.COLUMNS, "currentSize != size AND CURRENTSIZE != -1 AND CANCELED = 0 AND isCloud = 0"
                                , null, null, null, null);
                if (cursor.getCount() != 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        DownloadInfo task = new DownloadInfo();
                        // These column positions must match the order of DownloadDatabase.COLUMNS.
                        // The stored currentSize is kept, so run will send a Range request and
                        // continue from that byte.
                        task.id = cursor.getLong(0);
                        task.currentSize = cursor.getLong(6);
                        task.url    = cursor.getString(3);
                        task.mimeType = cursor.getString(12);
                        task.referrer = cursor.getString(13);
                        task.cookie   = cursor.getString(11);
                        task.filename = cursor.getString(1);
                        task.userAgent = cursor.getString(14);
                        task.filePath = cursor.getString(2);
                        task.server = cursor.getString(15);
                        task.port = cursor.getInt(16);
                        tasks.add(task);
                        executor.execute(new DownloadTask(task));
                        new StringBuilder("start pending downloads filename=").append(task.filename).append(" start=").append(task.currentSize).append(" id=").append(task.id);
                    }
                    cursor.close();
                } else {
                    cursor.close();
                    stopSelf();
                }
            }
            return START_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        // Proxies are shut down before the pool, and shutdownNow interrupts workers that are still
        // blocked in reads.
        for (DownloadProxy proxy : proxies.values()) proxy.nativeShutdown();
        proxies.clear();
        executor.shutdownNow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Wraps one DownloadInfo. Its notification builder is created once and reused for every
     * progress, completion or failure update of that download.
     */
    public final class DownloadTask implements Runnable {
        private DownloadInfo task;
        private NotificationHelper.Builder notificationBuilder;

        public DownloadTask(DownloadInfo task) {
            this.task = task;
            // On API 26 and above, a DownloadNotificationChannel is constructed with the manager
            // and the builder uses the "DownloadChannel" id; below 26, no channel id is passed.
            if (LemonUtilities.isApiLevelAtLeast(26)) {
                Context context = DownloadService.this.getApplicationContext();
                NotificationManager notificationManager = DownloadService.this.notificationManager;
                new DownloadNotificationChannel(notificationManager);
                notificationBuilder = new NotificationHelper.Builder(context, "DownloadChannel");
            } else {
                Context context = DownloadService.this.getApplicationContext();
                notificationBuilder = new NotificationHelper.Builder(context); }
        }

        /**
         * Gets a proxy, opens the connection (resuming when bytes already exist), resolves
         * metadata and the target file, streams the body while checking for cancellation, then
         * reports completion. Any exception is reported as FAILED. Unless canceled, the task
         * always removes itself from tasks at the end.
         */
        @Override
        public final void run() {
            InputStream       input = null;
            RandomAccessFile  output = null;
            long total;
            // Captured once at the start; used as the notification time for start and progress
            // updates and as the creation time for a new database row.
            long currentTime = System.currentTimeMillis();
            try {
                HttpURLConnection connection;
                DownloadProxy       proxy      = null;
                String requestUrl;
                // Proxies are looked up and created under the map's lock, so concurrent tasks for
                // the same server and port share one instance.
                String key       = task.server + ":" + task.port;
                synchronized (proxies) {
                    proxy = proxies.get(key);
                    if (proxy == null) {
                        proxy = new DownloadProxy(task.server, task.port);
                        proxies.put(key, proxy);
                    }
                }

                requestUrl = proxy.nativeBuildRequestToProxyWithUrl(task.url);

                // An empty string from the proxy means connect to the original URL with the
                // default proxy settings; otherwise the rewritten URL is opened with
                // Proxy.NO_PROXY so no system proxy sits in front of it.
                if (requestUrl.length() != 0) {
                    connection = (HttpURLConnection) new URL(requestUrl).openConnection(Proxy.NO_PROXY);
                } else {
                    requestUrl = task.url;
                    connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                }
                // Resume case: with currentSize 5000 the header is "bytes=5000-". With If-Range
                // the server answers 206 only if the entity still matches the stored ETag;
                // otherwise it answers 200 with the whole body.
                if (task.currentSize != 0) {
                    DownloadDatabase databaseHelper = DownloadDatabase.getInstance(DownloadService.this.getApplicationContext());
                    long id = task.id;
                    SQLiteDatabase database = databaseHelper.getReadableDatabase();
                    Cursor cursor = database.query("downloads", new String[]{"etag"}, "_id = " + id, null, null, null, null);
                    // Assumes the row for this id exists; the etag column may be null, in which
                    // case only Range is sent.
                    cursor.moveToFirst();
                    String etag = cursor.getString(cursor.getColumnIndex("etag"));
                    cursor.close();
                    if (etag != null)
                        connection.setRequestProperty("If-Range", etag);
                    connection.setRequestProperty("Range", "bytes=" + task.currentSize + "-");
                }
                connection.setRequestProperty("Cookie", task.cookie);
                connection.setRequestProperty("Referer", task.referrer);
                connection.setRequestProperty("User-Agent", task.userAgent);
                // getResponseCode sends the request, so every request header must be set before
                // this call.
                int responseCode = connection.getResponseCode();
                long size;
                File file;
                // A known id means the metadata already exists. The Content-Type without
                // parameters must equal the stored mimetype, ignoring case: "text/html;
                // charset=UTF-8" becomes "text/html". The expected size comes from the database,
                // not from the response.
                if (task.id != -1) {
                    if (connection.getContentType() != null && connection.getContentType().length() != 0 && !connection.getContentType().replaceFirst(";.*", "").trim().equalsIgnoreCase(task.mimeType)) {
                        throw new RuntimeException("getContentType=" + connection.getContentType() + " mimetype=" + task.mimeType + " mismatch!");
                    }
                    size = DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).getDownloadSize(task.id);
                } else {
                    // New download: fill an empty mimetype from the response Content-Type, cutting
                    // off any ";..." parameters.
                    if (task.mimeType.length() == 0) {
                        String contentType = connection.getContentType();
                        if (contentType != null) {
                            int index = contentType.indexOf(';');
                            if (index == -1) {
                                task.mimeType = contentType;
                            } else {
                                String contentTypeWithoutCharset = contentType.substring(0, index);
                                task.mimeType = contentTypeWithoutCharset;
                            }
                        } }
                    if (task.mimeType.length() == 0) {
                        // Falls back to the extension: "report.pdf" gives "pdf". With no dot,
                        // lastIndexOf returns -1, so the whole filename is used as the extension.
                        task.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(task.filename.substring(task.filename.lastIndexOf(".") + 1)); }
                    if (task.filename.length() == 0)
                        task.filename = URLUtil.guessFileName(task.url, null, task.mimeType);
                    // Prefers the public Downloads directory and falls back to the external
                    // storage root when that directory is not writable.
                    file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!file.canWrite()) {
                        file = Environment.getExternalStorageDirectory(); }
                    // The name is made unique within the chosen directory before the full path is
                    // built, so an existing file is not overwritten.
                    task.filename = LemonUtilities.uniqueFileName(file.getAbsolutePath(), task.filename);
                    task.filePath = file.getAbsolutePath() + "/" + task.filename;
                    String contentLengthStr = connection.getHeaderField("Content-Length");
                    // A missing Content-Length gives -1, which keeps the reported progress at 0
                    // until completion.
                    size = contentLengthStr == null ? -1 : Long.parseLong(contentLengthStr);
                    String eTag = connection.getHeaderField("ETag");
                    // Incognito downloads get no database row; the id comes from the clock
                    // instead. The per-chunk cancel query then finds no row and never cancels.
                    if (!task.incognitoMode) {
                        task.id = DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).insertDownload(task, size, currentTime, eTag);
                    } else {
                        task.id = System.currentTimeMillis();
                    }
                }
                File targetFile = new File(task.filePath);
                // Mode "rw" creates the file if it is absent.
                output = new RandomAccessFile(targetFile, "rw");
                if (targetFile.exists()) {
                    // 200 means a full body (Range ignored or If-Range failed), so the file is
                    // truncated and counting restarts at 0. 206 continues by seeking to
                    // currentSize. Any other code fails the task.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        task.currentSize = 0;
                        output.setLength(0);
                    } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        output.seek(task.currentSize);
                    } else {
                        output.close();
                        throw new RuntimeException("responseCode=" + responseCode);
                    }
                } else {
                    throw new RuntimeException("download file does not exits!");
                }
                total = task.currentSize;
                int progress  = 0;
                // Integer percent of the expected size: 2500 of 10000 bytes gives 25. An unknown
                // or zero size gives 0.
                if      (size >  0) { progress = (int) ((double) total / size * 100); }
                else { progress = 0; }
                updateNotification(currentTime, progress);
                DownloadMessage.Builder message = new DownloadMessage.Builder(DownloadDatabase.State.STARTED, task.id);
                message.progress = progress;
                MessageDispatcher.dispatch(message.build());
                input = connection.getInputStream();
    
                // Reads in 10 KiB chunks; each chunk is written at the current file position
                // before total is advanced.
                byte[] buffer = new byte[1024 * 10];
                int    len1;
    
                final long PROGRESS_SAVE_INTERVAL_MS = 1000;
    
                // Starting at 0 makes the first chunk always trigger a progress save.
                long timeMs = 0;
                while ((len1 = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len1);
                    total += len1;
                    boolean downloadCanceledResult;
                    int     downloadCanceled = 0;
                    {
                        long id = task.id;
                        SQLiteDatabase database = DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).getReadableDatabase();
                        Cursor cursor = database.query("downloads", new String[]{"canceled"}, "_id = " + id, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            if (cursor.getInt(cursor.getColumnIndex("canceled")) != 0) {
                                downloadCanceled = 1; }
                        }
    
                        downloadCanceledResult = downloadCanceled != 0;
                        cursor.close();
                    }
    
                    // Canceling deletes the row, the partial file and the notification, then
                    // removes the task under the lock. The return skips the common removal below,
                    // while finally still closes both streams.
                    if (downloadCanceledResult) {
                        output.close();
                        DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).deleteDownload((int) task.id);
                        File file2 = new File(task.filePath);
                        file2.delete();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancel((int) task.id);
    
                        synchronized (tasks) {
                            tasks.remove(task);
                            if (tasks.isEmpty()) stopSelf();
                        }
                        return;
                    }
                    // Progress is saved and broadcast at most once per second; updateNotification
                    // also skips a repeat of the same percentage.
                    if (System.currentTimeMillis() - timeMs >= PROGRESS_SAVE_INTERVAL_MS) {
                        timeMs = System.currentTimeMillis();
                        DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).updateCurrentSize(DownloadService.this.getApplicationContext(), task.id, total);
                        if      (size >  0) { progress = (int) ((double) total / size * 100); }
                        else { progress = 0;
                        }
                        updateNotification(currentTime, progress);
                        message = new DownloadMessage.Builder(DownloadDatabase.State.PROGRESS, task.id);
                        message.progress = progress;
                        MessageDispatcher.dispatch(message.build());
                    }
                    LemonUtilities.throttle();
                }
                // The final byte count is written even if the last periodic save was less than a
                // second ago.
                DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).updateCurrentSize(DownloadService.this.getApplicationContext(), task.id, total);
                new StringBuilder("download finished done=").append(total).append(" size=").append(size).append(" file length=").append(targetFile.length());
                // update file size for this download
                if (total != size) DownloadDatabase.getInstance(DownloadService.this.getApplicationContext()).updateSize(task.id, total);
                updateNotification(System.currentTimeMillis(), 100);
                message = new DownloadMessage.Builder(DownloadDatabase.State.COMPLETED, task.id);
                message.progress = 100;
                MessageDispatcher.dispatch(message.build());
                output.close();
            } catch (Exception e) {
                // Any exception, including the mimetype and response-code checks above, marks the
                // download FAILED, shows the failure notification (-1) and broadcasts the
                // exception message.
                Context context = DownloadService.this.getApplicationContext();
                DownloadDatabase.getInstance(context).updateState(context, task.id, DownloadDatabase.State.FAILED);
                updateNotification(System.currentTimeMillis(), -1);
                DownloadMessage.Builder message = new DownloadMessage.Builder(DownloadDatabase.State.FAILED, task.id);
                message.errorMessage = e.getMessage();
                MessageDispatcher.dispatch(message.build());
                e.printStackTrace();
            } finally {
                LemonUtilities.closeQuietly(input);
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached after success or failure; the last task to finish stops the service.
            synchronized (tasks) {
                tasks.remove(task);
                if (tasks.isEmpty()) DownloadService.this.stopSelf();
            }
        }

        /**
         * Progress 0 to 99 shows an ongoing bar, 100 shows a completion notification that opens
         * the file, and a negative value shows failure. Intermediate updates are posted at once;
         * final ones are posted after a delay.
         */
        private void updateNotification(long currentTime, int progress) {
            // Skip redundant updates (eg. multiple 100% updates)
            if (task.lastProgress == progress) return;
            task.lastProgress = progress;
            // The URL's host is shown as the text under the filename while the download is
            // running.
            String host = Uri.parse(task.url).getHost();
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_download);

            notificationBuilder.setWhen(currentTime);
            Context  context = DownloadService.this.getApplicationContext();
            // Default tap action opens LemonActivity with the "<package>.downloadActivity" extra;
            // it is kept for progress and failure notifications.
            Intent file  = new Intent(context, LemonActivity.class);
            file.putExtra(DownloadService.this.getPackageName() + ".downloadActivity",true);
            if (progress != 100 && progress >=0) {
                notificationBuilder.setFlag(2,true);

                notificationBuilder.setContentTitle(task.filename);
                notificationBuilder.setContentText(host);
                notificationBuilder.setProgress(100, progress);
            } else {
                // Final states remove the progress bar and clear the flag set for running
                // downloads.
                notificationBuilder.setProgress(0, 0);
                notificationBuilder.setFlag(2,false);
                notificationBuilder.finish();

                // Encode the special characters of the file name
                String filepath = "file://" + task.filePath;
                if (progress == 100) {
                    try {
                        // Only the filename is encoded: "my report.pdf" becomes "my+report.pdf"
                        // from URLEncoder, then "+" is turned back into a space. Other special
                        // characters stay percent-encoded.
                        filepath = filepath.substring(0, filepath.lastIndexOf('/') + 1) + URLEncoder.encode(task.filename, "UTF-8").replace("+", " ");
                    } catch (UnsupportedEncodingException ex) {
                        // Leave un-encoded path
                    }
                    // The MIME type is guessed from the encoded path's name, not taken from
                    // task.mimeType.
                    String mimeType = URLConnection.guessContentTypeFromName(filepath);
                    Uri    fileUri  = FileProvider.getUriForFile(DownloadService.this.getApplicationContext(),
                           DownloadService.this.getApplicationContext().getPackageName() + ".fileprovider"  ,
                           new File(task.filePath));                                                             // to receive a file URI via file provider
                    notificationBuilder.setContentTitle(task.filename).setContentText(DownloadService.this.getString(R.string.download_complete));
                    file = new Intent(Intent.ACTION_VIEW);
                    file.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!LemonUtilities.isApiLevelAtLeast(24)) {
                        file.setDataAndType(Uri.parse(filepath), mimeType);
                    } else {
                        file.setDataAndType(fileUri, mimeType);
                    }
                    // The grant flags let the receiving viewer open the content URI without
                    // holding storage permission itself.
                    file.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    notificationBuilder.setContentTitle(task.filename).setContentText(DownloadService.this.getString(R.string.download_unsuccessful));
                }
            }


            // Using the task id as request code gives each download its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces the earlier one with the latest intent.
            PendingIntent pIntent = PendingIntent.getActivity(DownloadService.this.getApplicationContext(), (int) task.id, file, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.contentIntent = pIntent;

            // Running downloads are posted immediately under the task id.
            if (progress != 100 && progress >=0) {
                DownloadService.this.notificationManager.notify((int)task.id, notificationBuilder.build());
                return;
            }
            // Final notifications are built now but posted 200 ms later through mHandler, using
            // the captured id and notification.
            final int notificationId = (int) task.id;
            final Notification notification = notificationBuilder.build();
            mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DownloadService.this.notificationManager.notify(notificationId, notification);
                }
            }, 200);
        }
    }
}
