/*
 * Routes clicks on the rows of the TV home screen, and receives the list of pushed URLs that fills
 * one of those rows. onItemClicked acts on the type of the clicked object. Sites open in the
 * fragment with a category label, finished downloads open in an outside app, open pages switch
 * tabs, and plain strings act as menu commands matched by exact label. onResult rebuilds the
 * pushed row from a URL list and adds the "Refresh Sent Links" and "Clear Pushed Sites" labels
 * that onItemClicked later handles. Both methods read and change the fragment's row adapters and
 * TVMainFragment's static selection fields.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.appTV.classic.ui.TVEnterPasscodeActivity;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.appTV.classic.ui.TVPushURLPageActivity;
import com.fenvoro.appTV.classic.ui.TVRemoteControllerActivity;
import com.fenvoro.appTV.classic.ui.TVSearchActivity;
import com.fenvoro.appTV.classic.ui.TVSettingsActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves both as the row click listener and as the callback that receives the pushed URL list. All
 * of its state lives in the fragment it wraps.
 */
public final class TVMainFragmentCallbacks implements JicamaClient.OnResultCallback, OnItemViewClickedListener {
    /**
     * Owning fragment. Every branch reaches its adapters, its statics or its activity through this
     * reference, so it must stay attached while clicks and results arrive.
     */
    public final TVMainFragment fragment;

    public TVMainFragmentCallbacks(TVMainFragment tVMainFragment) {
        this.fragment = tVMainFragment;
    }

