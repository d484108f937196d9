/*
 * Combines several unrelated roles over one set of three untyped slots. The download role starts
 * network and data-URI downloads into the MediaStore Downloads collection, records them and sends
 * intents to PuffinDownloadService; progress callbacks are matched to records through the
 * request-id map. The task-graph role connects nodes with Link objects, keeps waiting nodes in the
 * third slot and moves them to the second once their prerequisites are met. Other methods provide
 * a Destination builder, a Payload encoder, reflective calls on an SSLSocket and a
 * JobInfoScheduler provider.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;
import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import javax.net.ssl.SSLSocket;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.firebase.encoders.EncodingException;

/**
 * Holds three untyped slots whose meaning depends on the method called. The download methods read
 * first as a Context, second as a DownloadUpdateListener and third as an ArrayMap keyed by request
 * id. The builder, encoder, reflection and task-queue methods read the same slots as other types,
 * so calling a method on slots filled for another role fails with a ClassCastException.
 */
public final class DownloadHandler2 implements DownloadTracker, DownloadStarter, InstanceProvider {
    public Object third;
    public Object second;
    public Object first;

    public DownloadHandler2(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The parameters come in the reverse slot order of the untyped constructor, but each one is
     * stored in the slot with the same name.
     */
    public DownloadHandler2(ProviderHandle third, BindingSource second, BindingTarget first) {
        this.third = third;
        this.second = second;
        this.first = first;
    }

    /**
     * Leaves all three slots null, so setters such as setBackendName must fill them before build
     * or any method that casts a slot is called.
     */
    public DownloadHandler2() {}

    /**
     * The link goes into the dependents of the second argument and the prerequisites of the first.
     * The first node then stays in the waiting list in processQueue until the link's status is 1,
     * which processQueue or markReady sets from the second node's side.
     */
    public static void link(TaskOwnerNode node, TaskOwnerNode dependent, TaskEvent event) {
        Link link = new Link(node, dependent, event);
        dependent.addDependent(link);
        node.addPrerequisite(link);
    }

    /**
     * Reads the first slot as a list of nodes and uses contains, which compares with equals, so
     * adding the same node twice leaves it in the list only once.
     */
    public void addItem(TaskOwnerNode node) {
        ArrayList items = (ArrayList) this.first;
        if (!items.contains(node)) {
            items.add(node);
        }
    }

    @Override
    public void enqueue(long id, PuffinDownloadRequest request) {
        // A request id that is already tracked is ignored, so calling this again for the same id
        // has no effect.
        if (((ArrayMap) third).containsKey(id)) {
            return;
        }
        String destination = request.destinationUri.toString();
        String[] columns = DownloadDatabase2.columns;
        // The persistent repository is searched first; the in-memory repository is tried only on a
        // miss. The flag records which repository matched and later selects the database that
        // onProgress writes to.
        DownloadInfo item = DownloadRepositoryHolder.instance.findDownload(destination, request.webpageDownloadUri);
        boolean isPuffin;
        if (item == null) {
            item = InMemoryRepositoryHolder.instance.findDownload(destination, request.webpageDownloadUri);
            isPuffin = true;
        } else {
            isPuffin = false;
        }
        // A matching record is bound to the request id under the map's lock, and the method
        // returns without starting any service.
        if (item != null) {
            DownloadEntry entry = new DownloadEntry(isPuffin, item);
            synchronized ((ArrayMap) third) {
                ((ArrayMap) third).put(id, entry);
                return;
            }
        }
        // When neither repository knows the destination, the service is asked with action
        // deleteDownloadRequest to remove this request id.
        Context context = (Context) this.first;
        try (SQLiteOpenHelper helper = new DownloadDatabase(context)) {
            request.webpageDownloadUri.toString();
            Intent intent = new Intent(context, PuffinDownloadService.class);
            intent.setAction("deleteDownloadRequest");
            intent.putExtra("id", id);
            context.startService(intent);
        }
    }

    @Override
    public void cancel(long id) {
        Context context = (Context) this.first;
        try (SQLiteOpenHelper helper = new DownloadDatabase(context)) {
            // Each map entry whose record id equals the given id has its request id sent for
            // deletion. The entries stay in the map; removeDownload is what drops them.
            synchronized ((ArrayMap) third) {
                for (Map.Entry entry : (Iterable<Map.Entry>) ((ArrayMap) third).entrySet()) {
                    if (((DownloadEntry) entry.getValue()).download.id == id) {
                        long requestId = (Long) entry.getKey();
                        Intent intent = new Intent(context, PuffinDownloadService.class);
                        intent.setAction("deleteDownloadRequest");
                        intent.putExtra("id", requestId);
                        context.startService(intent);
                    }
                }
            }
            // Rebuilds the same "DownloadHandler2#<record id>" tag that startDownload attaches to
            // the request, so the service can find the resumable request by tag.
            String tag = DownloadHandler2.class.getSimpleName() + "#" + id;
            Intent intent = new Intent(context, PuffinDownloadService.class);
            intent.setAction("cancelResumableDownloadRequest");
            intent.putExtra("tag", tag);
            context.startService(intent);
        }
    }

    @Override
    public void removeDownload(long id) {
        synchronized ((ArrayMap) third) {
            // The shared BrowserClient's URL resolver is reset only when the id is tracked and a
            // client exists. The remove that follows runs either way and does nothing for an
            // unknown id.
            if ((DownloadEntry) ((ArrayMap) third).get(id) != null) {
                BrowserClient browserClient = BrowserClient.sInstance;
                if (browserClient != null) {
                    browserClient.urlResolver.reset();
                }
            }
            ((ArrayMap) third).remove(Long.valueOf(id));
        }
    }

    @Override
    public void onProgress(int downloadStatus, long id, long downloadedBytes, long totalBytes) {
        ArrayMap downloadMap = (ArrayMap) this.third;
        // Updates for request ids not in the map are dropped with no database write or
        // notification.
        if (downloadMap.containsKey(id)) {
            DownloadStateMapper.validate(downloadStatus);
            // For example, 250 of 1000 bytes gives 25. A total of 0 or less, meaning the size is
            // unknown, reports 0 and avoids dividing by zero.
            int percent = totalBytes > 0L ? (int) ((double) downloadedBytes / totalBytes * 100.0) : 0;
            DownloadEntry entry = (DownloadEntry) downloadMap.get(id);
            boolean isPuffin = entry.fromFallback;
            DownloadDatabase2 downloadDatabase = DownloadDatabase2.getInstance(isPuffin);
            DownloadInfo cause = entry.download;
            // The record id, not the request id, is written to the database and sent to the
            // listener, so the UI always sees the id of the stored record.
            downloadDatabase.updateDownload(cause.id, downloadedBytes, totalBytes, downloadStatus, null);
            String itemId = String.valueOf(cause.id);
            DownloadProgressEvent update = new DownloadProgressEvent(itemId, percent);
            ((DownloadUpdateListener) second).onUpdate(update);
            Context context = (Context) this.first;
            // Status 2 is handled as completion and status 3 as failure, judging by the toasts.
            // After completion the method returns early so the failure check is skipped. Records
            // from the in-memory fallback get no CompletionNotifier.
            if (downloadStatus == 2) {
                if (!isPuffin) {
                    new CompletionNotifier(context, cause.path, cause.mimetype);
                }
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                return;
            }
            if (downloadStatus == 3) {
                Toast.makeText(context, context.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void startDownload(DownloadRequest downloadRequest, PuffinPage puffinPage, PuffinTVActivity puffinTVActivity) {
        Uri requestUri = Uri.parse(downloadRequest.url);
        requestUri.getScheme();
        // Any scheme other than "data" starts a network download through the service. A data URI
        // is decoded and written here, with no service involved.
        if (!requestUri.getScheme().equals("data")) {
            BrowserClient browserClient = BrowserClient.sInstance;
            Uri resolvedUri = null;
            if (browserClient != null) {
                UrlResolver urlResolver = browserClient.urlResolver;
                // A non-empty resolved URL replaces the request URL as the source; an empty result
                // keeps the original URL.
                String resolved = urlResolver.resolve(downloadRequest.referer, downloadRequest.contentLocation, downloadRequest.url);
                if (!resolved.isEmpty()) {
                    resolvedUri = Uri.parse(resolved);
                }
            }
            Uri uri = resolvedUri == null ? Uri.parse(downloadRequest.url) : resolvedUri;
            String mimeType = downloadRequest.mimeType;
            // An empty MIME type is looked up from the text after the last '.'. For example,
            // "clip.mp4" gives "mp4". A name with no dot gives index -1 + 1 = 0, so the whole name
            // is used as the extension.
            if (mimeType.isEmpty()) {
                MimeTypeMap singleton = MimeTypeMap.getSingleton();
                String name = downloadRequest.fileName;
                mimeType = singleton.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1));
            }
            String fileName = downloadRequest.fileName;
            // An empty file name is guessed from the URL and the MIME type found above.
            if (fileName.isEmpty()) {
                fileName = URLUtil.guessFileName(downloadRequest.url, null, mimeType);
            }
            // Request type 3 asks insertDownloadUri for a non-primary storage volume. A null
            // result means no entry could be created.
            Uri inDownloadUri = insertDownloadUri(downloadRequest.type == 3, fileName, mimeType, puffinTVActivity);
            if (inDownloadUri == null) {
                Toast.makeText(puffinTVActivity, puffinTVActivity.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
            } else {
                // The name is read back from the MediaStore, because insertDownloadUri may have
                // added a timestamp to make it unique.
                String fileName2 = getFileName(inDownloadUri);
                String userAgent = puffinPage.nativeGetUserAgent();
                // Only the copy is given the final name and MIME type; the caller's request object
                // is not changed.
                DownloadRequest copy = new DownloadRequest(downloadRequest);
                copy.fileName = fileName2;
                copy.mimeType = mimeType;
                long currentTimeMillis = System.currentTimeMillis();
                String[] columns = DownloadDatabase2.columns;
                // The record is stored before the transfer starts, with 0 downloaded bytes and the
                // current time, so it has an id for the tag and for progress events.
                DownloadInfo insertDownload = DownloadRepositoryHolder.instance.insertDownload(copy, inDownloadUri.toString(), 0L, currentTimeMillis, userAgent, fileName2);
                uri.toString();
                PuffinDownloadRequest puffinDownloadRequest = null;
                // Any exception while building the request leaves it null, and the user sees the
                // unsuccessful toast instead.
                try {
                    Uri pageUri = Uri.parse(copy.url);
                    ArrayMap headers = new ArrayMap(0);
                    String requestMimeType = copy.mimeType;
                    long itemId = insertDownload.id;
                    String tag = DownloadHandler2.class.getSimpleName() + "#" + itemId;
                    long size = copy.contentLength;
                    // Cookie, Referer and User-Agent are the only headers sent. The User-Agent
                    // comes from the page, so it matches the browser's own requests.
                    headers.put("Cookie", copy.cookie);
                    headers.put("Referer", copy.referer);
                    headers.put("User-Agent", userAgent);
                    puffinDownloadRequest = new PuffinDownloadRequest(uri, inDownloadUri, pageUri, requestMimeType, fileName2, true, headers, false, tag, size);
                } catch (Exception ignored) {
                }
                if (puffinDownloadRequest == null) {
                    Toast.makeText(puffinTVActivity, puffinTVActivity.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(puffinTVActivity, puffinTVActivity.getString(R.string.start_downloading), Toast.LENGTH_SHORT).show();
                    long requestId;
                    // The id returned by the store becomes the map key that onProgress and enqueue
                    // look up. Any failure is rethrown unchecked through sneakyThrow.
                    try (DownloadStore store = new DownloadStore((Context) this.first)) {
                        requestId = store.enqueue(puffinDownloadRequest);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                    ((DownloadUpdateListener) this.second).onUpdate(new DownloadProgressEvent(String.valueOf(insertDownload.id), 0));
                    synchronized ((ArrayMap) this.third) {
                        ((ArrayMap) this.third).put(requestId, new DownloadEntry(false, insertDownload));
                    }
                }
            }
        } else {
            // The scheme-specific part is split at the first comma into a header and a payload.
            // For example, "data:text/plain;base64,<payload>" gives the header
            // "text/plain;base64". Input with no comma does nothing except the final rdp call.
            String[] split = requestUri.getEncodedSchemeSpecificPart().split(",", 2);
            if (split.length == 2) {
                String header = split[0];
                String payload = split[1];
                String[] split2 = header.split(";", 2);
                byte[] bytes;
                // The payload is decoded only when the text after the header's first ';' is
                // "base64" in any case. Otherwise the encoded text's bytes are used as they are.
                // Invalid base64 leaves bytes null, which skips the insert and shows a failure.
                if (split2.length == 2 && split2[1].toLowerCase().equals("base64")) {
                    try {
                        bytes = Base64.decode(payload, 0);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        bytes = null;
                    }
                } else {
                    bytes = payload.getBytes();
                }
                int length = bytes == null ? 0 : bytes.length;
                String fileName7 = downloadRequest.fileName;
                if (fileName7.isEmpty()) {
                    // An empty file name falls back to "unknown"; the MIME type is passed on as
                    // given, even if empty.
                    fileName7 = "unknown";
                }
                Uri inDownloadUri2 = bytes == null ? null : insertDownloadUri(downloadRequest.type == 3, fileName7, downloadRequest.mimeType, puffinTVActivity);
                Context context2 = (Context) this.first;
                if (inDownloadUri2 == null) {
                    Toast.makeText(context2, context2.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
                } else {
                    String fileName8 = getFileName(inDownloadUri2);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    OutputStream outputStream = null;
                    try {
                        // The bytes are written straight to the new MediaStore entry. If writing
                        // fails, the method shows a toast, calls rdp itself and returns before any
                        // record is stored. The stream is closed quietly in both cases.
                        outputStream = context2.getContentResolver().openOutputStream(inDownloadUri2);
                        outputStream.write(bytes);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Toast.makeText(context2, context2.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT).show();
                        puffinPage.rdp(downloadRequest.key, "direct");
                        return;
                    } finally {
                        LemonUtilities.closeQuietly(outputStream);
                    }
                    String[] columns = DownloadDatabase2.columns;
                    DownloadDatabase2 instance = DownloadRepositoryHolder.instance;
                    String uri3 = inDownloadUri2.toString();
                    long size = length;
                    // The record is stored with its full size and at once marked as status 2,
                    // since the whole file already exists.
                    DownloadInfo insertDownload2 = instance.insertDownload(downloadRequest, uri3, size, currentTimeMillis2, "", fileName8);
                    instance.updateDownload(insertDownload2.id, size, null, 2, null);
                    new CompletionNotifier(context2, inDownloadUri2.toString(), downloadRequest.mimeType);
                    ((DownloadUpdateListener) this.second).onUpdate(new DownloadProgressEvent(String.valueOf(insertDownload2.id), 0));
                    // The notification id is the millisecond timestamp cut down to an int, so two
                    // data downloads in the same millisecond share one id.
                    NotificationFactory.showDownloadNotification((Context) this.first, (int) currentTimeMillis2, 1, null, null, inDownloadUri2, false, currentTimeMillis2, fileName8);
                    Toast.makeText(context2, context2.getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Every path that reaches this line reports the request key with "direct". Only the
        // data-URI write failure reports it earlier and returns.
        puffinPage.rdp(downloadRequest.key, "direct");
    }

    @Override
    public Object get() {
        Context context = (Context) ((WrapperAdapter) this.first).target;
        EventStore database = (EventStore) ((Provider) second).get();
        SchedulerConfig config = (SchedulerConfig) ((Provider) third).get();
        return new JobInfoScheduler(context, database, config);
    }

    /**
     * Collects the name of each required property that is missing. If both are unset, the message
     * is "Missing required properties: backendName priority". The byte array in the second slot is
     * optional and may be null.
     */
    public Destination build() {
        String str;
        if ((String) first == null) {
            str = " backendName";
        } else {
            str = "";
        }
        if ((Priority) third == null) {
            str = str.concat(" priority");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        return new Destination((String) first, (byte[]) second, (Priority) third);
    }

    public void encode(Payload payload, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        Object defaultValue = ObjectWriter.defaultValue;
        HashMap valueEncoders = (HashMap) this.second;
        HashMap objectEncoders = (HashMap) this.first;
        ObjectEncoder fallbackEncoder = (ObjectEncoder) this.third;
        ObjectWriter writer = new ObjectWriter(byteArrayOutputStream, objectEncoders, valueEncoders, fallbackEncoder);
        // The Payload encoder must be in the object-encoder map in the first slot. If it is
        // absent, EncodingException is thrown before anything is written. The writer gets both
        // maps and the fallback so it can encode nested values.
        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(Payload.class);
        if (objectEncoder == null) {
            throw new EncodingException("No encoder for " + String.valueOf(Payload.class));
        }
        objectEncoder.encode(payload, writer);
    }

    public void markReady(TaskEvent event) {
        for (int i = 0; i < ((ArrayList) this.second).size(); i++) {
            TaskOwnerNode node = (TaskOwnerNode) ((ArrayList) this.second).get(i);
            ArrayList dependents = node.dependents;
            if (dependents != null) {
                boolean concurrent = node.concurrent;
                // A concurrent node may mark every unmarked link whose key is the event. A
                // non-concurrent node does so only while pending is 0 or less, and it stops after
                // its first match. Each link marked adds one to pending.
                if (concurrent || node.pending <= 0) {
                    for (Link link : (ArrayList<Link>) dependents) {
                        if (link.status != 1 && link.key == event) {
                            link.status = 1;
                            node.pending++;
                            if (!concurrent) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Newly marked links may unblock waiting nodes, so the waiting list is checked again at
        // once.
        processQueue();
    }

    public String getFileName(Uri uri) {
        ContentResolver contentResolver = ((Context) first).getContentResolver();
        String fileName = "";
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            // Reads the "_data" column and keeps only the last path part. For example,
            // ".../Download/report.pdf" gives "report.pdf". No row gives "", and any exception,
            // including a missing column, also returns "".
            cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                fileName = new File(cursor.getString(columnIndex)).getName();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    // Returns the public method named by the second field with the parameter types of the third,
    // or null when it is missing, not public or its return type does not match the first field.
    public Method findMethod(Class targetClass) {
        String methodName = (String) this.second;
        Class[] parameterTypes = (Class[]) this.third;
        Method method;
        try {
            method = targetClass.getMethod(methodName, parameterTypes);
            // Bit 1 is Modifier.PUBLIC; a method without it is handled as if it were not found.
            if ((method.getModifiers() & 1) == 0) {
                method = null;
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method != null) {
            Class returnType = (Class) this.first;
            // A null first slot accepts any return type. Otherwise the declared return type must
            // be assignable to it.
            if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                return null;
            }
        }
        return method;
    }

    public Uri insertDownloadUri(boolean external, String fileName, String mimeType, PuffinTVActivity activity) {
        Context context = (Context) this.first;
        Set<String> externalVolumeNames = MediaStore.getExternalVolumeNames(context);
        // An empty set of external volumes ends at the final return null, with no dialog.
        if (externalVolumeNames.size() != 0) {
            String volumeName = "external_primary";
            if (external) {
                // A secondary-volume request needs at least two volumes: the primary one plus one
                // more. With only one, the no_sd_card alert is shown and null is returned.
                if (externalVolumeNames.size() <= 1) {
                    String message = context.getString(R.string.cannot_start_downloading) + " " + fileName;
                    new AlertBuilder(activity).setTitle(context.getString(R.string.no_sd_card)).setMessage(message)
                            .setPositiveButton(R.string.alert_dialog_ok, null).show();
                    return null;
                }
                // takes the first volume other than the primary one
                for (String name : externalVolumeNames) {
                    if (!name.equals("external_primary")) {
                        volumeName = name;
                        break;
                    }
                }
            }
            // The entry is created in the Downloads collection of the chosen volume. If no
            // secondary volume was asked for, that is "external_primary".
            Uri contentUri = MediaStore.Downloads.getContentUri(volumeName);
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("title", fileName);
            values.put("_display_name", fileName);
            values.put("mime_type", mimeType);
            Uri uri = null;
            try {
                uri = contentResolver.insert(contentUri, values);
            } catch (Exception e) {
            }
            // If the first insert fails, it is retried once with a timestamp added before the
            // extension: "clip.mp4" becomes "clip - <yyyy-MM-dd'T'HHmmss.SSS>.mp4". Code 46 is
            // '.', and a name without a dot gets the timestamp at its end.
            if (uri == null) {
                String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss.SSS").format(Calendar.getInstance().getTime());
                int lastIndexOf = fileName.lastIndexOf(46);
                if (lastIndexOf == -1) {
                    lastIndexOf = fileName.length();
                }
                String uniqueName = fileName.substring(0, lastIndexOf) + " - " + timestamp + fileName.substring(lastIndexOf);
                // Clearing the values means the retry sends only the title and display name,
                // without the MIME type.
                values.clear();
                values.put("title", uniqueName);
                values.put("_display_name", uniqueName);
                try {
                    uri = contentResolver.insert(contentUri, values);
                } catch (Exception e) {
                }
            }
            if (uri != null) {
                try {
                    // An output stream is opened and closed once on the new entry. An IOException
                    // there is ignored, and the URI is still returned.
                    contentResolver.openOutputStream(uri).close();
                } catch (IOException e) {
                }
                return uri;
            }
        }
        return null;
    }

    public Object invokeRequired(SSLSocket socket, Object... args) {
        Method method = findMethod(socket.getClass());
        if (method == null) {
            // A method that cannot be found is a hard failure here, unlike invokeOptional, and the
            // message names both the method and the socket.
            throw new AssertionError("Method " + (String) second + " not supported for object " + socket);
        }
        try {
            return method.invoke(socket, args);
        } catch (IllegalAccessException e) {
            AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
            error.initCause(e);
            throw error;
        } catch (InvocationTargetException e) {
            // The InvocationTargetException itself is thrown unchecked, with the target's
            // exception as its cause; it is not unwrapped.
            throw sneakyThrow(e);
        }
    }

    public void invokeOptional(SSLSocket socket, Object... args) {
        try {
            // A missing method or a failed access is silently skipped. A RuntimeException thrown
            // by the invoked method is rethrown as it is, and a checked one is wrapped in an
            // AssertionError.
            Method method = findMethod(socket.getClass());
            if (method != null) {
                try {
                    method.invoke(socket, args);
                } catch (IllegalAccessException e) {
                }
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(targetException);
            throw error;
        }
    }

    public void processQueue() {
        boolean changed;
        do {
            // The waiting list is the third slot. Nodes that become ready move to the second slot,
            // which markReady walks later.
            ArrayList waiting = (ArrayList) this.third;
            changed = false;
            // Walking backwards means removing index i does not shift the entries still to be
            // visited.
            for (int i = waiting.size() - 1; i >= 0; i--) {
                TaskOwnerNode node = (TaskOwnerNode) waiting.get(i);
                if (node.state == 1) {
                    continue;
                }
                ArrayList prerequisites = node.prerequisites;
                if (prerequisites != null) {
                    boolean ready;
                    // A requireAll node needs every prerequisite link marked, and an empty list
                    // counts as ready. Otherwise one marked link is enough, and an empty list is
                    // never ready. A null list is ready at once.
                    if (node.requireAll) {
                        ready = true;
                        for (Object prerequisite : prerequisites) {
                            if (((Link) prerequisite).status != 1) {
                                ready = false;
                                break;
                            }
                        }
                    } else {
                        ready = false;
                        for (Object prerequisite : prerequisites) {
                            if (((Link) prerequisite).status == 1) {
                                ready = true;
                                break;
                            }
                        }
                    }
                    if (!ready) {
                        continue;
                    }
                }
                node.state = 1;
                node.onReady();
                ArrayList dependents = node.dependents;
                if (dependents != null) {
                    for (Link link : (ArrayList<Link>) dependents) {
                        // Only links with no key and no owner are marked when the node becomes
                        // ready; keyed links wait for markReady. A non-concurrent node marks only
                        // the first such link.
                        if (link.key == null && link.owner == null) {
                            node.pending++;
                            link.status = 1;
                            if (!node.concurrent) {
                                break;
                            }
                        }
                    }
                }
                waiting.remove(i);
                ((ArrayList) this.second).add(node);
                // Another pass runs after any move, because links marked in this pass can unblock
                // nodes that were already checked. The loop ends after a pass that moves nothing.
                changed = true;
            }
        } while (changed);
    }

    /**
     * Rejecting null here means build reports backendName as missing only when this setter was
     * never called.
     */
    public void setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.first = backendName;
    }

    /**
     * Gives the GradientDrawable in the third slot a copy of the colors, then sets that drawable
     * as the background of the View in the first slot.
     */
    public void setColors2(int[] iArr) {
        int[] iArr2 = (int[]) iArr.clone();
        ((GradientDrawable) this.third).setColors(iArr2);
        GradientDrawable drawable = (GradientDrawable) this.third;
        ((View) first).setBackground(drawable);
    }

    /**
     * The unchecked cast lets any Throwable be thrown without a throws clause. The method never
     * returns, and its RuntimeException return type lets callers write "throw sneakyThrow(x)" so
     * the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
