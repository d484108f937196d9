package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.PuffinPage;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * General-purpose holder whose four Object fields take different types depending on the
 * constructor variant or on what the caller assigns. Each method casts them to the types it
 * expects, so a method only works on an instance whose fields were filled that way.
 */
public final class CallbackProvider implements ActivityResultListener {
    public Object map;
    public Object queue;
    public Object handler;
    public Object tracker;

    public CallbackProvider(int variant) {
        switch (variant) {
            case 2:
                handler = new BoundedList(10);
                map = new ObjectMap(0);
                queue = new ArrayList<>();
                tracker = new HashSet<>();
                return;
            case 6:
                handler = new IdentityMap(0);
                map = new SparseArray<>();
                queue = new ReferenceHolder();
                tracker = new IdentityMap(0);
                return;
            default:
                {
                    // Default variant: a HashMap of active references, a ReferenceQueue, and a
                    // single background thread that immediately runs UiTaskRunner with this
                    // instance.
                    Executor executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory(0));
                    map = new HashMap<>();
                    queue = new ReferenceQueue<>();
                    handler = executor;
                    executor.execute(new UiTaskRunner(this, 1));
                    return;
                }
        }
    }

    /**
     * Replacing an entry for the same key detaches the old reference's task, so onDownloadCleared
     * will not deliver it later.
     */
    public synchronized void addReference(ReferenceKey key, ReferenceResult result) {
        ActiveReference reference = new ActiveReference(key, result, (ReferenceQueue) queue);
        ActiveReference previous = (ActiveReference) ((HashMap) map).put(key, reference);
        if (previous != null) {
            previous.task = null;
            previous.clear();
        }
    }

    /**
     * Always removes the entry, but delivers only when notify is set and the task is still
     * attached. References replaced in addReference have a null task and are dropped.
     */
    public void onDownloadCleared(ActiveReference reference) {
        CachedResource resource;
        synchronized (this) {
            ((HashMap) map).remove(reference.key);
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
        // Nodes already in sorted are finished. Meeting a node that is still in visiting means the
        // walk has closed a cycle.
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList edges = (ArrayList) ((ObjectMap) map).get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), sorted, visiting);
            }
        }
        visiting.remove(node);
        // A node is added only after all of its edges, so dependencies come before dependents in
        // sorted.
        sorted.add(node);
    }

    /**
     * Matches wrappers by identity of host. The first call for a new action mode creates and keeps
     * a wrapper, so the list grows by one per distinct action mode.
     */
    public ActionModeWrapper getOrCreateWrapper(ActionModeHost actionMode) {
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

    public boolean onActionItemClicked(ActionModeHost actionMode, MenuItem item) {
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        MenuItemWrapper wrappedItem = new MenuItemWrapper((Context) map, (MenuItemImpl) item);
        return ((ActionMode.Callback) handler).onActionItemClicked(wrapper, wrappedItem);
    }

    public boolean onCreateActionMode(ActionModeHost actionMode, MenuBuilder menu) {
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        ObjectMap menus = (ObjectMap) tracker;
        // Menu wrappers are cached per MenuBuilder, so repeated calls reuse the same wrapper.
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) map, menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) handler).onCreateActionMode(wrapper, wrappedMenu);
    }

    public void saveToCloudStorage(CloudStorage storage) {
        DownloadFragmentManager manager = (DownloadFragmentManager) tracker;
        PuffinTVActivity activity = (PuffinTVActivity) map;
        DownloadFragmentManager.requestNotificationPermission(activity);
        DownloadRegistry registry = (DownloadRegistry) manager.downloadRegistry;
        DownloadRequest source = (DownloadRequest) handler;
        PuffinPage page = (PuffinPage) queue;
        DownloadRequest request = new DownloadRequest(source);
        int ordinal = storage.ordinal();
        // Ordinals 1, 2 and 3 map to "dropbox", "gdrive" and "onedrive"; any other ordinal gives
        // an empty string.
        String service = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "" : "onedrive" : "gdrive" : "dropbox";
        request.cloudStorage = storage;
        PendingDownload pending = new PendingDownload(request, page.ii());
        // The pending entry is stored under request.id before page.rdp is called with that same
        // id.
        synchronized ((ConcurrentHashMap) registry.pendingDownloads) {
            ((ConcurrentHashMap) registry.pendingDownloads).put(request.id, pending);
        }
        page.rdp(request.id, service);
    }

    @Override
    public Object get() {
        // Every call resolves each dependency again and builds a new DownloadComponents.
        Executor executor = (Executor) ((DependencyProvider) handler).get();
        StoreHolder store = (StoreHolder) ((DependencyProvider) map).get();
        NetworkClient client = (NetworkClient) ((InstanceProvider) queue).get();
        Config config = (Config) ((DependencyProvider) tracker).get();
        return new DownloadComponents(executor, store, client, config);
    }

    public void startDownload(int option) {
        DownloadRequest request = (DownloadRequest) handler;
        // Writes the option into the request held in handler, so the change is visible to anything
        // else sharing it.
        request.selectedOption = option;
        DownloadFragmentManager manager = (DownloadFragmentManager) tracker;
        PuffinTVActivity activity = (PuffinTVActivity) map;
        DownloadFragmentManager.requestNotificationPermission(activity);
        ((DownloadStarter) manager.downloadStarter).start(request, (PuffinPage) queue, activity);
    }

    /**
     * Leaves all fields null; callers must assign them before calling any method.
     */
    public CallbackProvider() {}
}