    /**
     * A click is handled by the first type that matches: Site, DownloadInfo, PuffinPage, then
     * String. Any other object is ignored.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, Row obj2) {
        Row browseEntry = obj2;
        if (obj instanceof Site) {
            if (LemonUtilities.isSdkAtLeast(21)) {
                // The selected row and item are recorded only from SDK 21 up. On older devices the
                // category check below reads whatever sSelectedRow last held.
                TVMainFragment.sSelectedRow = this.fragment.mRowsAdapter.indexOf(browseEntry);
                ObjectAdapter entryData = ((ListRow) browseEntry).getAdapter();
                if (entryData instanceof ArrayObjectAdapter) {
                    TVMainFragment.sSelectedItem = ((ArrayObjectAdapter) entryData).indexOf(obj);
                }
            }
            Site site = (Site) obj;
            // "Recommended" is the default label, and the labelled block below can only change it
            // to "Bookmark" or "Pushed".
            String str2 = "Recommended";
            // The bookmark and pushed rows follow the optional leading rows.
            findCategory: {
                if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context)
                        .getInt("PuffinTV_TmpBookmark_Count", 0) > 0) {
                    // Base row offset is 1 unless isTVAis is true, plus 1 while a pushed row
                    // exists. With bookmarks present the bookmark row is expected one row further.
                    // Example: not AIS and a pushed row present gives 1+1, so bookmarks sit at row
                    // 3.
                    int rowOffset = !LemonUtilities.isTVAis() ? 1 : 0;
                    if (this.fragment.mPushedAdapter != null) {
                        rowOffset++;
                    }
                    // The count is read again here, and it is already known to be positive, so the
                    // comparison is always against rowOffset + 1.
                    if (TVMainFragment.sSelectedRow == (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context)
                            .getInt("PuffinTV_TmpBookmark_Count", 0) > 0 ? rowOffset + 1 : rowOffset)) {
                        str2 = "Bookmark";
                        // Leaving the labelled block skips the pushed check, so a bookmark match
                        // wins.
                        break findCategory;
                    }
                }
                if (this.fragment.mPushedAdapter != null) {
                    // The pushed row sits just after the base offset. Example: not AIS gives row 1
                    // + 1 = 2.
                    int rowOffset = !LemonUtilities.isTVAis() ? 1 : 0;
                    if (TVMainFragment.sSelectedRow == (this.fragment.mPushedAdapter != null ? rowOffset + 1 : rowOffset)) {
                        str2 = "Pushed";
                    }
                }
            }
            JicamaManager jicamaManager = JicamaManager.getInstance();
            // The opened mark is recorded only once the caches are ready, and is keyed by the hash
            // of the site URL. Clicks made earlier leave no mark.
            if (jicamaManager.isCachesReady()) {
                jicamaManager.siteCache.put(Boolean.TRUE, "jicama_opened_" + site.siteUrl.hashCode());
            }
            // The category string travels with the URL so the fragment can tell which row the site
            // came from.
            this.fragment.openUrl(site.siteUrl, str2);
            return;
        }
        if (obj instanceof DownloadInfo) {
            DownloadInfo downloadInfo = (DownloadInfo) obj;
            // A download counts as finished only when its total size is known (above zero) and the
            // received byte count equals it. Anything else just refreshes the downloads row.
            long groupId = downloadInfo.size;
            if (groupId > 0L && downloadInfo.currentSize == groupId) {
                long j = downloadInfo.id;
                Context context = LemonUtilities.context;
                DownloadDatabase2 downloadDatabase = DownloadRepositoryHolder.instance;
                // The record is read again from the database by id, so its cloud provider, path
                // and MIME type come from storage and not from the clicked card.
                DownloadInfo downloadInfo2 = downloadDatabase.getDownload(j);
                if (downloadInfo2.cloudProvider != CloudProvider.UNKNOWN) {
                    CloudProvider provider = downloadDatabase.getDownload(j).cloudProvider;
                    String str;
                    // Each known cloud provider maps to the package of its app. A provider outside
                    // the three listed returns without doing anything.
                    if (provider == CloudProvider.DROPBOX) {
                        str = "com.dropbox.android";
                    } else if (provider == CloudProvider.GOOGLE_DRIVE) {
                        str = "com.google.android.apps.docs";
                    } else {
                        if (provider != CloudProvider.ONEDRIVE) {
                            return;
                        }
                        str = "com.microsoft.skydrive";
                    }
                    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
                    // Launch fallbacks run in order: the app itself, a market: details page, the
                    // web store page, then a toast naming the file. Any exception moves on to the
                    // next step.
                    try {
                        context.startActivity(launchIntentForPackage);
                    } catch (Exception e2) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str));
                            intent.addFlags(335544320);
                            context.startActivity(intent);
                        } catch (Exception e3) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + str));
                                intent.addFlags(335544320);
                                context.startActivity(intent);
                            } catch (Exception e4) {
                                Toast.makeText(context, context.getString(R.string.cannot_open_file) + " " + downloadInfo2.filename, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    String str = "file://" + downloadInfo2.path;
                    try {
                        // The last path segment is replaced by the URL-encoded filename with '+'
                        // turned back into spaces. If encoding fails, the plain path stays.
                        str = str.substring(0, str.lastIndexOf(47) + 1) + URLEncoder.encode(downloadInfo2.filename, "UTF-8").replace("+", " ");
                    } catch (UnsupportedEncodingException e) {
                    }
                    // This is computed on every SDK level. The authority must match the provider
                    // declared as "<package>.fileprovider", and a path outside its configured
                    // roots makes this call throw. A path that is already a content URI (a
                    // MediaStore download) is used as it is.
                    Uri uri = downloadInfo2.path.startsWith("content:") ? Uri.parse(downloadInfo2.path) : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(downloadInfo2.path));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // MIME type is guessed from the file name first. The type stored with the
                    // download is only tried after the first launch fails.
                    String type = URLConnection.guessContentTypeFromName(str);
                    // Below SDK 24 the raw file URI is used. From 24 on, file URIs passed to other
                    // apps raise an exception, so the content URI is used instead.
                    if (!LemonUtilities.isSdkAtLeast(24)) {
                        intent.setDataAndType(Uri.parse(str), type);
                    } else {
                        intent.setDataAndType(uri, type);
                    }
                    intent.addFlags(335544320);
                    intent.addFlags(3);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        if (!LemonUtilities.isSdkAtLeast(24)) {
                            intent.setDataAndType(Uri.parse(str), downloadInfo2.mimetype);
                        } else {
                            intent.setDataAndType(uri, downloadInfo2.mimetype);
                        }
                        try {
                            context.startActivity(intent);
                        } catch (Exception e2) {
                            String string2 = context.getString(R.string.cannot_open_file) + " " + downloadInfo2.filename;
                            // The failure message is posted to the main looper through
                            // DispatchRunnable and not shown directly.
                            new Handler(LemonUtilities.context.getMainLooper()).post(new DispatchRunnable(string2, 19));
                        }
                    }
                }
            } else if (downloadInfo.canceled) {
                // Canceled and unfinished downloads are treated alike: the row is redrawn to show
                // their current state.
                this.fragment.updateDownloadsRow();
            } else {
                this.fragment.updateDownloadsRow();
            }
        } else if (obj instanceof PuffinPage) {
            PuffinPage puffinPage = (PuffinPage) obj;
            // The matching tab is selected (index -1 when none matches), and the activity closes
            // to return to browsing.
            TabManager tabManager = TabManager.instance;
            Tab findTab = tabManager.findTab(puffinPage);
            tabManager.selectTab(findTab != null ? tabManager.tabs.indexOf(findTab) : -1);
            this.fragment.getActivity().finish();
        } else if (obj instanceof String) {
            String str2 = (String) obj;
            // String items are menu commands. Labels are matched exactly and case-sensitively, so
            // they must stay equal to the strings the fragment and onResult put into the adapters.
            if (str2.compareTo("Enter URL") == 0) {
                Analytics.logClick();
                TVSearchActivity.launchSearch(this.fragment.getActivity(), "", true);
                return;
            }
            if (str2.compareTo("Close All Tabs") == 0) {
                TabManager.instance.closeAllTabs();
                synchronized (this.fragment) {
                }
                return;
            }
            if (str2.compareTo("Refresh Sent Links") == 0) {
                this.fragment.schedulePeriodicRefresh();
                return;
            }
            if (str2.compareTo("Send Link") == 0) {
                Analytics.logClick();
                TVPushURLPageActivity.launch(this.fragment.getActivity());
                return;
            }
            if (str2.compareTo("Messenger") == 0) {
                Activity activity = this.fragment.getActivity();
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), TVConnectChatBotActivity.class),
                        901, ((ActivityOptions) WrapperAdapter.createSharedElementOptions(activity).target).toBundle());
                return;
            }
            if (str2.compareTo("Puffin TV Controller") == 0) {
                Activity activity = this.fragment.getActivity();
                activity.startActivityForResult(new Intent(activity.getApplicationContext(), TVRemoteControllerActivity.class),
                        902, ((ActivityOptions) WrapperAdapter.createSharedElementOptions(activity).target).toBundle());
                return;
            }
            if (str2.compareTo("Add to Bookmarks") == 0) {
                List pushedUrls = this.fragment.mPushedUrls;
                // With no pushed URLs, nothing happens: this branch neither toasts nor falls
                // through to the final else.
                if (pushedUrls != null && pushedUrls.size() > 0) {
                    List urls = this.fragment.mPushedUrls;
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
                    // Bookmarks are 1-based slots stored as Title_n and Url_n, with the number of
                    // slots kept in the count key.
                    int i = defaultSharedPreferences.getInt("PuffinTV_TmpBookmark_Count", 0);
                    for (int i2 = 0; i2 < urls.size(); i2++) {
                        String url = (String) urls.get(i2);
                        int i3 = 1;
                        // Linear scan over slots 1..count. i3 ends at the matching slot, or at -1
                        // when the URL is absent.
                        while (true) {
                            if (i3 > i) {
                                i3 = -1;
                                break;
                            }
                            String string = defaultSharedPreferences.getString("PuffinTV_TmpBookmark_Url_" + i3, "");
                            if (!string.isEmpty() && string.compareTo(url) == 0) {
                                break;
                            }
                            i3++;
                        }
                        if (i3 == -1) {
                            // A new URL is appended at count+1, with the URL as its first title.
                            // Example: count 2, and pushed [a, b] where a equals slot 1: a is
                            // skipped, and b goes to slot 3.
                            i++;
                            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                            edit.putString("PuffinTV_TmpBookmark_Title_" + i, url);
                            edit.putString("PuffinTV_TmpBookmark_Url_" + i, url);
                            edit.putInt("PuffinTV_TmpBookmark_Count", i);
                            // Each append is committed before the next URL is scanned, so a URL
                            // repeated in the pushed list finds its new slot and is not added
                            // twice.
                            edit.commit();
                            // The new slot number goes with the callback, so the fetched Open
                            // Graph data is tied to that slot.
                            JicamaManager.getInstance().fetchOpenGraphData(url, new TmpBookmarkCallback(this, i));
                        }
                    }
                    PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt("PuffinTV_TmpBookmark_Count", 0);
                    Toast.makeText(LemonUtilities.context, R.string.tv_toast_added_all_pushed_links_to_bookmarks, Toast.LENGTH_SHORT).show();
                    this.fragment.updateBookmarkRow();
                    return;
                }
            } else if (str2.compareTo("Clear Pushed Sites") == 0) {
                List pushedUrls = this.fragment.mPushedUrls;
                if (pushedUrls != null && pushedUrls.size() > 0) {
                    // Clearing runs through JicamaManager. Nothing here touches the row;
                    // DispatchWorker receives the outcome.
                    JicamaManager.getInstance().clearPushedUrls(new DispatchWorker(this, 11));
                    return;
                }
            } else {
                if (str2.compareTo("Loading...") == 0) {
                    this.fragment.schedulePeriodicRefresh();
                    return;
                }
                if (str2.compareTo("Loading Suggested Sites...") == 0) {
                    this.fragment.loadSiteCategories();
                    return;
                }
                if (str2.compareTo("Clear Recent History") == 0) {
                    SQLiteOpenHelper helper = ActivityLauncherBase.historyDb;
                    if (helper != null) {
                        synchronized (helper) {
                            // Deletes every history row stamped at or after Unix time 0. The row
                            // is refreshed even when no database helper exists.
                            helper.getWritableDatabase().delete("histories", "created_at >= datetime(?, 'unixepoch')",
                                    new String[]{String.valueOf(0L)});
                        }
                    }
                    this.fragment.updateHistoryRow();
                    return;
                }
                if (str2.compareTo("Clear Downloads") == 0) {
                    DownloadFragmentManager downloadManager = DownloadCacheHolder.instance;
                    // deleteAllDownloads returns the ids it removed. Each id's running transfer is
                    // canceled and its notification withdrawn.
                    for (Long downloadId : (ArrayList<Long>) DownloadRepositoryHolder.instance.deleteAllDownloads()) {
                        long longValue = downloadId;
                        ((DownloadTracker) downloadManager.entries).cancel(longValue);
                        DownloadNotifier notifier = (DownloadNotifier) downloadManager.downloadManager;
                        ConcurrentHashMap activeNotifications = (ConcurrentHashMap) notifier.pendingDownloads;
                        synchronized (activeNotifications) {
                            // The matching map key is kept and removed only after the loop, while
                            // still holding the map's lock.
                            String key = null;
                            Iterator it = ((ConcurrentHashMap) notifier.pendingDownloads).entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                DownloadEntry2 value = (DownloadEntry2) entry.getValue();
                                DownloadInfo download = value.info;
                                if (download == null || download.id != longValue) {
                                    continue;
                                }
                                key = (String) entry.getKey();
                                // The notification id is derived from the download id and the
                                // "Download" tag. It must match the id used when the notification
                                // was posted, or the cancel misses it.
                                int notificationId = NotificationIdHelper.getId((int) value.info.id, "Download");
                                ((NotificationManager) notifier.notificationManager).cancel(notificationId);
                                ((HashSet) notifier.notificationIds).remove(notificationId);
                                break;
                            }
                            if (key != null) {
                                ((ConcurrentHashMap) notifier.pendingDownloads).remove(key);
                            }
                        }
                    }
                    DownloadRepositoryHolder.instance.deleteAllDownloads();
                    this.fragment.updateDownloadsRow();
                    return;
                }
                if (str2.compareTo("Lock Now") == 0) {
                    Analytics.logLockNow();
                    // Request code 401 marks the passcode result. The settings screens below use
                    // 601 to 603, one per section.
                    TVEnterPasscodeActivity.startPasscodeForResult(this.fragment.getActivity(), 401);
                    return;
                }
                if (str2.compareTo("Internet Lock") == 0) {
                    TVSettingsActivity.start(this.fragment.getActivity(), 602);
                    return;
                }
                if (str2.compareTo("Ad Blocker") == 0) {
                    TVSettingsActivity.start(this.fragment.getActivity(), 603);
                    return;
                }
                if (str2.compareTo("Subscription") == 0) {
                    // The purchase page follows the server choice: the production host when
                    // isDefaultServer is true, and a staging host otherwise.
                    String str = JicamaManager.isDefaultServer()
                            ? "https://www.tvbrowser.example/device-webui/purchase-subscription.php"
                            : "https://staging.tvbrowser.example/device-webui/purchase-subscription.php";
                    this.fragment.openUrl(str, "Subscription");
                    return;
                }
                if (str2.compareTo("Overscan Fix") == 0) {
                    TVSettingsActivity.start(this.fragment.getActivity(), 601);
                    return;
                }
                if (str2.compareTo("About") == 0) {
                    // Repeated taps on About open the developer options instead.
                    int clicks = TVMainFragment.sAboutTapCount;
                    // The counter stops at 3, so the third tap and every later tap in this process
                    // open the server dialog instead of About.
                    if (clicks < 3) {
                        TVMainFragment.sAboutTapCount = clicks + 1;
                    }
                    if (TVMainFragment.sAboutTapCount >= 3) {
                        this.fragment.showServerDialog();
                        return;
                    }
                    String str3;
                    try {
                        PackageInfo packageInfo = this.fragment.getActivity().getPackageManager().getPackageInfo(this.fragment.getActivity().getPackageName(), 0);
                        String appName = "Puffin TV";
                        try {
                            appName = this.fragment.getActivity().getString(this.fragment.getActivity().getApplicationInfo().labelRes);
                        } catch (Exception e5) {
                        }
                        String version = appName + " " + packageInfo.versionName;
                        BrowserClient client = BrowserClient.sInstance;
                        // The "(P)" marker is added only when a BrowserClient instance exists and
                        // its proxyEnabled flag is false. The version code follows.
                        str3 = (client != null && !client.proxyEnabled ? version + "(P)" : version) + " " + packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e6) {
                        str3 = "Puffin TV (Version unknown)";
                    }
                    // Platform tags are appended by separate checks, so more than one may appear.
                    if (LemonUtilities.isFireOs(false)) {
                        str3 = str3 + " FireOS";
                    }
                    if (LemonUtilities.isTVAis()) {
                        str3 = str3 + " AIS";
                    }
                    if (LemonUtilities.context.getPackageName().contains("puffinTV.Xiaomi.RU")) {
                        str3 = str3 + " Xiaomi";
                    }
                    String country = Locale.getDefault().getCountry();
                    // An empty or null country code is reported as "US".
                    str3 = str3 + " Country=" + (country == null || country.isEmpty() ? "US" : country);
                    String brand;
                    if (LemonUtilities.isFireOs(false)) {
                        brand = "Amazon";
                    } else {
                        brand = "Unknown";
                        try {
                            // Brand is URL-encoded. If encoding fails, it stays "Unknown".
                            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
                        } catch (UnsupportedEncodingException e8) {
                        }
                    }
                    str3 = str3 + " Brand=" + brand;
                    String override = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getString("site_list_override", "");
                    // The override appears only when the preference holds a non-empty value.
                    if (override.length() > 0) {
                        str3 = str3 + " Override=" + override;
                    }
                    // The diagnostics toast is shown before the About page opens, and that page
                    // follows the same server choice as Subscription.
                    Toast.makeText(LemonUtilities.context, str3, Toast.LENGTH_LONG).show();
                    this.fragment.openUrl(JicamaManager.isDefaultServer()
                            ? "https://www.tvbrowser.example/tv/about/"
                            : "https://dev.tvbrowser.example/tv/html/about/", "About");
                } else {
                    // Labels not handled above, such as placeholder text, are only echoed back as
                    // a toast.
                    Toast.makeText(LemonUtilities.context, str2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Errors are ignored, so the pushed row keeps its last contents.
     */
    @Override
    public void onError(String str) {
    }

