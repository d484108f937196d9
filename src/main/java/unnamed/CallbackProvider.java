/*
 * Multi-role holder of four untyped slots; the constructor variant or the caller that fills them
 * decides what they hold. Each group of methods assumes one role and casts the slots to match: a
 * keyed map of active references, a dependency graph sorted by visit, an action-mode callback
 * adapter, a download launcher, or a provider of download components. Calling a method on an
 * instance set up for another role fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.PuffinPage;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class CallbackProvider implements ActivityResultListener {
    /**
     * Meaning depends on the role; every method below casts these slots to the types it expects.
     */
    public Object map;
    public Object queue;
    public Object handler;
    public Object tracker;

    /**
     * Variant 2 sets up the graph and pooling slots, variant 6 sets up maps and a ReferenceHolder,
     * and any other value starts a single background thread.
     */
    public CallbackProvider(int variant) {
        switch (variant) {
            case 2:
                handler = new Pools.SimplePool(10);
                map = new SimpleArrayMap();
                queue = new ArrayList<>();
                tracker = new HashSet<>();
                return;
            case 6:
                handler = new ArrayMap(0);
                map = new SparseArray<>();
                queue = new ReferenceHolder();
                tracker = new ArrayMap(0);
                return;
            default:
                {
                    Executor executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory(0));
                    map = new HashMap<>();
                    queue = new ReferenceQueue<>();
                    handler = executor;
                    // The task starts right away on the new thread and is given this instance.
                    executor.execute(new UiTaskRunner(this, 1));
                    return;
                }
        }
    }

    /**
     * The previous reference under the same key is replaced, not kept. Its task is nulled, so a
     * later onDownloadCleared for it returns before delivering anything.
     */
    public synchronized void addReference(DigestKey key, ReferenceResult result) {
        ActiveReference reference = new ActiveReference(key, result, (ReferenceQueue) queue);
        ActiveReference previous = (ActiveReference) ((HashMap) map).put(key, reference);
        if (previous != null) {
            previous.task = null;
            previous.clear();
        }
    }

    public void onDownloadCleared(ActiveReference reference) {
        ServiceHandle resource;
        synchronized (this) {
            ((HashMap) map).remove(reference.key);
            // A delivery happens only for references flagged notify whose task is still set; the
            // map entry is removed in every case.
            if (!reference.notify || reference.task == null) {
                return;
            }
            resource = reference.task;
        }
        // The result is built and delivered outside the lock.
        ReferenceResult result = new ReferenceResult(resource, true, false, reference.key, (ReferenceDispatcher) tracker);
        ((ReferenceDispatcher) tracker).deliver(reference.key, result);
    }

    // Depth-first topological sort that rejects cycles.
    public void visit(Object node, ArrayList sorted, HashSet visiting) {
        // A node already in sorted is finished and skipped; one still in visiting means a back
        // edge, so the graph has a cycle.
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // map holds each node's outgoing edges. Edges are visited first, so each node is added
        // after everything it points to; for A->B and B->C, sorted ends as [C, B, A].
        ArrayList edges = (ArrayList) ((SimpleArrayMap) map).get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), sorted, visiting);
            }
        }
        visiting.remove(node);
        sorted.add(node);
    }

    /**
     * Wrappers are found by identity of the host action mode. Otherwise a new one is built with
     * map as its Context and appended; nothing here removes entries.
     */
    public ActionModeWrapper getOrCreateWrapper(androidx.appcompat.view.ActionMode actionMode) {
        ArrayList wrappers = (ArrayList) queue;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.host == actionMode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) map, actionMode);
        wrappers.add(wrapper);
        return wrapper;
    }

    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode actionMode, MenuItem item) {
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        // A fresh item wrapper is made on every click and not cached, unlike the menu wrappers.
        MenuItemWrapperICS wrappedItem = new MenuItemWrapperICS((Context) map, (MenuItemImpl) item);
        return ((ActionMode.Callback) handler).onActionItemClicked(wrapper, wrappedItem);
    }

    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode actionMode, MenuBuilder menu) {
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        SimpleArrayMap menus = (SimpleArrayMap) tracker;
        // tracker caches one menu wrapper per MenuBuilder, so repeated creates for the same menu
        // reuse it.
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapperICS((Context) map, menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) handler).onCreateActionMode(wrapper, wrappedMenu);
    }

    public void saveToCloudStorage(CloudProvider storage) {
        DownloadFragmentManager manager = (DownloadFragmentManager) tracker;
        PuffinTVActivity activity = (PuffinTVActivity) map;
        DownloadFragmentManager.requestNotificationPermission(activity);
        DownloadNotifier registry = (DownloadNotifier) manager.downloadManager;
        DownloadRequest source = (DownloadRequest) handler;
        PuffinPage page = (PuffinPage) queue;
        DownloadRequest request = new DownloadRequest(source);
        int ordinal = storage.ordinal();
        // Ordinal 1 gives "dropbox", 2 gives "gdrive" and 3 gives "onedrive"; any other ordinal
        // yields an empty service name.
        String service = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "" : "onedrive" : "gdrive" : "dropbox";
        request.cloudProvider = storage;
        // A new request is built from the stored one and only that new request gets the cloud
        // provider; the stored request in handler is not assigned here.
        DownloadEntry2 pending = new DownloadEntry2(request, page.ii());
        // The pending entry is stored under request.key before page.rdp is called with that same
        // key.
        synchronized ((ConcurrentHashMap) registry.pendingDownloads) {
            ((ConcurrentHashMap) registry.pendingDownloads).put(request.key, pending);
        }
        page.rdp(request.key, service);
    }

    @Override
    public Object get() {
        // The four providers are resolved in this order on every call. No result is kept, so each
        // call returns a new DownloadComponents.
        Executor executor = (Executor) ((Provider) handler).get();
        EventStore store = (EventStore) ((Provider) map).get();
        WorkScheduler client = (WorkScheduler) ((InstanceProvider) queue).get();
        SynchronizationGuard config = (SynchronizationGuard) ((Provider) tracker).get();
        return new DownloadComponents(executor, store, client, config);
    }

    public void startDownload(int option) {
        DownloadRequest request = (DownloadRequest) handler;
        // Unlike saveToCloudStorage, this sets the type on the shared request object in handler
        // itself.
        request.type = option;
        DownloadFragmentManager manager = (DownloadFragmentManager) tracker;
        PuffinTVActivity activity = (PuffinTVActivity) map;
        // Notification permission is requested before the download starts, as in
        // saveToCloudStorage.
        DownloadFragmentManager.requestNotificationPermission(activity);
        ((DownloadStarter) manager.entries).startDownload(request, (PuffinPage) queue, activity);
    }

    /**
     * Leaves all four slots null; they must be assigned before any method that casts them is
     * called.
     */
    public CallbackProvider() {}
}
