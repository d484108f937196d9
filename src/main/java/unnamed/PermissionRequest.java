package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;
import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

import java.io.File;

/**
 * The start of a download below API 29 (DownloadHandler), once the storage permission is answered:
 * picks a free file in the public Downloads folder (or the SD card for type 3), records it in
 * downloadmanager.db, stores the request for PuffinDownloadService and starts it, and tracks the
 * service id in the handler. The engine is told the download is handled directly either way.
 */
public final class PermissionRequest implements PermissionHelper.Listener {
    public final DownloadHandler handler;
    public final PuffinPage page;
    public final DownloadRequest request;
    public final PuffinTVActivity activity;

    public PermissionRequest(DownloadHandler handler, PuffinPage page, DownloadRequest request, PuffinTVActivity activity) {
        this.handler = handler;
        this.page = page;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        Context context = (Context) handler.owner;
        if (!granted) {
            Toast.makeText(activity, activity.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
            page.rdp(request.key, "direct");
            return;
        }
        String mimeType = request.mimeType == null ? "" : request.mimeType;
        String name = request.fileName == null ? "" : request.fileName;
        if (mimeType.isEmpty()) {
            String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1));
            mimeType = guessed == null ? "" : guessed;
        }
        Uri uri = Uri.parse(request.url);
        BrowserClient browserClient = BrowserClient.sInstance;
        if (browserClient != null) {
            String resolved = browserClient.urlResolver.resolve(request.referer, request.contentLocation, request.url);
            if (resolved != null && !resolved.isEmpty()) {
                uri = Uri.parse(resolved);
            }
        }
        DownloadRequest copy = new DownloadRequest(request);
        copy.fileName = name;
        File file = DownloadHandler.resolveDownloadFile(copy, mimeType);
        copy.fileName = file.getName();
        copy.mimeType = mimeType;
        String userAgent = page.nativeGetUserAgent();
        DownloadInfo record = DownloadRepositoryHolder.instance.insertDownload(copy, file.getPath(), 0L, System.currentTimeMillis(), userAgent, file.getName());
        if (record == null) {
            Toast.makeText(activity, activity.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
        } else {
            ArrayMap<String, String> headers = new ArrayMap<>(0);
            headers.put("Cookie", copy.cookie);
            headers.put("Referer", copy.referer);
            headers.put("User-Agent", userAgent);
            PuffinDownloadRequest serviceRequest = new PuffinDownloadRequest(uri, Uri.fromFile(file), Uri.parse(copy.url), mimeType,
                    file.getName(), true, headers, false, DownloadHandler.class.getSimpleName() + "#" + record.id, copy.contentLength);
            long requestId;
            try (DownloadStore store = new DownloadStore(context)) {
                requestId = store.enqueue(serviceRequest);
            }
            Toast.makeText(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_SHORT).show();
            ((DownloadUpdateListener) handler.listeners).onUpdate(new DownloadProgressEvent(String.valueOf(record.id), 0));
            ArrayMap downloads = (ArrayMap) handler.store;
            synchronized (downloads) {
                downloads.put(requestId, new DownloadEntry(false, record));
            }
        }
        page.rdp(request.key, "direct");
    }
}