    @Override
    public void onResult(Object obj) {
        // The result is expected to be a List of URL strings. A null list changes nothing.
        List list = (List) obj;
        if (list != null) {
            TVMainFragment tVMainFragment = this.fragment;
            List pushedUrls = tVMainFragment.mPushedUrls;
            // The row is rebuilt only when no list is held yet or the URL count differs. A list
            // with the same count leaves the row as it is.
            if (pushedUrls == null || pushedUrls.size() != list.size()) {
                tVMainFragment.mPushedUrls = list;
                if (list.size() == 0) {
                    ArrayObjectAdapter pushedAdapter = tVMainFragment.mPushedAdapter;
                    if (pushedAdapter != null) {
                        pushedAdapter.clear();
                        ArrayObjectAdapter entryAdapter = tVMainFragment.mRowsAdapter;
                        // mPushedAdapter is still set here, so the index is base+1. Example: not
                        // AIS and five rows gives index 2, and min(1, 5-2) = 1 row is removed.
                        int i = !LemonUtilities.isTVAis() ? 1 : 0;
                        if (tVMainFragment.mPushedAdapter != null) {
                            i++;
                        }
                        int min = Math.min(1, entryAdapter.size() - i);
                        if (min > 0) {
                            entryAdapter.removeItems(i, min);
                        }
                        // With the adapter cleared to null, the next non-empty result creates and
                        // inserts a new row.
                        tVMainFragment.mPushedAdapter = null;
                    }
                    return;
                }
                // Creation and insertion happen under the fragment's lock, so concurrent results
                // create at most one pushed row.
                synchronized (tVMainFragment) {
                    if (tVMainFragment.mPushedAdapter == null) {
                        tVMainFragment.mPushedAdapter = new ArrayObjectAdapter(new CardPresenter(tVMainFragment.mItemListener));
                        try {
                            String string = tVMainFragment.getString(R.string.tv_main_header_pushed_urls);
                            ListRow entryHolder = new ListRow(new Orientation(string, 1), tVMainFragment.mPushedAdapter);
                            int i = !LemonUtilities.isTVAis() ? 1 : 0;
                            // The adapter was just assigned, so the row is inserted at base+1, the
                            // same index the click handler treats as "Pushed". A failure while
                            // inserting is ignored, leaving an adapter with no visible row.
                            tVMainFragment.insertRow(entryHolder, tVMainFragment.mPushedAdapter != null ? i + 1 : i);
                        } catch (Exception e) {
                        }
                    }
                }
                tVMainFragment.mPushedAdapter.clear();
                // The refresh action comes first and the clear action last, around the sites. Both
                // labels are handled by onItemClicked.
                tVMainFragment.mPushedAdapter.add("Refresh Sent Links");
                // Sites are added from the end of the list backwards. Ids start at 10000 plus the
                // list index, and the host is shown with the full URL.
                for (int i = list.size() - 1; i >= 0; i--) {
                    String string = (String) list.get(i);
                    String host = Uri.parse(string).getHost();
                    tVMainFragment.mPushedAdapter.add(new Site(i + 10000, "pushed_site", null, host, string, "", null, null));
                }
                tVMainFragment.mPushedAdapter.add("Clear Pushed Sites");
                if (tVMainFragment.mSelectPushedRowOnUpdate) {
                    int i = !LemonUtilities.isTVAis() ? 1 : 0;
                    // Item 1 is the first site, just after the refresh action. The flag is reset
                    // so only one update moves the selection.
                    tVMainFragment.setSelectedRow(tVMainFragment.mPushedAdapter != null ? i + 1 : i, 1);
                    tVMainFragment.mSelectPushedRowOnUpdate = false;
                    String string2 = tVMainFragment.getString(R.string.tv_main_pushed_list_updated);
                    Toast.makeText(LemonUtilities.context, string2, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
