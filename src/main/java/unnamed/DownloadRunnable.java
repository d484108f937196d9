package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.chromium.base.ThreadUtils;

/**
 * The transfer of one PuffinDownloadService request: fetches request.uri over HTTP(S) with the
 * request's headers and writes the body to request.destinationUri (a content:// entry or a file).
 * When the destination already holds bytes it asks for the rest with "Range: bytes=N-" and appends
 * on 206; a 200 answer starts the file over. Progress goes to the service about twice a second;
 * a pause (or delete) stops the loop after the current chunk and keeps what was written.
 */
public final class DownloadRunnable implements Runnable {
    public static final int PROGRESS_INTERVAL_MS = 500;

    public final Context context;
    public final DownloadEntry entry;
    public final PuffinDownloadService listener;

    public DownloadRunnable(Context context, DownloadEntry entry, PuffinDownloadService listener) {
        this.context = context;
        this.entry = entry;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (entry.paused) {
            return;
        }
        PuffinDownloadRequest request = entry.request;
        long downloaded = 0;
        long total = entry.totalBytes;
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            long offset = existingLength(request.destinationUri);
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && offset > 0 && offset == rangeTotal(connection.getHeaderField("Content-Range"), total)) {
                // The destination already holds the whole body.
                finish(offset, offset, true, null);
                return;
            }
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            long length = connection.getContentLengthLong();
            boolean append = code == 206 && offset > 0;
            if (append) {
                downloaded = offset;
                total = length >= 0 ? offset + length : rangeTotal(connection.getHeaderField("Content-Range"), -1);
            } else {
                total = length >= 0 ? length : (request.size > 0 ? request.size : -1);
            }
            entry.totalBytes = total;
            entry.downloadedBytes = downloaded;
            out = openOutput(request.destinationUri, append);
            in = connection.getInputStream();
            listener.onDownloadProgress(entry, downloaded, total);

            byte[] buffer = new byte[64 * 1024];
            long lastReport = SystemClock.uptimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                downloaded += n;
                entry.downloadedBytes = downloaded;
                if (entry.paused) {
                    out.flush();
                    // Saved without a notification: the pause or delete task owns it now.
                    listener.database.updateProgress(entry.id, downloaded, total, null);
                    return;
                }
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    listener.onDownloadProgress(entry, downloaded, total);
                }
            }
            out.flush();
            if (total < 0) {
                total = downloaded;
            }
            finish(downloaded, total, true, null);
        } catch (Throwable e) {
            finish(downloaded, total, false, e);
        } finally {
            LemonUtilities.closeQuietly(in);
            LemonUtilities.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports the end of the transfer, then drops the entry from the service's list on the UI
     * thread (where the service changes that list), stopping the service when nothing is left.
     */
    public void finish(long downloaded, long total, boolean complete, Throwable error) {
        entry.downloadedBytes = downloaded;
        entry.totalBytes = total;
        if (complete) {
            entry.state = 1;
            listener.onDownloadComplete(entry, downloaded, total, entry.request.destinationUri.toString());
        } else {
            entry.state = 3;
            entry.errorMessage = String.valueOf(error);
            listener.onDownloadFailed(entry, downloaded, total, error);
        }
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.downloads.remove(entry);
                if (listener.downloads.isEmpty()) {
                    listener.stopSelf();
                }
            }
        });
    }

    /**
     * Bytes already in the destination; the service's saved count when the size cannot be read.
     */
    public long existingLength(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r")) {
                if (fd != null && fd.getStatSize() >= 0) {
                    return fd.getStatSize();
                }
            } catch (Exception ignored) {
            }
            return entry.downloadedBytes;
        }
        File file = new File(uri.getPath());
        return file.exists() ? file.length() : 0;
    }

    public OutputStream openOutput(Uri uri, boolean append) throws IOException {
        if ("content".equals(uri.getScheme())) {
            OutputStream out = context.getContentResolver().openOutputStream(uri, append ? "wa" : "wt");
            if (out == null) {
                throw new IOException("Cannot open " + uri);
            }
            return out;
        }
        File file = new File(uri.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(file, append);
    }

    /**
     * The total after the slash of a Content-Range ("bytes 0-99/1000" gives 1000); fallback when
     * the header is absent or the total is unknown ("*").
     */
    public static long rangeTotal(String contentRange, long fallback) {
        if (contentRange == null) {
            return fallback;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return fallback;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
