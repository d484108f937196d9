/*
 * Keeps one of three kinds of state in four untyped fields, chosen by the constructor, and each
 * method casts those fields to the types it expects. Built from a DownloadHandler, it is a
 * registry of LoaderEntry items that builds loaders for a model and data class pair. Built with no
 * arguments, it is a fragment store holding added fragments, active FragmentStateManagers keyed by
 * who, and saved state bundles. Built from a Context, it turns download progress and state reports
 * into database rows, notifications, toasts and listener events, so each method only fits an
 * instance built by the matching constructor.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.base.ObserverList;

public final class DownloadFragmentManager {
    /**
     * Given to every instance built from a DownloadHandler as its downloadManager.
     */
    public static final MultiLoaderFactory EMPTY_REGISTRY = new MultiLoaderFactory(18);
    /**
     * Returned by buildLoader when no loader was built but an entry was skipped because it was
     * already creating a loader.
     */
    public static final EmptyLoader EMPTY_LOADER = new EmptyLoader(1);
    /**
     * An ArrayList of LoaderEntry or FragmentRecord items for the first two constructors, or a
     * download handler for the Context one; addFragment and copyEntries lock on this list.
     */
    public final Object entries;
    /**
     * A HashSet of loader entries whose factories are running, a HashMap of saved state bundles
     * keyed by who, or an observer list, depending on the constructor.
     */
    public final Object activeSet;
    /**
     * The DownloadHandler handed to each MultiLoader in the loader registry; it is cast to
     * RetainedFragmentHolder when a retained fragment is removed, and is an ArrayMap for the
     * Context constructor.
     */
    public Object config;

    /**
     * Asks only on API 33 and above, where posting notifications needs a runtime grant; below that
     * nothing happens, and no callback is passed, so the result is not seen here.
     */
    public static void requestNotificationPermission(PuffinTVActivity puffinTVActivity) {
        if (Build.VERSION.SDK_INT >= 33) PermissionHelper.requestPermissions(puffinTVActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, null);
    }

    /**
     * Sets up the loader registry: an empty entry list, an empty in-progress guard set, and the
     * handler used when several loaders match.
     */
    public DownloadFragmentManager(DownloadHandler dh)
    {
        MultiLoaderFactory dm = EMPTY_REGISTRY;
        entries = new ArrayList<>();
        activeSet = new HashSet<>();
        this.config = dh;
        downloadManager = dm;
    }
    /**
     * The shared empty registry, a HashMap from who to FragmentStateManager where a null value
     * marks a removed fragment, or the DownloadNotifier, depending on the constructor.
     */
    public final Object downloadManager;

    /**
     * Adding a fragment already in the list, by equals, throws IllegalStateException; only the add
     * itself is done while holding the list's lock.
     */
    public void addFragment(FragmentRecord fragment) {
        if (((ArrayList) this.entries).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        } else {
            synchronized((ArrayList) this.entries) {
                ((ArrayList) this.entries).add(fragment);
            }

            // The fragment is flagged as added only after it is in the list.
            fragment.mAdded = true;
        }
    }

    /**
     * Sets up the fragment store; config is left null here.
     */
    public DownloadFragmentManager() {
        entries = new ArrayList<>();
        downloadManager = new HashMap<>();
        activeSet = new HashMap<>();
    }

    /**
     * Sets up download reporting; each DownloadUpdateListener created here points back to this
     * manager.
     */
    public DownloadFragmentManager(Context context) {
        this.activeSet = new ObserverList<>();
        this.config = new ArrayMap(0);
        // From API 29 updates arrive through a broadcast receiver registered for the download
        // service update action; older versions use a DownloadHandler directly.
        if (Build.VERSION.SDK_INT >= 29) {
            DownloadUpdateListener listener = new DownloadUpdateListener(this);
            DownloadHandler2 handler = new DownloadHandler2();
            handler.third = new ArrayMap(0);
            new Handler();
            handler.first = context;
            handler.second = listener;
            ReceiverRegistrar.registerReceiver(context, new DownloadUpdateReceiver(handler), new IntentFilter("PuffinDownloadServiceUpdate"), null, null, 4);
            this.entries = handler;
        } else {
            DownloadUpdateListener listener = new DownloadUpdateListener(this);
            this.entries = new DownloadHandler(context, listener);
        }
        DownloadUpdateListener listener = new DownloadUpdateListener(this);
        // updateDownloadProgress and updateDownloadState read pendingDownloads, the notification
        // manager and the listener from this notifier.
        this.downloadManager = new DownloadNotifier(context, listener);
    }

    /**
     * Builds a loader from each registered entry whose model and data classes are the requested
     * ones or supertypes of them; an entry for Object and InputStream matches a request for String
     * and InputStream. Each factory gets this registry, so it may call back in for nested loaders;
     * the method lock is reentrant, and activeSet marks entries mid-creation so a nested call
     * skips them instead of recursing without end.
     */
    public synchronized Loader buildLoader(Class modelClass, Class dataClass) {
        try {
            List tempList = new ArrayList();
            boolean handledSelf = false;
            Iterator iterator = ((ArrayList) this.entries).iterator();

            while(iterator.hasNext()) {
                LoaderEntry loaderEntry = (LoaderEntry)iterator.next();
                if (!((HashSet) this.activeSet).contains(loaderEntry)) {
                    if (loaderEntry.modelClass.isAssignableFrom(modelClass) && loaderEntry.dataClass.isAssignableFrom(dataClass)) {
                        ((HashSet) this.activeSet).add(loaderEntry);
                        // The entry stays in activeSet only while its factory runs and is taken
                        // out as soon as the loader returns.
                        tempList.add(loaderEntry.factory.createLoader(this));
                        ((HashSet) this.activeSet).remove(loaderEntry);
                    }
                } else {
                    // An entry already in progress is skipped and noted, whether or not its
                    // classes would match.
                    handledSelf = true;
                }
            }

            Loader result;
            // Two or more loaders are combined into a MultiLoader and one is returned as is; none,
            // with a skipped entry, gives EMPTY_LOADER so a nested request resolves quietly, and
            // none at all throws.
            if (tempList.size() > 1) {
                result = new MultiLoader(tempList, (DownloadHandler) this.config);
            } else if (tempList.size() == 1) {
                result = (Loader)tempList.get(0);
            } else if (handledSelf) {
                result = EMPTY_LOADER;
            } else {
                throw new ResponseException("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
            }

            return result;
        } catch (Throwable e) {
            ((HashSet) this.activeSet).clear();
            // Before rethrowing, the guard set is emptied so entries left in it by the failed call
            // are not skipped by later lookups.
            throw e;
        }
    }

    /**
     * Works like buildLoader but matches on the model class alone and returns every built loader,
     * possibly none, without throwing; in-progress entries are skipped the same way.
     */
    public synchronized ArrayList getLoaders(Class modelClass) {
        try {
            ArrayList result = new ArrayList();
            Iterator iterator = ((ArrayList) this.entries).iterator();

            while(iterator.hasNext()) {
                LoaderEntry loaderEntry = (LoaderEntry)iterator.next();
                if (!((HashSet) this.activeSet).contains(loaderEntry) && loaderEntry.modelClass.isAssignableFrom(modelClass)) {
                    ((HashSet) this.activeSet).add(loaderEntry);
                    result.add(loaderEntry.factory.createLoader(this));
                    ((HashSet) this.activeSet).remove(loaderEntry);
                }
            }

            return result;
        } catch (Throwable e) {
            ((HashSet) this.activeSet).clear();
            throw e;
        }
    }

    /**
     * Returns null both for an unknown who and for a who whose manager was cleared by
     * removeActiveFragment.
     */
    public FragmentRecord findActiveFragment(String who) {
        FragmentStateManager fragmentStateManager = (FragmentStateManager)((HashMap) downloadManager).get(who);
        return fragmentStateManager != null ? fragmentStateManager.mFragment : null;
    }

    /**
     * Searches depth first: each active fragment is checked by who, and if it doesn't match, its
     * child fragment manager's store is searched the same way; the first hit wins, and sibling
     * order follows HashMap iteration, which is unspecified.
     */
    public FragmentRecord findFragmentRecursive(String who) {
        Iterator iterator = ((HashMap) downloadManager).values().iterator();

        while(iterator.hasNext()) {
            FragmentStateManager fragmentStateManager = (FragmentStateManager)iterator.next();
            if (fragmentStateManager != null) {
                FragmentRecord fragment = fragmentStateManager.mFragment;
                if (!who.equals(fragment.mWho)) {
                    // Returns null when nothing in the child store matches, so the loop goes on to
                    // the next manager.
                    fragment = fragment.mChildFragmentManager.mFragmentStore.findFragmentRecursive(who);
                }

                if (fragment != null) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * Slots cleared by removeActiveFragment hold null and are left out.
     */
    public ArrayList getActiveFragmentStates() {
        ArrayList fragmentStateManagers = new ArrayList();
        Iterator iterator = ((HashMap) downloadManager).values().iterator();

        while(iterator.hasNext()) {
            FragmentStateManager fragmentStateManager = (FragmentStateManager)iterator.next();
            if (fragmentStateManager != null) {
                fragmentStateManagers.add(fragmentStateManager);
            }
        }

        return fragmentStateManagers;
    }

    /**
     * Unlike getActiveFragmentStates, cleared slots are kept as null items, so the list has one
     * item per key in the map.
     */
    public ArrayList getActiveFragments() {
        ArrayList fragments = new ArrayList();
        Iterator iterator = ((HashMap) downloadManager).values().iterator();

        while(iterator.hasNext()) {
            FragmentStateManager fragmentStateManager = (FragmentStateManager)iterator.next();
            if (fragmentStateManager != null) {
                fragments.add(fragmentStateManager.mFragment);
            } else {
                fragments.add(null);
            }
        }

        return fragments;
    }

    /**
     * Collects the distinct data classes of entries whose model class is the given class or a
     * supertype, in first-seen order, without consulting activeSet; entries for Object to
     * InputStream, String to InputStream and String to File give InputStream then File for a
     * String request.
     */
    public synchronized ArrayList getDataClasses(Class modelClass) {
        ArrayList result = new ArrayList();
        Iterator iterator = ((ArrayList) this.entries).iterator();

        while(true) {
            LoaderEntry loaderEntry;
            do {
                if (!iterator.hasNext()) {
                    return result;
                }

                loaderEntry = (LoaderEntry)iterator.next();
            } while(result.contains(loaderEntry.dataClass) || !loaderEntry.modelClass.isAssignableFrom(modelClass));

            result.add(loaderEntry.dataClass);
        }
    }

    /**
     * Returns a copy that later adds won't change; an empty list yields Collections.emptyList(),
     * which is immutable, so callers can't add to that result.
     */
    public List copyEntries() {
        if (((ArrayList) this.entries).isEmpty()) {
            return Collections.emptyList();
        } else {
            // The copy is taken under the same lock addFragment holds while adding.
            synchronized((ArrayList) this.entries) {
                return new ArrayList((ArrayList) this.entries);
            }
        }
    }
    /**
     * Registers the manager under its fragment's who only when no non-null manager holds that key;
     * a second manager for the same who is ignored rather than swapped in.
     */
    public void addActiveFragment(FragmentStateManager fragmentStateManager) {
        FragmentRecord gif = fragmentStateManager.mFragment;
        String downloadId = gif.mWho;
        if (((HashMap) downloadManager).get(downloadId) == null) {
            ((HashMap) downloadManager).put(gif.mWho, fragmentStateManager);
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "Added fragment to active set " + gif);
            }

        }
    }
    public void removeActiveFragment(FragmentStateManager fragmentStateManager) {
        FragmentRecord gif = fragmentStateManager.mFragment;
        // A retained fragment is also taken out of the holder kept in config.
        if (gif.mRetainInstance) {
            ((RetainedFragmentHolder) this.config).removeRetainedFragment(gif);
        }

        // The slot is cleared only when it still holds this exact manager, compared by identity,
        // so a stale manager can't clear a newer one; it is set to null rather than removed, so
        // the key stays in the map.
        if (((HashMap) downloadManager).get(gif.mWho) == fragmentStateManager && ((HashMap) downloadManager).put(gif.mWho, null) != null && Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + gif);
        }

    }
    /**
     * Applies a progress report for the download keyed by str: it updates the stored current size,
     * posts or replaces that download's notification, and tells the listener. Reports for ids not
     * in pendingDownloads, without DownloadInfo, or in states other than 6 and 2 are dropped.
     */
    public void updateDownloadProgress(String str, long totalSize, float percent) {
        DownloadNotifier notificationHandler = (DownloadNotifier) downloadManager;
        DownloadEntry2 downloadEntry = null;
        // The lookup runs under the map's lock, and the entry is used after the lock is released.
        synchronized((ConcurrentHashMap) notificationHandler.pendingDownloads) {
            if (((ConcurrentHashMap) notificationHandler.pendingDownloads).containsKey(str)) {
                downloadEntry = (DownloadEntry2)((ConcurrentHashMap)notificationHandler.pendingDownloads).get(str);
            }
        }

        if (downloadEntry != null) {
            DownloadInfo downloadInfo = downloadEntry.info;
            if (downloadInfo != null && (downloadInfo.state == 6 || downloadInfo.state == 2)) {
                DownloadDatabase2 downloadDatabase = DownloadDatabase2.getInstance(downloadEntry.context);
                // percent is a percentage of totalSize, computed in float: a totalSize of
                // 2,000,000 at 25.0 gives a currentSize of 500,000.
                downloadInfo.currentSize = (long)(totalSize * percent / 100.0F);
                downloadDatabase.updateDownload(downloadInfo.id, downloadInfo.currentSize, totalSize, 0, (String)null);

                long testTimeStamp = System.currentTimeMillis();

                Context context = (Context) notificationHandler.context;
                NotificationManager notificaitonManager = (NotificationManager)notificationHandler.notificationManager;
                NotificationCompat.Builder notificationBuilder = NotificationFactory.createBuilder(context, notificaitonManager);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                notificationBuilder.setWhen(testTimeStamp);
                notificationBuilder.setOngoing(true);
                Intent intent = notificationHandler.createIntent(downloadInfo);
                // The id is derived from the download id the same way updateDownloadState derives
                // it, so both methods post to and replace one notification per download.
                int notificationId = NotificationIdHelper.getId((int)downloadInfo.id, "Download");
                PendingIntent pendingIntent = null;
                // No tap action is attached when the app's package name contains the checked
                // substring.
                if (!LemonUtilities.context.getPackageName().contains("puffinCloudStore")) {
                    pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 335544320);
                }

                long fileLength = downloadInfo.size;

                // A stored size of zero or less counts as unknown: the text shows the amount
                // downloaded in whole KB, so 500,000 bytes show as 488 KB, and no progress bar is
                // set.
                if (fileLength <= 0L) {
                    notificationBuilder.setContentTitle(downloadInfo.filename);
                    notificationBuilder.setContentText((int)((double)downloadInfo.currentSize / (double)1024.0F) + " KB");
                    if (pendingIntent != null) {
                        notificationBuilder.setContentIntent(pendingIntent);
                    }

                    // The posted id is recorded in the notifier's notificationIds set, as in the
                    // other branch.
                    notificaitonManager.notify(notificationId, notificationBuilder.build());
                    ((HashSet) notificationHandler.notificationIds).add(notificationId);
                } else {
                    // Uses the stored size, not totalSize, truncating the result: 500,000 of
                    // 2,000,000 gives 25.
                    int progress = (int)((double)downloadInfo.currentSize / (double)fileLength * (double)100.0F);
                    Uri uri = Uri.parse(downloadInfo.webpage);
                    String showUri = uri.getHost();
                    notificationBuilder.setContentTitle(showUri);
                    String fileName = downloadInfo.filename;
                    // A state 6 download gets a cloud storage prefix, and every title then gets a
                    // second, outer prefix; since only states 6 and 2 reach here, that outer
                    // prefix is the downloading label.
                    if (downloadInfo.state == 6) {
                        fileName = "(" + context.getString(R.string.to_cloud_storage) + ") " + fileName;
                    }

                    if (downloadInfo.state == 4) {
                        fileName = "(" + context.getString(R.string.preparing) + ") " + fileName;
                    } else {
                        fileName = "(" + context.getString(R.string.downloading) + ") " + fileName;
                    }

                    notificationBuilder.setContentTitle(fileName);
                    notificationBuilder.setProgress(100, progress, false);
                    if (pendingIntent != null) {
                        notificationBuilder.setContentIntent(pendingIntent);
                    }

                    notificaitonManager.notify(notificationId, notificationBuilder.build());
                    ((HashSet) notificationHandler.notificationIds).add(notificationId);
                }

                // The listener gets the download id as a string and the reported percent truncated
                // to an int, so 25.9 becomes 25.
                DownloadProgressEvent event = new DownloadProgressEvent(String.valueOf(downloadInfo.id), (int) percent);
                ((DownloadUpdateListener) notificationHandler.listener).onUpdate(event);
            }

        }
    }
    /**
     * Handles a state report for the download keyed by downloadId, ignoring ids not in
     * pendingDownloads. message picks the new state: BEGIN gives 4, IN_CLOUD_STORAGE gives 2,
     * FAILED gives 3, the remaining named message gives 6 and anything else 5. For FAILED,
     * fileLength carries the error code and name the file name to show.
     */
    public void updateDownloadState(String downloadId, String name, String message, String fileLength, String providerName) {
        DownloadNotifier notifier = (DownloadNotifier) downloadManager;
        DownloadEntry2 downloadEntry = null;

        synchronized((ConcurrentHashMap) notifier.pendingDownloads) {
            if (((ConcurrentHashMap) notifier.pendingDownloads).containsKey(downloadId)) {
                downloadEntry = (DownloadEntry2)((ConcurrentHashMap)notifier.pendingDownloads).get(downloadId);
            }
        }

        if (downloadEntry != null) {
            long testTimeStamp = System.currentTimeMillis();
            DownloadDatabase2 downloadDatabase = DownloadDatabase2.getInstance(downloadEntry.context);
            DownloadRequest downloadRequest = downloadEntry.request;
            String fileName = downloadRequest.fileName;
            // Stays empty for an UNKNOWN provider, so error texts get an empty provider name.
            String providerLabel = "";
            CloudProvider provider = downloadRequest.cloudProvider;
            if (provider != CloudProvider.UNKNOWN) {
                providerLabel = provider.displayName;
            }

            // Map the reported state to the stored download state
            int state;
            DownloadInfo downloadInfo;
            // Any row from an earlier BEGIN for this entry is deleted; a fresh row is then
            // inserted from the request with state 0 and current size 0, read back by its new row
            // id and kept on the entry, so later reports update that row.
            if (message.equals("BEGIN")) {
                downloadInfo = downloadEntry.info;
                if (downloadInfo != null) {
                    downloadDatabase.getWritableDatabase().delete("downloads", StringUtil.appendLong(downloadInfo.id, "_id = "), null);
                }
                // The insert and the read-back run while holding the database object's lock.
                synchronized (downloadDatabase) {
                    SQLiteDatabase sqLiteDatabase = downloadDatabase.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("filename", downloadRequest.fileName);
                    values.put("path", "");
                    values.put("webpage", downloadRequest.url);
                    values.put("time", testTimeStamp);
                    values.put("size", downloadRequest.contentLength);
                    values.put("currentSize", 0);
                    values.put("cloudProvider", downloadRequest.cloudProvider.ordinal());
                    values.put("state", 0);
                    values.put("cookie", downloadRequest.cookie);
                    values.put("mimetype", downloadRequest.mimeType);
                    values.put("referrer", downloadRequest.referer);
                    values.put("userAgent", "");
                    values.put("rbsAddr", downloadRequest.rbsAddr);
                    values.put("rbsPort", downloadRequest.rbsPort);
                    values.put("canceled", 0);
                    downloadInfo = downloadDatabase.getDownload(sqLiteDatabase.insert("downloads", null, values));
                }
                downloadEntry.info = downloadInfo;
                state = 4;
            } else if (message.equals("IN_MANGO")) {
                state = 6;
            } else if (message.equals("IN_CLOUD_STORAGE")) {
                // Expects info to have been set by an earlier BEGIN; providerName is kept as the
                // download's message.
                downloadEntry.info.message = providerName;
                state = 2;
            } else if (message.equals("FAILED")) {
                // E_NOT_START shows name in place of the request's file name; the four listed
                // codes get a localized text formatted with the file and provider names, shown as
                // a long toast and stored on info; any other code only marks the download failed.
                if (fileLength.equals("E_NOT_START")) {
                    fileName = name;
                } else if (fileLength.equals("E_FILE_TOO_LARGE")
                    || fileLength.equals("E_PEACH_ERROR_BUFFER_FULL")
                    || fileLength.equals("E_PEACH_ERROR_CLOUD_STORAGE_FULL")
                    || fileLength.equals("E_PEACH_ERROR_CLOUD_STORAGE_AUTH_FAILED")) {
                    int msgID;
                    if (fileLength.equals("E_FILE_TOO_LARGE")) {
                        msgID = R.string.download_file_too_large;
                    } else if (fileLength.equals("E_PEACH_ERROR_BUFFER_FULL")) {
                        msgID = R.string.download_error_peach_buffer_full;
                    } else if (fileLength.equals("E_PEACH_ERROR_CLOUD_STORAGE_FULL")) {
                        msgID = R.string.download_error_cloud_storage_full;
                    } else {
                        msgID = R.string.download_error_cloud_storage_auth_failed;
                    }

                    String errorText = String.format(((Context) notifier.context).getString(msgID), fileName, providerLabel);
                    Toast.makeText((Context) notifier.context, errorText, Toast.LENGTH_LONG).show();
                    downloadInfo = downloadEntry.info;
                    if (downloadInfo != null) {
                        downloadInfo.message = errorText;
                    }
                }
                state = 3;
            } else {
                state = 5;
            }

            downloadInfo = downloadEntry.info;
            // Only states 4, 6, 2 and 3 are saved and notified, so an unrecognised message leaves
            // the row, the notification and pendingDownloads as they were.
            if (downloadInfo != null && (state == 4 || state == 6 || state == 2 || state == 3)) {
                downloadInfo.state = state;
                downloadDatabase.updateDownload(downloadInfo.id, null, null, state, null);

                downloadInfo = downloadEntry.info;
                String notificationTitle = ExceptionUtil.appendAll(ExceptionUtil.builderOf(fileName, " (in "), provider.displayName, ")");
                Context context = (Context) notifier.context;
                NotificationManager notificationManager = (NotificationManager)notifier.notificationManager;
                NotificationCompat.Builder notificationBuilder = NotificationFactory.createBuilder(context, notificationManager);
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_download);
                notificationBuilder.setWhen(testTimeStamp);
                // A max and progress of zero remove any progress bar that updateDownloadProgress
                // left on the same notification id.
                notificationBuilder.setProgress(0, 0, false);

                // State 4 stays ongoing with placeholder text; the others are not ongoing and are
                // dismissed on tap, with 2 showing completion and a short toast, 6 the cloud
                // storage text and a start toast, and 3 the warning branch.
                if (state == 4) {
                    notificationBuilder.setOngoing(true);
                    notificationBuilder.setContentTitle(notificationTitle);
                    notificationBuilder.setContentText("...");
                } else {
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setAutoCancel(true);
                    if (state == 2) {
                        notificationBuilder.setSmallIcon(R.drawable.offline_pin);
                        notificationBuilder.setContentTitle(notificationTitle);
                        notificationBuilder.setContentText(context.getString(R.string.download_complete));
                        Toast.makeText(context,context.getString(R.string.download_complete),Toast.LENGTH_SHORT).show();
                    } else if (state == 5) {
                        notificationBuilder.setContentTitle(notificationTitle);
                        notificationBuilder.setContentText(context.getString(R.string.download_unknown));
                    } else if (state == 6) {
                        String progressText = String.format(context.getString(R.string.download_in_progress_to_cloud_storage), provider.displayName);
                        notificationBuilder.setContentTitle(notificationTitle);
                        notificationBuilder.setContentText(progressText);
                        Toast.makeText(context,context.getString(R.string.start_downloading),Toast.LENGTH_SHORT).show();
                    } else {
                        notificationBuilder.setSmallIcon(R.drawable.ic_warning_white_24dp);
                        notificationBuilder.setContentTitle(notificationTitle);
                        notificationBuilder.setContentText(context.getString(R.string.download_unsuccessful));
                    }
                }

                int notificationId = NotificationIdHelper.getId((int)downloadInfo.id, "Download");
                Intent intent = notifier.createIntent(downloadInfo);
                int pendingFlag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                // The tap action is skipped when the package name contains the checked substring,
                // except for state 2, which always gets one.
                if (!LemonUtilities.context.getPackageName().contains("puffinCloudStore") || state == 2) {
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, pendingFlag);
                    notificationBuilder.setContentIntent(pendingIntent);
                }

                notificationManager.notify(notificationId, notificationBuilder.build());
                ((HashSet) notifier.notificationIds).add(notificationId);

                // The listener event carries a progress of 0 for every state change.
                DownloadProgressEvent event = new DownloadProgressEvent(String.valueOf(downloadEntry.info.id), 0);
                ((DownloadUpdateListener) notifier.listener).onUpdate(event);
            }

            // State 2 and 3 downloads leave pendingDownloads, so later reports for that id are
            // ignored; this happens even when no info was stored.
            if (state == 2 || state == 3) {
                synchronized((ConcurrentHashMap) notifier.pendingDownloads) {
                    ((ConcurrentHashMap)notifier.pendingDownloads).remove(downloadId);
                }
            }
        }
    }

    /**
     * Stores the bundle for who and returns the one it replaced; a null bundle removes the entry
     * and returns the removed one. It needs the instance built with no arguments, whose activeSet
     * is a HashMap.
     */
    public Bundle putSavedState(String who, Bundle bundle) {
        HashMap<String, Bundle> mSavedState = (HashMap<String, Bundle>)activeSet;
        if(bundle != null)
            return mSavedState.put(who, bundle);
        else
            return mSavedState.remove(who);
    }
}
