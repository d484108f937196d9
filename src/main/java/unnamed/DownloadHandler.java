/*
 * Serves several unrelated roles, each set up by a different constructor, with the untyped fields
 * owner, listeners and store holding different objects per role. One role tracks downloads in an
 * ArrayMap from service request ids to DownloadEntry records and talks to PuffinDownloadService
 * through intents. The others read image headers by running a parser list over a rewindable file
 * descriptor, wrap an object pool, run startup initializers keyed by class, and assemble a
 * CompositeService from three providers. Each method casts the fields to its own types, so it
 * works only on an instance built by the matching constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.util.Pools;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.startup.StartupException;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;
import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

public final class DownloadHandler implements DownloadTracker, DownloadStarter, ImageTypeParser, ObjectFactory, ActivityResultListener {

    public static volatile DownloadHandler instance;
    public static final Object LOCK = new Object();

    /**
     * Depending on the constructor: a DownloadUpdateListener, an ArrayList of ImageParser, a
     * Releaser, a map of created initializer results, a listener list or an Uploader Provider.
     */
    public final Object listeners;
    /**
     * Depending on the constructor: the request-id map, a ParcelFileDescriptorRewinder, a
     * Pools.Pool, a HashSet of found initializer classes, a HashMap or a Provider.
     */
    public final Object store;
    /**
     * Depending on the constructor: a Context, a BufferPool, a PermissionResultListener, an
     * InitializerTask or a Provider.
     */
    public final Object owner;

    /**
     * Takes the three roles directly: obj becomes owner, obj2 listeners and obj3 store. get()
     * needs all three to be javax.inject Providers.
     */
    public DownloadHandler(Object obj, Object obj2, Object obj3) {
        this.owner = obj;
        this.listeners = obj2;
        this.store = obj3;
    }

    /**
     * Picks a directory and a file name not yet present. Type 3 requests try the second external
     * files dir (API 23+, when more than one exists); all other requests, and type 3 without such
     * a dir, use the public Downloads directory. An empty request name is replaced by
     * URLUtil.guessFileName from the url, with str as the mime type.
     */
    public static File resolveDownloadFile(DownloadRequest id, String str) {
        String dirPath = null;
        // Path for save to SD card (if exists)
        if (id.type == 3) {
            File[] dirs;
            if (LemonUtilities.isSdkAtLeast(23) && (dirs = LemonUtilities.context.getExternalFilesDirs(null)).length > 1) {
                // dirs[0] - internal storage
                // dirs[1] - external storage
                File dir = dirs[1];
                if (dir != null) {
                    dirPath = dir.getAbsolutePath();
                }
            }

            if (dirPath == null) {
                LemonUtilities.getConfig().getClass();

                dirPath = null;
            }
        }

        // Default path
        if (dirPath == null) {
            dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }

        // Generate unique filename
        String name = id.fileName.isEmpty() ? URLUtil.guessFileName(id.url, null, str) : id.fileName;
        ArrayList proxySettingsCache = LemonUtilities.proxySettingsCache;
        int idx = 1;
        File file = new File(dirPath, name);
        // The counter goes before the last dot, or at the end when there is none.
        int index = name.lastIndexOf('.');
        if (index == -1) {
            index = name.length();
        }
        String candidate = name;
        // If report.pdf exists, the loop tries report (1).pdf, report (2).pdf and so on; data
        // becomes data (1), and .bashrc, whose dot is at index 0, becomes " (1).bashrc".
        while (file.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append(name, 0, index);
            sb.append(" (");
            sb.append(idx);
            sb.append(")");
            sb.append(name.substring(index));

            candidate = sb.toString();
            file = new File(dirPath, candidate);
            idx++;
        }

        // File not exists yet - return it
        return new File(dirPath, candidate);
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        FileDescriptor fd = ((ParcelFileDescriptorRewinder) this.store).rewindAndGet().getFileDescriptor();
        if (Build.VERSION.SDK_INT != 34 || !BitmapConfigs.isSupported(options) || !BitmapConfigs.shouldUseHardware(this)) {
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        }

        Bitmap bitmap = null;
        Checks.checkState("", options.inPreferredConfig == Bitmap.Config.HARDWARE);
        // Changes the caller's options only for this decode; the finally block sets HARDWARE back,
        // even when decoding throws.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (bitmap != null) {
                Bitmap hardwareBitmap = BitmapConfigs.toHardwareBitmap(bitmap);
                // Only the software copy is recycled; the hardware copy is returned.
                bitmap.recycle();
                return hardwareBitmap;
            }

            return null;
        } catch (Throwable e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            throw e;
        } finally {
            options.inPreferredConfig = Bitmap.Config.HARDWARE;
        }
    }

    @Override
    public void enqueue(long id, PuffinDownloadRequest request) {
        if (((ArrayMap) this.store).containsKey(id)) {
            return;
        }

        // Look up the download record, first in the primary store, then in the fallback one
        String filePath = request.destinationUri.getPath();
        String[] columns = DownloadDatabase2.columns;
        boolean fallback = false;
        // Looked up by destination path and page download uri. A record found only in the
        // in-memory repository is flagged as fallback, so later updates go to the matching
        // DownloadDatabase2 instance.
        DownloadInfo downloadInfo = DownloadRepositoryHolder.instance.findDownload(filePath, request.webpageDownloadUri);
        if (downloadInfo == null) {
            downloadInfo = InMemoryRepositoryHolder.instance.findDownload(filePath, request.webpageDownloadUri);
            fallback = true;
        }

        // Found
        if (downloadInfo != null) {
            // The map is also iterated under this lock in cancel, so writes take the same
            // lock.
            DownloadEntry downloadEntry = new DownloadEntry(fallback, downloadInfo);
            ArrayMap entryMap = (ArrayMap) this.store;
            synchronized (entryMap) {
                ((ArrayMap) this.store).put(id, downloadEntry);
            }
            return;
        }

        // Not found - delete the request
        Context context = (Context) this.owner;
        try (DownloadDatabase db = new DownloadDatabase(context)) {
            request.webpageDownloadUri.toString();

            Intent intent = new Intent(context, PuffinDownloadService.class);
            intent.setAction("deleteDownloadRequest");
            intent.putExtra("id", id);
            context.startService(intent);
        }
    }

    @Override
    public void cancel(long j) {
        Context context = (Context) this.owner;
        try (DownloadDatabase downloadDatabase = new DownloadDatabase(context)) {
            synchronized ((ArrayMap) this.store) {
                // Several request ids can point at one record, so the loop goes on past the first
                // match.
                for (Map.Entry entry : (Iterable<Map.Entry>) ((ArrayMap) this.store).entrySet()) {
                    DownloadInfo downloadInfo = ((DownloadEntry) entry.getValue()).download;
                    if (downloadInfo.id == j) {
                        long requestId = (Long) entry.getKey();

                        Intent intent = new Intent(context, PuffinDownloadService.class);
                        intent.setAction("deleteDownloadRequest");
                        intent.putExtra("id", requestId);
                        context.startService(intent);
                    }
                }
            }
            String str = DownloadHandler.class.getSimpleName() + "#" + j;

            Intent intent2 = new Intent(context, PuffinDownloadService.class);
            intent2.setAction("cancelResumableDownloadRequest");
            intent2.putExtra("tag", str);
            context.startService(intent2);
        }
    }

    @Override
    public void removeDownload(long j) {
        ArrayMap downloadMap = (ArrayMap) this.store;
        synchronized (downloadMap) {
            if (((DownloadEntry) downloadMap.get(j)) != null) {
                BrowserClient browserClient = BrowserClient.sInstance;
                if (browserClient != null) {
                    browserClient.urlResolver.reset();
                }
            }
            downloadMap.remove(Long.valueOf(j));
        }
    }

    @Override
    public void onProgress(int state, long id, long downloadedBytes, long totalBytes) {
        ArrayMap map = (ArrayMap) this.store;

        // Only downloads tracked here
        if (map.containsKey(id)) {
            DownloadStateMapper.validate(state);
            // The percentage is cut to a whole number: 512 of 2048 bytes gives 25. A total of 0 or
            // less gives 0 rather than a division by zero.
            int downloadProgress = totalBytes <= 0 ? 0 : (int) ((downloadedBytes / ((double) totalBytes)) * 100.0d);
            DownloadEntry downloadEntry = (DownloadEntry) map.get(id);
            boolean isFallback = downloadEntry.fromFallback;
            long downloadId = downloadEntry.download.id;
            DownloadDatabase2 downloadDb = DownloadDatabase2.getInstance(downloadEntry.fromFallback);
            downloadDb.updateDownload(downloadId, downloadedBytes, totalBytes, state, null);
            String dlId = String.valueOf(downloadEntry.download.id);
            DownloadUpdateListener broadcaster = (DownloadUpdateListener) this.listeners;
            broadcaster.onUpdate(new DownloadProgressEvent(dlId, downloadProgress));
            String filePath = downloadEntry.download.path;
            String mimeType = downloadEntry.download.mimetype;
            Context context = (Context) this.owner;
            if(state == 2) {
                // Only records from the main repository get a CompletionNotifier; fallback records
                // get just the toast.
                if (!isFallback) {
                    new CompletionNotifier(context, filePath, mimeType);
                }

                Toast toast = Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT);
                toast.show();
            } else if(state == 3) {
                Toast toast2 = Toast.makeText(context, context.getString(R.string.download_unsuccessful), Toast.LENGTH_SHORT);
                toast2.show();
            }
        }
    }

    @Override
    public boolean hasAlpha() throws IOException {
        ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.store;
        BufferPool bufferPool = (BufferPool) this.owner;
        Object parsersObj = listeners;
        ArrayList parsers = (ArrayList) parsersObj;
        int size = parsers.size();

        for (int i = 0; i < size; i++) {
            ImageParser parser = (ImageParser) parsers.get(i);
            StreamWrapper streamWrapper = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                streamWrapper = new StreamWrapper(fileInputStream, bufferPool);
                boolean hasAlpha = parser.hasAlpha(streamWrapper, bufferPool);
                if (hasAlpha) {
                    return true;
                }
            } finally {
                // Releases the wrapper's buffers and rewinds again, so the next parser or caller
                // starts at offset 0 even if this parser threw.
                if (streamWrapper != null) {
                    streamWrapper.release();
                }
                rewinder.rewindAndGet();
            }
        }

        return false;
    }

    @Override
    public void startDownload(DownloadRequest downloadRequest, PuffinPage puffinPage, PuffinTVActivity activity) {
        PermissionRequest request = new PermissionRequest(this, puffinPage, downloadRequest, activity);
        PermissionHelper.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, request);
    }

    @Override
    public Object get() {
        Clock option = new WallTimeClock();
        Clock option2 = new UptimeClock();
        Scheduler config = (Scheduler) ((Provider) this.owner).get();
        Uploader serviceStore = (Uploader) ((Provider) this.listeners).get();
        DownloadComponents scheduler = (DownloadComponents) ((Provider) this.store).get();
        return new CompositeService(option, option2, config, serviceStore, scheduler);
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.store;
        BufferPool bufferPool = (BufferPool) this.owner;
        Object parsersObj = listeners;
        ArrayList parsers = (ArrayList) parsersObj;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageParser parser = (ImageParser) parsers.get(i);
            StreamWrapper streamWrapper = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                streamWrapper = new StreamWrapper(fileInputStream, bufferPool);
                ImageHeaderParser.ImageType type = parser.getType(streamWrapper);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                if (streamWrapper != null) {
                    streamWrapper.release();
                }
                rewinder.rewindAndGet();
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @Override
    public void release() {

    }

    @Override
    public int getOrientation() throws IOException {
        ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.store;
        BufferPool bufferPool = (BufferPool) this.owner;
        Object parsersObj = listeners;
        ArrayList parsers = (ArrayList) parsersObj;
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            StreamWrapper streamWrapper = null;
            ImageParser parser = (ImageParser) parsers.get(i);
            try {
                FileInputStream fileInputStream = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                streamWrapper = new StreamWrapper(fileInputStream, bufferPool);
                int orientation = parser.getOrientation(streamWrapper, bufferPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                if (streamWrapper != null) {
                    streamWrapper.release();
                }
                rewinder.rewindAndGet();
            }
        }

        return -1;
    }

    /**
     * Takes an object from the pool, or makes one with the factory in owner when the pool is
     * empty, and logs that at VERBOSE. A ComponentFactory has its ReleaseGuard marked in use;
     * releaseObject sets it back.
     */
    public Object acquire() {
        Object result = ((Pools.Pool) this.store).acquire();
        if (result == null) {
            PermissionResultListener factory = (PermissionResultListener) this.owner;
            result = factory.create();
            if (Log.isLoggable("FactoryPools", 2)) {
                StringBuilder sb = new StringBuilder("Created new ");
                sb.append(result.getClass());
                Log.v("FactoryPools", sb.toString());
            }
        }

        if (result instanceof ComponentFactory) {
            ComponentFactory downloadComponent = (ComponentFactory) result;

            ReleaseGuard component = downloadComponent.create();
            // Mark as taken out of the pool
            component.released = false;
        }

        return result;
    }

    /**
     * Reads manifest meta-data: each key whose value equals the androidx_startup string is loaded
     * as a class. Classes that are a ProfileInstallerInitializer are collected, others are
     * skipped, and then each collected class is initialized. A null bundle does nothing.
     */
    public void initializeComponents(Bundle bundle) {
        Context context = (Context) this.owner;
        String name = context.getString(R.string.androidx_startup);

        // Meta data exists
        if (bundle != null) {
            try {
                // Shared by all top-level initializations, so a cycle through any of them is
                // caught.
                HashSet dependencyChain = new HashSet();
                Iterator keyIterator = bundle.keySet().iterator();
                HashSet providers = (HashSet) this.store;

                while (true) {
                    if (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String metaValue = bundle.getString(key, null);
                        if (name.equals(metaValue)) {
                            // The key itself is the class name. A missing class is rethrown as
                            // StartupException.
                            Class<?> provider = Class.forName(key);
                            if (ProfileInstallerInitializer.class.isAssignableFrom(provider)) {
                                providers.add(provider);
                            }
                        }
                    } else {
                        Iterator result = providers.iterator();

                        while (result.hasNext()) {
                            Class e = (Class) result.next();
                            initializeComponent(e, dependencyChain);
                        }

                        return;
                    }
                }

            } catch (ClassNotFoundException ex) {
                throw new StartupException(ex);
            }
        }
    }

    /**
     * Initializes clazz at most once and caches its create result in the listeners map; a cached
     * class is not built again. dependencyChain holds the classes still being set up, so seeing
     * one again throws IllegalStateException for a cycle. A failure in construction or create is
     * wrapped in StartupException.
     */
    public void initializeComponent(Class clazz, HashSet dependencyChain) {
        Context context = (Context) this.owner;

        boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(clazz.getSimpleName());
            }

            if (dependencyChain.contains(clazz) == true) {
                StringBuilder sb = new StringBuilder("Cannot initialize ");
                sb.append(clazz.getName());
                sb.append(". Cycle detected.");
                throw new IllegalStateException(sb.toString());
            }

            Map result = (Map) this.listeners;
            if (!result.containsKey(clazz)) {
                dependencyChain.add(clazz);
                try {
                    ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) clazz.getDeclaredConstructor().newInstance();
                    initializer.getClass();
                    List components = Collections.EMPTY_LIST;
                    if (components.isEmpty() == false) {
                        Iterator componentIterator = components.iterator();

                        while (componentIterator.hasNext()) {
                            Class dependency = (Class) componentIterator.next();
                            if (!result.containsKey(dependency)) {
                                initializeComponent(dependency, dependencyChain);
                            }
                        }
                    }
                    Context appContext = context.getApplicationContext();
                    Object dependencyResult = initializer.create(appContext);
                    // The class leaves the chain only after create succeeds and is then cached, so
                    // a later request stops at the containsKey check.
                    dependencyChain.remove(clazz);
                    result.put(clazz, dependencyResult);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result.get(clazz);
            }

        } finally {
            Trace.endSection();
        }
    }

    /**
     * Returns obj to the pool: a ComponentFactory's guard is marked released, obj goes to the
     * Releaser, and the result says whether Pools.Pool.release accepted it.
     */
    public boolean releaseObject(Object obj) {
        // Mark as back in the pool
        if (obj instanceof ComponentFactory) {
            ComponentFactory downloadComponent = (ComponentFactory) obj;

            ReleaseGuard component = downloadComponent.create();
            component.released = true;
        }
        Releaser releaser = (Releaser) this.listeners;
        releaser.onRelease(obj);
        Pools.Pool pool = (Pools.Pool) this.store;
        return pool.release(obj);
    }

    /**
     * Initializer-task role: a copy-on-write listener list, which can be iterated while it
     * changes, and an empty HashMap store.
     */
    public DownloadHandler(InitializerTask any) {
        this.owner = any;
        this.listeners = new CopyOnWriteArrayList();
        this.store = new HashMap();
    }

    /**
     * Download-tracking role: the id map starts empty, and a receiver holding this handler is
     * registered on the context for PuffinDownloadServiceUpdate broadcasts.
     */
    public DownloadHandler(Context context, DownloadUpdateListener broadcaster) {
        this.store = new ArrayMap(0);
        new Handler();
        this.owner = context;
        this.listeners = broadcaster;
        DownloadUpdateReceiver receiver = new DownloadUpdateReceiver(this);
        IntentFilter filter = new IntentFilter("PuffinDownloadServiceUpdate");

        ReceiverRegistrar.registerReceiver(context, receiver, filter, null, null, 4);
    }

    /**
     * Startup role used by initializeComponents: the application context, a set of found
     * initializer classes and a map of created results.
     */
    public DownloadHandler(Context context) {
        this.owner = context.getApplicationContext();
        this.store = new HashSet();
        this.listeners = new HashMap();
    }

    /**
     * Pool role used by acquire and releaseObject.
     */
    public DownloadHandler(Pools.Pool pool, PermissionResultListener permissionResultListener, Releaser releaser) {
        this.store = pool;
        this.owner = permissionResultListener;
        this.listeners = releaser;
    }

    /**
     * Image-header role: the descriptor is wrapped in a rewinder so each parser reads from the
     * start; a null pool or parser list fails at once in Checks.checkNotNull.
     */
    public DownloadHandler(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList, BufferPool bufferPool) {
        Checks.checkNotNull(bufferPool, "Argument must not be null");
        this.owner = bufferPool;
        Checks.checkNotNull(arrayList, "Argument must not be null");
        this.listeners = arrayList;
        this.store = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }
}
