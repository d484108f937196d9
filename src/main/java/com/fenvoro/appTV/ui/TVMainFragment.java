/*
 * Builds and drives the TV home screen as a leanback browse fragment whose single rowAdapter holds
 * a vertical list of ListRows: a start-page action row, optional trends, pushed-link, bookmark,
 * history and download rows, server-provided site categories and a trailing settings row. Row
 * positions are never stored; the get*RowIndex methods recompute them from which row adapters are
 * non-null and whether bookmarks exist, and insertRow shifts later rows down, so adding or
 * removing a row moves every index after it. Rows are filled from SharedPreferences, the history
 * and download databases, the site-list and pushed-link services and a video playlist SDK, several
 * through asynchronous callbacks. ItemClickedListener dispatches clicks by item type and, for
 * plain strings, by exact label text. Static fields carry the last clicked row and item position,
 * the About click count and cached categories across fragment instances.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.RowHeaderView;
import android.support.v17.leanback.widget.SearchOrbView;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aol.mobile.sdk.player.OneSDK;
import com.aol.mobile.sdk.player.OneSDKBuilder;
import com.fenvoro.app.LemonActivity;
import com.fenvoro.appTV.data.JicamaClient;
import com.fenvoro.appTV.data.JicamaClient$3;
import com.fenvoro.appTV.model.Site;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

import unnamed.ActivityTransitions;
import unnamed.ActionPresenter;
import unnamed.AdBlockConfig;
import unnamed.AppConfig;
import unnamed.ArrayObjectAdapter;
import unnamed.BrowseBaseFragment;
import unnamed.BrowserHolder;
import unnamed.BrowserSession;
import unnamed.BrowsingDataCleaner;
import unnamed.CancelServerOverrideListener;
import unnamed.CancelSiteListOverrideListener;
import unnamed.ClearPushedCallback;
import unnamed.CloudSource;
import unnamed.CursorObjectAdapter;
import unnamed.DownloadDatabase;
import unnamed.DownloadItem;
import unnamed.DownloadManager;
import unnamed.Drawables;
import unnamed.FocusRowTask;
import unnamed.FragmentHelper;
import unnamed.HeaderItem;
import unnamed.HistoryDatabase;
import unnamed.HistoryStore;
import unnamed.LeanbackR;
import unnamed.ListRow;
import unnamed.ListRowPresenter;
import unnamed.Logger;
import unnamed.ObjectAdapter;
import unnamed.OneSdkItem;
import unnamed.OnItemViewClickedListener;
import unnamed.OpenGraphCallback;
import unnamed.Presenter;
import unnamed.PlayerCreatedCallback;
import unnamed.PlaylistCallback;
import unnamed.PlaylistModelCallback;
import unnamed.PushFeatureTask;
import unnamed.PushedUrlsCallback;
import unnamed.RefreshRunnable;
import unnamed.Row;
import unnamed.RowHeaderPresenter;
import unnamed.RowPresenter;
import unnamed.SearchClickListener;
import unnamed.SearchFeatureTask;
import unnamed.SelectionListener;
import unnamed.ServerOverrideListener;
import unnamed.SiteListCallback;
import unnamed.SiteListOverrideListener;
import unnamed.SinglePresenterSelector;
import unnamed.SitePresenter;
import unnamed.ToastRunnable;
import unnamed.UsageLogger;
import unnamed.ViewUtils;

public class TVMainFragment extends BrowseBaseFragment {

    /**
     * Handler on the thread that creates the fragment. It defers the feature tasks and
     * FocusRowTask, and it is where refreshRunnable is cancelled in onPause and before each
     * pushed-list load.
     */
    public final Handler mHandler = new Handler();
    /**
     * Row index and item index of the last site clicked, recorded by ItemClickedListener on
     * Lollipop and later. They are static, so they outlive this fragment instance; -1 means
     * nothing recorded, and focusRow then does nothing.
     */
    public static int selectedRowIndex = -1;
    public static int focusedRowIndex = -1;

    /**
     * Adapters for the optional rows. Null means the row is absent, and the index helpers count a
     * row only while its adapter is non-null.
     */
    public ArrayObjectAdapter trendsRow, bookmarkRow, historyRow, pushedRow, downloadRow, closeTabsRow, settingsRow;

    /**
     * Top-level adapter whose items are the ListRows. It is created in onAttach, and refreshRows
     * returns early while it is still null.
     */
    public ArrayObjectAdapter rowAdapter;
    public DisplayMetrics mDisplayMetrics;

    /**
     * Video SDK instance. loadTrendsPlaylist dereferences it, so it must be assigned before that
     * call; refreshRows only starts creating a player while it is null.
     */
    public OneSDK oneSDK = null;

    public boolean sitesLoaded = false;
    /**
     * True between onResume and onPause. While it is false, loadPushedSites and focusRow return
     * without acting.
     */
    public boolean resumed = false;

    public Timer refreshTimer;
    /**
     * Created lazily by loadPushedSites and run once on each resume. It is removed from mHandler
     * on pause and before every pushed-list load, so a run queued earlier cannot fire during or
     * after a reload.
     */
    public Runnable refreshRunnable = null;

    public int trendsIndex = 0;

    /**
     * Static count of About clicks, capped at 3. From the third click on, About opens the server
     * override dialog instead of the about page.
     */
    public static int aboutClickCount = 0;

    public SiteLongPressListener siteLongPressListener = null;

    /**
     * Set to null at the start of every pushed-list load. While it is null or empty, the Add to
     * Bookmarks and Clear Pushed Sites actions do nothing.
     */
    public List<String> pushedUrls = null;
    /**
     * When non-null, loadSiteList builds the category rows from this list and sends no request.
     */
    public static List<JicamaClient.SiteListCategoryData> cachedCategories = null;

    public FragmentHelper fragmentHelper;

    /**
     * Runs once the activity exists. It forwards any launch URL, attaches the helper to the
     * window, reads display metrics, styles the title, and installs the selection, search and
     * click listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An intent carrying data is forwarded to the browser. If LemonActivity started this
        // screen for a result, the intent is handed back and this activity finishes. Otherwise its
        // URL is opened in LemonActivity.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            if (getActivity().getCallingActivity() != null &&
                getActivity().getCallingActivity().getClassName().contains("LemonActivity")) {

                // The lock timestamp is reset to 0 each time this screen hands off to the browser,
                // here and in openSite.
                BrowserSession.setLockTimestamp(0L);

                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                // finishAfterTransition exists only from Lollipop, so older releases fall back to
                // plain finish.
                if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    getActivity().finishAfterTransition();
                }
                else {
                    getActivity().finish();
                }
            } else {
                Bundle options = ActivityTransitions.fromActivity(getActivity()).toBundle();

                BrowserSession.setLockTimestamp(0L);

                Intent intent = new Intent(getActivity(), LemonActivity.class);
                intent.setData(getActivity().getIntent().getData());
                startActivity(intent, options);
            }

            // The hint toast uses the press-back string unless isFireOs or isAisBuild is true; in
            // those cases it uses the press-menu string.
            Toast.makeText(LemonUtilities.appContext, !LemonUtilities.isFireOs() && !LemonUtilities.isAisBuild() ? R.string.tv_toast_press_back_to_show_menu : R.string.tv_toast_press_menu_to_show_menu, Toast.LENGTH_LONG).show();
        }

        fragmentHelper = FragmentHelper.getInstance(getActivity());
        // The helper is attached here, released in onStop and dropped in onDestroy.
        fragmentHelper.attach(getActivity().getWindow());

        mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        setTitle(getString(R.string.tv_main_title));

        if (LemonUtilities.isAisBuild()) {
            setBadgeDrawable(Drawables.getDrawable(getActivity(), R.drawable.tv_main_title_drawable));
        }

        // The title view is found inside the browse title group. Its height is switched to
        // WRAP_CONTENT so that the view's height follows the text appearance applied next.
        TextView title = (TextView) getView().findViewById(R.id.browse_title_group).findViewById(R.id.title_text);
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.setLayoutParams(layoutParams);
        // setTextAppearance(int) exists only from API 23 (M); earlier releases need the overload
        // that takes a Context.
        if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.M)) {
            title.setTextAppearance(R.style.TextAppearance_TVMainFragment_Title);
        }
        else  {
            title.setTextAppearance(getActivity(), R.style.TextAppearance_TVMainFragment_Title);
        }

        setHeadersState(1);
        setHeadersTransitionOnBackEnabled(true);

        if(LemonUtilities.isAisBuild()) {
            ViewUtils.setVisible(getTitleHelper().titleView, false);
        }
        // Brand and search orb colours come from resources, and the orb uses the same colour for
        // all three of its states.
        setBrandColor(getResources().getColor(R.color.fastlane_background));
        int color = getResources().getColor(R.color.search_opaque);
        setSearchAffordanceColors(new SearchOrbView.Colors(color, color, color));
        setOnItemViewSelectedListener(new SelectionListener(this));

        // The search click listener is installed only on Lollipop and later, and not when isFireOs
        // is true; otherwise no search handler is set here.
        if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && !LemonUtilities.isFireOs()) {
            setOnSearchClickedListener(new SearchClickListener(this));
        }

        setOnItemViewClickedListener(new ItemClickedListener());

        // The listener is created here, before onResume calls refreshRows, so every SitePresenter
        // built there receives this same instance.
        siteLongPressListener = new SiteLongPressListener();

    }

    /**
     * Initializes app-wide helpers before anything else. LemonUtilities.init must run first
     * because the next call reads LemonUtilities.appContext. The row adapter is created with the
     * static focusedRowIndex, so rows bound from it preselect the item that was last clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        Logger.builder("onAttach, window=").append(activity.getWindow()).toString();

        LemonUtilities.init(activity.getApplication().getApplicationContext());

        JicamaClient.setContext(LemonUtilities.appContext);

        super.onAttach(activity);

        rowAdapter = new ArrayObjectAdapter(new SiteRowPresenter(focusedRowIndex));

        TVMainActivity.isDebugMode = false;

        UsageLogger.logView("OpenTVMainPage", "TVMainFragment");
    }

    @Override
    public void onDestroy() {
        // Cancels the refresh timer only if one exists, then drops the reference so it cannot be
        // cancelled twice.
        if (refreshTimer != null) {
            Logger.builder("onDestroy: ").append(refreshTimer.toString()).toString();
            refreshTimer.cancel();
            refreshTimer = null;
        }

        fragmentHelper = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clearing resumed first stops loadPushedSites and focusRow from acting, and removing the
        // runnable drops any refresh that is still pending.
        resumed = false;

        if (refreshRunnable != null) {
            mHandler.removeCallbacks(refreshRunnable);
        }

        super.onPause();

    }

    @Override
    public void onResume() {
        // Set before anything else so that loadPushedSites and focusRow, called further down, are
        // allowed to run.
        resumed = true;

        // When the session is locked, the passcode screen is launched and no rows are loaded.
        // super.onResume is still called because the framework requires every onResume to call it.
        if (BrowserSession.isLocked()) {
            TVEnterPasscodeActivity.launchPasscode(getActivity(), 401);

            super.onResume();
            return;
        }

        super.onResume();

        // If an earlier load created the refresh runnable, it is run once right away.
        if (refreshRunnable != null) {
            refreshRunnable.run();
        }

        refreshRows();

        // The feature extra selects a startup action. Push and search are posted with a 500 ms
        // delay, and the extra is removed afterwards so the action is not repeated on the next
        // resume.
        String feature = getActivity().getIntent().getStringExtra("feature");
        if (feature != null && !feature.equals("main")) {
            if (feature.equals("push")) {
                mHandler.postDelayed(new PushFeatureTask(this), 500);
            }
            else if (feature.equals("search")) {
                mHandler.postDelayed(new SearchFeatureTask(this), 500);
            }
            else if (feature.equals("connection_log")) {
                UsageLogger.showConnectionLog(getActivity());
            }
        }

        getActivity().getIntent().removeExtra("feature");
    }

    @Override
    public void onStop() {
        // Releases what onActivityCreated attached. fragmentHelper is non-null here until
        // onDestroy clears it.
        fragmentHelper.release();

        super.onStop();
    }

    /**
     * Dismisses and forgets the popup only while it is showing; a dialog that exists but is hidden
     * keeps its reference.
     */
    public void dismissBookmarkDialog()
    {
        if (bookmarkDialog != null && bookmarkDialog.isShowing()) {
            bookmarkDialog.dismiss();
            bookmarkDialog = null;
        }
    }

    public boolean isBackPressHandled()
    {
        return handleBackPress();
    }

    public void refreshPushedList()
    {
        loadPushedSites();
    }

    /**
     * The bookmark edit popup, or null. showBookmarkEditDialog replaces it, and each of its
     * buttons dismisses it first.
     */
    public AlertDialog bookmarkDialog = null;
    /**
     * Rebuilds the settings row in a fixed order: Lock Now when a lock is enabled, Internet Lock,
     * Ad Blocker when supported and enabled, Overscan Fix, then About except on AIS builds.
     * ItemClickedListener matches these exact labels, so renaming one here needs the same change
     * there.
     */
    public void refreshSettingsRow() {
        settingsRow.clear();
        if (BrowserSession.isLockEnabled()) {
            settingsRow.add("Lock Now");
        }
        settingsRow.add("Internet Lock");
        if (LemonUtilities.isAdBlockSupported()) {
            if (AdBlockConfig.get().enabled) {
                settingsRow.add("Ad Blocker");
            }
        }
        settingsRow.add("Overscan Fix");
        if (!LemonUtilities.isAisBuild()) {
            settingsRow.add("About");
        }
    }

    /**
     * Builds the full row list on first use; afterwards it only reloads the network-backed rows.
     * If there is more than one row, the list was built before, so only pushed sites and the site
     * list are reloaded. Otherwise rows are added in this order: start-page actions at 0, the
     * trends player request, pushed, bookmark, history and download rows, a loading placeholder,
     * and settings last. The adapter is then installed, the last clicked item refocused and the
     * site list requested.
     */
    public void refreshRows() {
        if (rowAdapter == null) {
            return;
        }

        if (rowAdapter.size() > 1) {
            loadPushedSites();
            loadSiteList();
            return;
        }
        rowAdapter.clear();

        // Start-page action labels. ItemClickedListener matches them by their text.
        ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(new ActionPresenter());
        gridRowAdapter.add("Enter URL");
        gridRowAdapter.add("Push New Link");
        gridRowAdapter.add("Refresh Pushed List");
        ListRow gridRow = new ListRow(new HeaderItem(getString(R.string.startpage)), gridRowAdapter);
        int index = getReservedRowIndex();
        insertRow(gridRow, index);

        refreshCloseTabsRow();

        // Only the first playlist id from the remote config array is used; an empty array skips
        // the trends row entirely.
        String[] playlists = AppConfig.sInstance.remoteConfig.getStringArray("treding_list");

        if (playlists.length > 0) {
            String playlistId = playlists[0];
            // When no player exists yet, any old trends row is removed first so that a fresh one
            // is created later. The player is created asynchronously, and PlayerCreatedCallback
            // receives the playlist id.
            if (oneSDK == null) {
                if (trendsRow != null) {
                    rowAdapter.removeItems(getTrendsRowIndex(), 1);
                    trendsRow = null;
                }

                OneSDKBuilder builder = new OneSDKBuilder(this.getActivity());
                builder.create(new PlayerCreatedCallback(this, playlistId));
            }
        }

        // Pushed sites load asynchronously. The bookmark, history and download rows below are
        // filled synchronously from local storage.
        loadPushedSites();

        refreshBookmarkRow();
        refreshHistoryRow();
        refreshDownloadRow();

        refreshLoadingRow();

        // Settings are appended rather than inserted, so they stay the last row; removeExtraRows
        // depends on this.
        settingsRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
        HeaderItem item0 = new HeaderItem(getString(R.string.tv_settings_title));
        rowAdapter.add(new ListRow(item0, settingsRow));
        refreshSettingsRow();

        setAdapter(rowAdapter);

        // Reapplies the static positions recorded by the last click. focusRow ignores them while
        // either is -1.
        focusRow(selectedRowIndex, focusedRowIndex);

        notifyRowsChanged();

        loadSiteList();
    }

    /**
     * Replaces any category rows with one row holding the Loading Suggested Sites... label at the
     * first category position. Clicking that label calls loadSiteList again.
     */
    public final void refreshLoadingRow() {
        removeExtraRows();

        int index = getAboutRowIndex();
        HeaderItem headerItem = new HeaderItem("");
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
        insertRow(new ListRow(headerItem, adapter), index);
        adapter.add("Loading Suggested Sites...");
    }

    /**
     * Text dialog prefilled with the saved server preference, which is empty when unset.
     * ServerOverrideListener receives the text field and handles OK; CancelServerOverrideListener
     * handles Cancel.
     */
    public void showServerOverrideDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Set Static RBS Server (development only)");

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        alert.setView(input);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String server = settings.getString("server", "");
        input.setText(server);

        alert.setPositiveButton("OK", new ServerOverrideListener(this, input));

        alert.setNegativeButton("Cancel", new CancelServerOverrideListener(this));

        alert.show();

    }

    /**
     * Same shape as the server override dialog, but prefilled with the current site list override
     * and using the site-list listeners.
     */
    public final void showSiteListOverrideDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Set Site List Override (development only)");

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        alert.setView(input);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String siteListOverride = JicamaClient.getSiteListOverride();
        input.setText(siteListOverride);

        alert.setPositiveButton("OK", new SiteListOverrideListener(this, input));

        alert.setNegativeButton("Cancel", new CancelSiteListOverrideListener(this));

        alert.show();
    }

    /**
     * Shows, creates or removes the bookmark row from the preference keys ending in _Count,
     * _Title_n and _Url_n, for n from 1 to count. With no bookmarks, the row is removed rather
     * than emptied. Entries are read from the highest n down, so id n sits at position count - n;
     * for a count of 5, id 5 is first and id 1 is at position 4. Entries with an empty title or
     * URL are skipped, which shifts that mapping.
     */
    public final synchronized void refreshBookmarkRow()
    {
        boolean hasTmpBookmarkData = hasBookmarks();

        if (!hasTmpBookmarkData) {
            if (bookmarkRow != null) {
                rowAdapter.remove(bookmarkRow);
                bookmarkRow = null;
            }
            return;
        }

        if (bookmarkRow == null) {
            bookmarkRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            HeaderItem item = new HeaderItem(getString(R.string.tv_main_header_my_bookmarks));
            // hasBookmarks is true here, so getBaseRowIndex counts this row. With both trends and
            // pushed rows present, the bookmark row lands at index 3.
            insertRow(new ListRow(item, bookmarkRow), getBaseRowIndex());
        }
        bookmarkRow.clear();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int bookmarkCount = preferences.getInt("PuffinTV_TmpBookmark_Count", 0);


        Logger.builder("Bookmark count=").append(bookmarkCount).toString();

        if (bookmarkCount > 0) {

            for (int i = bookmarkCount; i > 0; --i) {
                String bookmarkTitle = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(i).toString(),
                    "");
                String bookmarkUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(i).toString(),
                    "");

                if (bookmarkTitle.length() > 0 && bookmarkUrl.length() > 0) {
                    Uri uri = Uri.parse(bookmarkUrl);

                    String image_url = "";
                    // The card description is the host part of the URL; Uri.getHost gives null
                    // when the URL has none.
                    String description = uri.getHost();

                    Site site = new Site(i, "bookmark", bookmarkTitle, description, bookmarkUrl, image_url, null, null, null);
                    bookmarkRow.add(site);
                }
            }
        }
    }

    /**
     * Keeps the download row in step with the download database. With no downloads, an existing
     * row is cut back to its Clear Downloads action instead of being removed. Otherwise the row is
     * created if needed and refilled: the action first, then one DownloadItem for each cursor row,
     * looked up again by the id in column 0.
     */
    public final synchronized void refreshDownloadRow()
    {
        boolean hasDownloadData = hasDownloads();

        if (!hasDownloadData) {
            if (downloadRow != null) {
                downloadRow.clear();
                downloadRow.add("Clear Downloads");
            }
            return;
        }

        if (downloadRow == null) {
            downloadRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            HeaderItem item = new HeaderItem(getString(R.string.tv_main_header_download_items));
            // downloadRow is assigned here, so getHistoryRowIndex counts this row and lands right
            // after the history row.
            insertRow(new ListRow(item, downloadRow), getHistoryRowIndex());
        }
        downloadRow.clear();
        downloadRow.add("Clear Downloads");

        DownloadDatabase downloadDatabase = DownloadDatabase.get();
        Cursor cursor = downloadDatabase.queryDownloads();
        Logger.builder("Download Items count=").append(cursor.getCount()).toString();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                DownloadItem item = downloadDatabase.getItem(id);
                downloadRow.add(item);
            }
        }
        cursor.close();
    }

    public final synchronized void refreshHistoryRow()
    {
        // Follows the same pattern as the download row: with no history, an existing row keeps
        // only Clear Recent History. Otherwise entries come from HistoryDatabase.query(0L, 100),
        // reading id, title and URL from columns 0, 1 and 2, with the URL host as the description.
        boolean hasHistoricalData = hasRecentHistory();

        if (!hasHistoricalData) {
            if (historyRow != null) {
                historyRow.clear();
                historyRow.add("Clear Recent History");
            }
            return;
        }

        if (historyRow == null) {
            historyRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            HeaderItem item = new HeaderItem(getString(R.string.tv_main_header_recent_history));
            ListRow row = new ListRow(item, historyRow);
            int index = getBaseRowIndex();
            // This branch runs only when history exists, so the condition is true and the row goes
            // to base + 1, right after the bookmark slot; with a base of 3 that is index 4.
            insertRow(row, hasRecentHistory() ? index + 1 : index);
        }
        historyRow.clear();
        historyRow.add("Clear Recent History");

        Cursor cursor = HistoryDatabase.query(0L, 100);
        Logger.builder("Recent History count=").append(cursor.getCount()).toString();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String url = cursor.getString(2);
                Uri uri = Uri.parse(url);

                long id = cursor.getInt(0);
                String title = cursor.getString(1);
                String description = uri.getHost();

                Site site = new Site(id, "history", title, description, url, "", null, null, null);
                historyRow.add(site);
            }
        }
        cursor.close();
    }

    public final synchronized void refreshCloseTabsRow()
    {
        // Only refills a close-tabs row that already exists; it never creates one.
        if (closeTabsRow != null) {
            closeTabsRow.clear();
            closeTabsRow.add("Close All Tabs");
        }
    }

    /**
     * Only the stored count is checked, so bookmarks count as present whenever it is above 0, even
     * if their title or URL strings are empty.
     */
    public final boolean hasBookmarks()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.appContext);
        int bookmarkCount = preferences.getInt("PuffinTV_TmpBookmark_Count", 0);

        return (bookmarkCount > 0);
    }

    /**
     * Opens a download cursor just to count its rows, and closes it before returning.
     */
    public final boolean hasDownloads()
    {
        Context context = LemonUtilities.appContext;

        DownloadDatabase downloadDatabase = DownloadDatabase.get();

        Cursor cursor = downloadDatabase.queryDownloads();
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    public void setSitesLoaded(boolean _sitesLoaded) {
        sitesLoaded = _sitesLoaded;
    }

    /**
     * Opens a history cursor, counts it and closes it; any row at all means history exists.
     */
    public final boolean hasRecentHistory()
    {
        Cursor cursor = HistoryDatabase.query(0L, 1);
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    /**
     * Starts an asynchronous reload of pushed links. Any pending refresh run is cancelled first,
     * and nothing more happens unless the fragment is resumed. An existing pushed row shows
     * Loading... in the meantime, and clicking that label restarts the load. PushedUrlsCallback
     * receives the result of a fetch made with the flag false; Clear Pushed Sites passes true.
     */
    public final void loadPushedSites() {

        if (refreshRunnable != null) {
            mHandler.removeCallbacks(refreshRunnable);
        }

        if (!resumed) {
            return;
        }

        if (pushedRow != null) {
            pushedRow.clear();
            pushedRow.add("Loading...");
        }

        if (refreshRunnable == null) {
            refreshRunnable = new RefreshRunnable(this);
        }

        pushedUrls = null;

        JicamaClient.get().fetchPushedUrls(false, new PushedUrlsCallback(this));
    }


    /**
     * Creates the pushed row if it is missing but does not fill it. The index is computed after
     * the assignment, so it counts this row: 2 when a trends row exists, otherwise 1.
     */
    public final synchronized void refreshPushedRow() {
        if (pushedRow == null)
        {
            pushedRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            HeaderItem headerItem = new HeaderItem(getString(R.string.tv_main_header_pushed_urls));
            insertRow(new ListRow(headerItem, pushedRow), getPushedRowIndex());
        }
    }

    /**
     * Creates or resets the trends row, which lands at index 1 because the index is computed after
     * assignment. It then sends two requests for the same playlist, one through the player builder
     * and one for the playlist model, each with its own callback. oneSDK must already be set.
     */
    public final synchronized void loadTrendsPlaylist(String playlistId)
    {
        if (trendsRow == null) {
            trendsRow = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            HeaderItem item = new HeaderItem(getString(R.string.tv_main_header_trends));
            insertRow(new ListRow(item, trendsRow), getTrendsRowIndex());
        }

        trendsRow.clear();
        trendsRow.add("Loading...");

        // Request the playlist
        oneSDK.createBuilder().requestForPlaylist(playlistId, new PlaylistCallback(this, playlistId));

        oneSDK.getVideoProvider().requestPlaylistModel(playlistId, true, null, new PlaylistModelCallback(this, playlistId));
    }

    /**
     * Shows the loading placeholder, then either uses cachedCategories synchronously or requests
     * the list from the service. Manufacturer and model are URL-encoded as UTF-8 and stay Unknown
     * only if that encoding throws. Brand, country, any override and the current time in
     * milliseconds are sent with them, and the SiteListCallback is wrapped in a JicamaClient$3
     * bound to the client.
     */
    public final void loadSiteList() {
        refreshLoadingRow();

        if (cachedCategories != null) {
            addSiteCategories(cachedCategories);
            return;
        }

        JicamaClient client = JicamaClient.get();
        SiteListCallback callback = new SiteListCallback(this);
        JicamaClient.JicamaService service = client.service;

        String encodedBrand = JicamaClient.getEncodedBrand();

        String encodedManufacturer = "Unknown";
        try {
            encodedManufacturer = URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException ue) {
        }

        String encodedModel = "Unknown";

        try {
            encodedModel = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        }
        catch (java.io.UnsupportedEncodingException ue) {
        }

        String country2 = JicamaClient.getCountry2();
        String override = JicamaClient.getSiteListOverride();
        long timestamp = System.currentTimeMillis();
        service.getSiteList(encodedBrand, encodedManufacturer, encodedModel, country2, override, timestamp,
            new JicamaClient$3(client, callback));
    }

    /**
     * Replaces the loading row or old category rows with one row per category, in list order,
     * starting right after the fixed rows. Site ids are category index * 100 + site index; the
     * sixth site of the third category gets 2 * 100 + 5 = 205. The ids stay distinct across
     * categories while each category holds fewer than 100 sites, and an empty list leaves no
     * category rows.
     */
    public final void addSiteCategories(List<JicamaClient.SiteListCategoryData> siteCategories) {
        removeExtraRows();

        int startingIndex = getAboutRowIndex();

        for (int i = 0; i < siteCategories.size(); i++) {
            JicamaClient.SiteListCategoryData categoryData = siteCategories.get(i);
            String category = categoryData.category;

            HeaderItem iconHeaderItem = new HeaderItem(category);
            ArrayObjectAdapter categoryListRowAdapter = new ArrayObjectAdapter(new SitePresenter(siteLongPressListener));
            insertRow(new ListRow(iconHeaderItem, categoryListRowAdapter), startingIndex + i);

            List<JicamaClient.SiteListCategoryItemData> sites = categoryData.sites;

            for (int j = 0; j < sites.size(); j++) {
                JicamaClient.SiteListCategoryItemData siteData = sites.get(j);

                String title = siteData.title;
                String description = siteData.description;
                String url = siteData.url;
                String bgColor = siteData.color;

                Site site = new Site(i * 100 + j, category, title, description, url, "", bgColor, null, null);
                categoryListRowAdapter.add(site);
            }
        }

    }

    /**
     * Opens url in LemonActivity. fromClickSite becomes part of the logged view name, and for
     * Pushed or Bookmark the URL is also attached as the FromPushedUrl or FromBookmarkedUrl extra.
     * When LemonActivity started this screen for a result, the intent is returned as the result
     * and this activity finishes; otherwise LemonActivity is started with transition options. The
     * menu hint toast is shown in both cases.
     */
    public void openSite(String url, String fromClickSite)
    {
        UsageLogger.logView("OpenSite_" + fromClickSite, "TVMainFragment");

        Intent intent = new Intent(getActivity(), LemonActivity.class);
        intent.setData(Uri.parse(url));

        if (fromClickSite.equals("Pushed")) {
            intent.putExtra("FromPushedUrl", url);
        }
        if (fromClickSite.equals("Bookmark")) {
            intent.putExtra("FromBookmarkedUrl", url);
        }

        if (getActivity().getCallingActivity() != null &&
            getActivity().getCallingActivity().getClassName().contains("LemonActivity")) {

            BrowserSession.setLockTimestamp(0L);
            getActivity().setResult(Activity.RESULT_OK, intent);
            if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                getActivity().finishAfterTransition();
            }
            else {
                getActivity().finish();
            }
        } else {
            Bundle options = ActivityTransitions.fromActivity(getActivity()).toBundle();

            BrowserSession.setLockTimestamp(0L);
            getActivity().startActivity(intent, options);

        }

        Toast.makeText(LemonUtilities.appContext, !LemonUtilities.isFireOs() && !LemonUtilities.isAisBuild() ? R.string.tv_toast_press_back_to_show_menu : R.string.tv_toast_press_menu_to_show_menu, Toast.LENGTH_LONG).show();

    }

    /**
     * Inserts by shifting rows: each slot from index onward receives the row before it, and the
     * old last row is appended. For [A, B, C] with X at index 1, the list becomes [A, X, B, C]. A
     * negative index is ignored, and an index at or past the end appends.
     */
    public final void insertRow(ListRow row, int index)
    {
        if (index < 0) {
            return;
        }

        if (rowAdapter.size() <= index) {
            rowAdapter.add(row);
            return;
        }

        Row prevRow;
        Row nextRow = row;
        for (int i = index; i < rowAdapter.size(); ++i) {
            prevRow = (Row)rowAdapter.get(i);
            rowAdapter.set(i, nextRow);
            nextRow = prevRow;
        }
        rowAdapter.add(nextRow);
    }

    /**
     * Moves selection to row rowIndex and preselects item selectedIndex within it. Negative
     * values, a row index past the end, or a paused fragment make it return without acting. The
     * presenter selector is replaced by a SiteRowPresenter carrying the item position, an
     * IllegalArgumentException from that swap is ignored, and FocusRowTask is posted to run after
     * the current message.
     */
    public final void focusRow(int rowIndex, int selectedIndex)
    {
        if (rowIndex < 0 || selectedIndex < 0) {
            return;
        }

        if (rowIndex >= rowAdapter.size()) {
            return;
        }

        if (!resumed) {
            return;
        }

        setSelectedPosition(rowIndex, false);
        try {
            rowAdapter.setPresenterSelector(new SinglePresenterSelector(new TVMainFragment.SiteRowPresenter(selectedIndex)));
        } catch (IllegalArgumentException e) {
        }

        mHandler.post(new FocusRowTask(this));
    }

    public static int getAboutClickCount() {
        return aboutClickCount;
    }

    /**
     * Binds title, description and content description, and hides a null header only when
     * nullItemHidden is set. Titles containing a four-space separator are restyled: "News
     * Local" becomes "News  Local", with "Local" drawn at 80% size. The span starts at the total
     * length minus the subheader length.
     */
    public class SiteHeaderPresenter extends RowHeaderPresenter {
        public SiteHeaderPresenter() {
            super(LeanbackR.lb_row_header);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            HeaderItem headerItem = (item == null) ? null : ((Row) item).header;
            RowHeaderPresenter.ViewHolder headerViewHolder = (RowHeaderPresenter.ViewHolder) viewHolder;
            if (headerItem == null) {
                TextView titleView = headerViewHolder.titleView;
                if (titleView != null) {
                    titleView.setText(null);
                }
                TextView descriptionView = headerViewHolder.descriptionView;
                if (descriptionView != null) {
                    descriptionView.setText(null);
                }
                viewHolder.view.setContentDescription(null);
                if (nullItemHidden) {
                    viewHolder.view.setVisibility(View.GONE);
                }
            } else {
                TextView titleView = headerViewHolder.titleView;
                if (titleView != null) {
                    titleView.setText(headerItem.mName);
                }
                if (headerViewHolder.descriptionView != null) {
                    // The description view is hidden for an empty description and shown otherwise;
                    // its text is set in both cases.
                    if (TextUtils.isEmpty(headerItem.getDescription())) {
                        headerViewHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        headerViewHolder.descriptionView.setVisibility(View.VISIBLE);
                    }
                    headerViewHolder.descriptionView.setText(headerItem.getDescription());
                }
                viewHolder.view.setContentDescription(headerItem.getContentDescription());
                viewHolder.view.setVisibility(View.VISIBLE);
            }

            // The split applies only to visible headers that contain the separator. The styled
            // text is written to the first child of the header view.
            if (viewHolder.view.getVisibility() == View.VISIBLE) {
                String headerText = (item != null)? ((Row)item).header.mName : ((HeaderItem)item).mName;
                int separatorPos = headerText.indexOf("    ");
                if (separatorPos >= 0) {
                    String subheaderText = headerText.substring(separatorPos+4);
                    headerText = headerText.substring(0, separatorPos) + "  " + subheaderText;


                    SpannableString ss = new SpannableString(headerText);
                    ss.setSpan(new RelativeSizeSpan(0.8f), headerText.length() - subheaderText.length(), headerText.length(), 0);
                    ((RowHeaderView)((ViewGroup)viewHolder.view).getChildAt(0)).setText(ss);
                }
            }
        }
    }

    /**
     * Besides the usual binding, preselects one item position in every row it binds. The stored
     * position (focusedRowIndex, or the value passed by focusRow) is applied to each bound row's
     * grid when it is 0 or more, and gridView keeps the grid of the row bound last.
     */
    public class SiteRowPresenter extends ListRowPresenter {
        public HorizontalGridView gridView;
        public int selectedPosition;

        public SiteRowPresenter(int _selectedPosition)
        {
            super(2, false);
            selectedPosition = _selectedPosition;
            // Every row built by this presenter uses SiteHeaderPresenter for its header.
            headerPresenter = new TVMainFragment.SiteHeaderPresenter();
        }

        @Override
        public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
            // Binds the row in place: it stores the row object, binds the header only when the
            // holder has a header and the item is a Row, and points the grid at the row's adapter
            // through the bridge adapter.
            vh.rowObject = item;
            vh.row = item instanceof Row ? (Row) item : null;
            if (vh.headerViewHolder != null && vh.getRow() != null) {
                headerPresenter.onBindViewHolder(vh.headerViewHolder, item);
            }
            ListRowPresenter.ViewHolder listViewHolder = (ListRowPresenter.ViewHolder) vh;
            ListRow listRow = (ListRow) item;
            listViewHolder.bridgeAdapter.setAdapter(listRow.getAdapter());
            listViewHolder.gridView.setAdapter(listViewHolder.bridgeAdapter);
            ViewGroup rowGridView = listViewHolder.gridView;
            // The grid's content description prefers the row's own, then the header's, then the
            // header name, and stays null when the row has no header.
            CharSequence contentDescription = null;
            if (listRow.contentDescription != null) {
                contentDescription = listRow.contentDescription;
            } else {
                HeaderItem headerItem = listRow.header;
                if (headerItem != null) {
                    contentDescription = headerItem.getContentDescription();
                    if (contentDescription == null) {
                        contentDescription = headerItem.mName;
                    }
                }
            }
            rowGridView.setContentDescription(contentDescription);

            gridView = ((ListRowPresenter.ViewHolder) vh).gridView;

            if (selectedPosition >= 0) {
                gridView.setSelectedPosition(selectedPosition);
            }
        }
    }


    /**
     * Opens a finished download using the application context, so every intent here carries
     * FLAG_ACTIVITY_NEW_TASK. A cloud-backed item launches the provider's app and never touches
     * the file, while other items are viewed as a local file. Each failure falls through to the
     * next alternative, and the chain ends in a toast.
     */
    public static void openDownloadedFile(long downloadId) {
        Context context = LemonUtilities.appContext;
        DownloadDatabase downloadDatabase = DownloadDatabase.get();
        DownloadItem downloadItem = downloadDatabase.getItem(downloadId);
        // A known cloud provider is mapped to its app's package; any other provider value apart
        // from UNKNOWN returns without doing anything.
        if (downloadItem.cloudProvider != CloudSource.Provider.UNKNOWN) {
            CloudSource.Provider provider = downloadDatabase.getItem(downloadId).cloudProvider;

            String packageName = "";
            if (provider == CloudSource.Provider.DROPBOX) {
                packageName = "com.dropbox.android";
            }
            else if (provider == CloudSource.Provider.GOOGLE_DRIVE) {
                packageName = "com.google.android.apps.docs";
            }
            else if (provider == CloudSource.Provider.ONEDRIVE) {
                packageName = "com.microsoft.skydrive";
            }
            else {
                return;
            }

            // If the provider's app cannot be started, for example because
            // getLaunchIntentForPackage returned null, the store app's details page is tried next.
            // After that comes the web store page, and finally a cannot-open toast.
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            try {
                context.startActivity(appIntent);
            }
            catch (Exception ex) {
                try {
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(appIntent);
                }
                catch (Exception ex2) {
                    try {
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        context.startActivity(appIntent);
                    } catch (Exception ex3) {
                        Toast.makeText(context, context.getString(R.string.cannot_open_file) + " " + downloadItem.filename, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            return;
        }

        // Builds a file URL from the stored path, replacing its last segment with the URL-encoded
        // filename and turning the encoder's plus signs back into spaces; "a&b c.pdf" becomes
        // "a%26b c.pdf". If UTF-8 is unsupported, the raw path is kept.
        String cleanUrl = "file://" + downloadItem.path;
        try {
            cleanUrl = cleanUrl.substring(0, cleanUrl.lastIndexOf('/') + 1) + URLEncoder.encode(downloadItem.filename, "UTF-8").replace("+", " ");
        }
        catch (UnsupportedEncodingException ex) {
        }

        Uri url = Uri.parse(cleanUrl);
        // The content URI uses the authority packageName + ".fileprovider", which has to match the
        // FileProvider declared in the manifest.
        Uri contentURI = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(downloadItem.path));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is guessed from the URL's extension and may be null.
        String mimeType = URLConnection.guessContentTypeFromName(cleanUrl);

        // Before API 24 the file URL is passed directly. From API 24 on, handing a file URI to
        // another app throws FileUriExposedException, so the content URI is used together with the
        // read and write grants.
        if (!LemonUtilities.isSdkAtLeast(24)) {
            intent.setDataAndType(url, mimeType);
        }
        else {
            intent.setDataAndType(contentURI, mimeType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            context.startActivity(intent);
        }
        catch (Exception ex) {
            // If no activity accepts the guessed type, the same URI is retried with the MIME type
            // stored for the download. A second failure posts the toast through a main-looper
            // Handler, so it is shown on the main thread whichever thread called this.
            if (!LemonUtilities.isSdkAtLeast(24)) {
                intent.setDataAndType(url, downloadItem.mimeType);
            }
            else {
                intent.setDataAndType(contentURI, downloadItem.mimeType);
            }
            try {
                context.startActivity(intent);
            }
            catch (Exception ex2) {
                String msg = context.getString(R.string.cannot_open_file) + " " + downloadItem.filename;
                new Handler(LemonUtilities.appContext.getMainLooper()).post(new ToastRunnable(msg));

                return;
            }
        }
    }


    /**
     * Dispatches clicks by item type: video items to the activity's player, sites to openSite,
     * downloads to open or refresh, tab pages to a tab switch, and strings by their exact label.
     * Labels are compared with compareTo, so each one must match the text added to its row
     * character for character.
     */
    public final class ItemClickedListener implements  OnItemViewClickedListener {

        public ItemClickedListener() {

        }

        @Override
        public void onItemClicked(
            Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, final Object row) {

            final Row clickedRow = (Row) row;

            // The activity must be a TVMainActivity for this cast; the player is created from the
            // item's SDK URL and index.
            if (item instanceof OneSdkItem) {
                OneSdkItem clickedItem = (OneSdkItem) item;

                ((TVMainActivity) getActivity()).createOneSdkPlayer(clickedItem.sdkUrl, clickedItem.index);
            }
            else if (item instanceof com.fenvoro.appTV.model.Site) {
                UsageLogger.logClick("SiteButton", "TVMainFragment");

                // On Lollipop and later, the clicked row and item positions are saved to the
                // static fields so refreshRows can refocus them when the list is rebuilt. Earlier
                // releases keep the previous values.
                if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    selectedRowIndex = rowAdapter.indexOf(clickedRow);

                    ObjectAdapter adapter = ((ListRow)clickedRow).getAdapter();
                    // For cursor-backed rows, each position is converted through the adapter's
                    // item cache (filling it on a miss) and compared with equals until the clicked
                    // item is found. If nothing matches, focusedRowIndex keeps its old value.
                    if (adapter instanceof  CursorObjectAdapter) {
                        CursorObjectAdapter cursorAdapter = (CursorObjectAdapter)adapter;
                        for(int i = 0; i < (cursorAdapter.cursor == null ? 0 : cursorAdapter.cursor.getCount()); i++) {
                            Object rowItem;
                            if (cursorAdapter.cursor == null) {
                                rowItem = null;
                            } else {
                                if (!cursorAdapter.cursor.moveToPosition(i)) {
                                    throw new ArrayIndexOutOfBoundsException();
                                }
                                rowItem = cursorAdapter.itemCache.get(i);
                                if (rowItem == null) {
                                    rowItem = cursorAdapter.mapper.convert(cursorAdapter.cursor);
                                    cursorAdapter.itemCache.put(i, rowItem);
                                }
                            }
                            if(rowItem.equals(item)) {
                                focusedRowIndex = i;
                                break;
                            }
                        }
                    }
                    else if (adapter instanceof ArrayObjectAdapter) {
                        ArrayObjectAdapter arrayAdapter = (ArrayObjectAdapter)adapter;
                        // indexOf returns -1 when the item is absent, and focusRow ignores -1.
                        focusedRowIndex = arrayAdapter.indexOf(item);
                    }
                }

                com.fenvoro.appTV.model.Site site = (com.fenvoro.appTV.model.Site)item;
                Logger.builder("site url: ").append(site.siteUrl).toString();

                // The source label is chosen from selectedRowIndex: Bookmark when bookmarks exist
                // and it equals the base row index, Pushed when a pushed row exists and it equals
                // that row's index, otherwise Recommended.
                String fromClickSite = "Recommended";
                if (hasBookmarks() && selectedRowIndex == getBaseRowIndex()) {
                    fromClickSite = "Bookmark";
                }
                else if (hasPushedRow() && selectedRowIndex == getPushedRowIndex()) {
                    fromClickSite = "Pushed";
                }

                // The site is reported as opened before openSite hands control to the browser.
                JicamaClient.get().markSiteOpened(site.siteUrl);
                openSite(site.siteUrl, fromClickSite);
            }
            else if (item instanceof DownloadItem) {
                DownloadItem downloadItem = (DownloadItem) item;

                // A download counts as complete only when its size is known (above 0) and fully
                // received. Canceled and partial items only refresh the row.
                if (downloadItem.size > 0 && downloadItem.currentSize == downloadItem.size) {
                    TVMainFragment.openDownloadedFile(downloadItem.id);
                }
                else if (downloadItem.canceled) {
                    refreshDownloadRow();
                }
                else {
                    refreshDownloadRow();
                }
            }
            else if (item instanceof PuffinPage) {
                PuffinPage clickedPage = (PuffinPage) item;

                // Switches the browser to the clicked tab and then closes this screen.
                BrowserHolder.sInstance.switchToTab(BrowserHolder.sInstance.indexOf(clickedPage));
                getActivity().finish();
            }
            else if (item instanceof String) {
                String string = (String) item;

                if (string.compareTo("Enter URL") == 0) {
                    UsageLogger.logClick("Enter_Url", "TVMainFragment");

                    BrowserSession.setLockTimestamp(0L);
                    TVSearchActivity.launch(getActivity(), "", true);
                }
                else if (string.compareTo("Close All Tabs") == 0)
                {
                    BrowserHolder.sInstance.closeAllTabs();
                    // After closing all tabs, the close-tabs row is refilled only if it exists.
                    refreshCloseTabsRow();
                }
                else if (string.compareTo("Refresh Pushed List") == 0) {
                    UsageLogger.logClick("PushedList_Refresh_PressButton", "TVMainFragment");

                    refreshPushedList();
                }
                else if (string.compareTo("Push New Link") == 0 ) {
                    UsageLogger.logClick("PushedList_ShowAddPage", "TVMainFragment");

                    BrowserSession.setLockTimestamp(0L);
                    TVPushURLPageActivity.launch(getActivity());
                }
                else if (string.compareTo("Add to Bookmarks") == 0 ) {
                    // Appends each pushed URL that is not already a bookmark, using the URL as the
                    // title, committing after each one and requesting its Open Graph data with the
                    // new slot number. The duplicate scan covers slots 1 to count, and count grows
                    // as URLs are added, so a URL repeated in the pushed list is stored once. With
                    // 3 bookmarks and pushed [x, y, x], x goes to slot 4, y to slot 5, and the
                    // second x is skipped.
                    if (pushedUrls != null && pushedUrls.size() > 0) {
                        List<String> pushedList = pushedUrls;
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.appContext);
                        int bookmarkCount = preferences.getInt("PuffinTV_TmpBookmark_Count", 0);

                        Logger.builder("Bookmark count before add=").append(bookmarkCount).toString();

                        for (int i = 0; i < pushedList.size(); i++) {
                            String url = pushedList.get(i);

                            int foundIndex = -1;
                            for (int j = 1; j <= bookmarkCount; ++j) {
                                String existingUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(j).toString(), "");
                                if (!existingUrl.isEmpty() && existingUrl.compareTo(url) == 0) {
                                    foundIndex = j;
                                    break;
                                }
                            }
                            if (foundIndex != -1) {
                                continue;
                            }

                            bookmarkCount++;

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(bookmarkCount).toString(), url);
                            editor.putString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(bookmarkCount).toString(), url);
                            editor.putInt("PuffinTV_TmpBookmark_Count", bookmarkCount);
                            editor.commit();

                            JicamaClient.get().fetchOpenGraphData(url, new OpenGraphCallback(this, bookmarkCount), false);
                        }

                        // The count is read again only for the log line.
                        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.appContext);
                        int bookmarkCount2 = preferences2.getInt("PuffinTV_TmpBookmark_Count", 0);

                        Logger.builder("Bookmark count after add=").append(bookmarkCount2).toString();

                        Toast.makeText(LemonUtilities.appContext, R.string.tv_toast_added_all_pushed_links_to_bookmarks, Toast.LENGTH_SHORT).show();

                        refreshBookmarkRow();

                    }
                }
                else if (string.compareTo("Clear Pushed Sites") == 0 ) {
                    // Clears pushed sites by fetching with the flag set to true; nothing happens
                    // while pushedUrls is null or empty.
                    if (pushedUrls != null && pushedUrls.size() > 0) {
                        JicamaClient.get().fetchPushedUrls(true, new ClearPushedCallback(this));
                    }
                }
                else if (string.compareTo("Loading...") == 0) {
                    refreshPushedList();
                }
                else if (string.compareTo("Loading Suggested Sites...") == 0) {
                    loadSiteList();
                }
                else if (string.compareTo("Clear Recent History") == 0) {
                    // History is cleared only when the store exists, but the row refresh and the
                    // cleaner notification run either way. The refreshed row then holds only the
                    // clear action.
                    HistoryStore store = HistoryDatabase.store;
                    if (store != null) {
                        store.clear(0L);
                    }
                    refreshHistoryRow();

                    BrowsingDataCleaner.onHistoryCleared();
                }
                else if (string.compareTo("Clear Downloads") == 0) {
                    // Clears the download manager, then deletes every database entry, then
                    // refreshes, which leaves only the clear action in the row.
                    DownloadManager.INSTANCE.clear(false);

                    Context context = LemonUtilities.appContext;
                    DownloadDatabase downloadDatabase = DownloadDatabase.get();
                    downloadDatabase.deleteAll();
                    refreshDownloadRow();
                }
                else if (string.compareTo("Lock Now") == 0) {
                    UsageLogger.logClick("LockInternetNow", "TVMainFragment");

                    // Locks the session immediately and then shows the passcode screen.
                    BrowserSession.lockNow();
                    TVEnterPasscodeActivity.launchPasscode(getActivity(), 401);
                }
                else if (string.compareTo("Internet Lock") == 0) {
                    UsageLogger.logClick("Settings_InternetLock", "TVMainFragment");

                    // Each settings label opens the settings screen with its own action code.
                    TVSettingsActivity.startWithAction(getActivity(), 602);
                }
                else if (string.compareTo("Ad Blocker") == 0) {
                    UsageLogger.logClick("Settings_AdBlocker", "TVMainFragment");

                    TVSettingsActivity.startWithAction(getActivity(), 603);
                }
                else if (string.compareTo("Overscan Fix") == 0) {
                    UsageLogger.logClick("Settings_OverscanFix", "TVMainFragment");

                    TVSettingsActivity.startWithAction(getActivity(), 601);
                }
                else if (string.compareTo("About") == 0) {
                    UsageLogger.logClick("Settings_About", "TVMainFragment");

                    // aboutClickCount rises to 3 and stays there. Clicks 1 and 2 show the version
                    // toast and open the about page; click 3 and every later click in the process
                    // open the server override dialog.
                    if (getAboutClickCount() < 3 ){
                        ++aboutClickCount;
                    }

                    if (getAboutClickCount() >= 3) {
                        showServerOverrideDialog();
                    } else {
                        // The toast text is the app label, versionName, "(P)" for a non-production
                        // browser client, versionCode, then platform tags, country, brand and any
                        // site list override. The label falls back to a fixed name if its resource
                        // lookup throws, and a missing package gives a version-unknown text
                        // instead.
                        String version;
                        try {
                            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                            String appName = "Puffin TV";
                            try {
                                appName = getActivity().getString(getActivity().getApplicationInfo().labelRes);
                            }
                            catch(Exception ex){
                            }

                            version = appName + " " + packageInfo.versionName;

                            LemonUtilities.ensureBrowserClient();
                            if (BrowserClient.sInstance != null && !BrowserClient.sInstance.isProduction()) {
                                version += "(P)";
                            }

                            version += " " + packageInfo.versionCode;
                        } catch(PackageManager.NameNotFoundException e) {
                            version = "Puffin TV (Version unknown)";
                        }

                        if (LemonUtilities.isFireOs()) {
                            version += " FireOS";
                        }

                        if (LemonUtilities.isAisBuild()) {
                            version += " AIS";
                        }

                        version += " Country=" + JicamaClient.getCountry2();
                        version += " Brand=" + JicamaClient.getEncodedBrand();
                        String override = JicamaClient.getSiteListOverride();
                        if (override.length() > 0) {
                            version += " Override=" + override;
                        }

                        Toast.makeText(LemonUtilities.appContext, version, Toast.LENGTH_LONG).show();
                        // The about page address depends on whether a server override is set.
                        openSite(JicamaClient.hasServerOverride() ?
                            "https://www.browser.example/tv/about/" :
                            "https://dev.browser.example/html/about/", "About");
                    }
                }
                else {
                    // Any label without its own branch is echoed back as a short toast.
                    Toast.makeText(LemonUtilities.appContext, string, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Shows a popup of edit, move and remove buttons under a bookmark card; sites of other
     * categories are ignored. Positions follow refreshBookmarkRow's layout, so bookmark id n sits
     * at count - n, and moving left means swapping with id n + 1. The count is read once here and
     * captured by every button handler.
     */
    public void showBookmarkEditDialog(Rect unchangeableBounds, Site site)
    {
        if (!site.category.equals("bookmark")) {
            return;
        }

        dismissBookmarkDialog();

        // edit, move left, move right and remove buttons
        int columns = 4;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // This local view has the same name as the field; the field is only assigned through
        // this.bookmarkDialog further down.
        View bookmarkDialog = inflater.inflate(R.layout.tv_bookmark_edit_dialog, null);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int bookmarkCount = preferences.getInt("PuffinTV_TmpBookmark_Count", 0);

        ImageButton button = (ImageButton)bookmarkDialog.findViewById(R.id.tv_bookmark_edit_btn);
        // Edit opens a text dialog prefilled with the title. A non-empty result is written to the
        // Title key for this id and replaces the card at count - id (position 3 for id 2 of 5);
        // the URL is left unchanged.
        button.setOnClickListener(v -> {
            dismissBookmarkDialog();

            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity());

            final EditText input = new EditText(getActivity());
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            builder1.setView(input);

            String originalTitle = site.title;
            input.setText(originalTitle);

            builder1.setPositiveButton("OK", (dialog1, which) -> {
                String editedTitle = input.getText().toString();
                if (editedTitle == null || editedTitle.equals("")) {
                    return;
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id).toString(), editedTitle);
                editor.commit();

                bookmarkRow.set((int) (bookmarkCount - site.id), new Site(site.id, site.category, editedTitle, site.description, site.siteUrl, site.bgImageUrl, site.bgColor, site.cardImageUrl, null));
            });

            builder1.setNegativeButton("Cancel", (dialog1, which) -> {
                dialog1.cancel();
            });

            builder1.show();
        });

        button = (ImageButton)bookmarkDialog.findViewById(R.id.tv_bookmark_move_left_btn);
        // The leftmost card, whose id equals the count, has no left neighbour, so its button is
        // hidden and the popup loses a column.
        if (site.id == bookmarkCount) {
            button.setVisibility(View.GONE);
            --columns;
        }
        else {
            // Move left swaps the stored title and URL of slots id and id + 1, then swaps the two
            // cards; for a count of 5 and id 3, those are positions 2 and 1. The new Site objects
            // keep each slot's id but take the other slot's contents.
            button.setOnClickListener(v -> {
                dismissBookmarkDialog();

                if (bookmarkCount > 0 && site.id + 1 <= bookmarkCount) {
                    SharedPreferences.Editor editor = preferences.edit();

                    String currentTitle = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id).toString(), "");
                    String currentUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(site.id).toString(), "");
                    String targetTitle = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id+1).toString(), "");
                    String targetUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(site.id+1).toString(), "");

                    editor.putString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id).toString(), targetTitle);
                    editor.putString("PuffinTV_TmpBookmark_Url_" + site.id, targetUrl);
                    editor.putString("PuffinTV_TmpBookmark_Title_" + (site.id + 1), currentTitle);
                    editor.putString("PuffinTV_TmpBookmark_Url_" + (site.id + 1), currentUrl);
                    editor.commit();

                    Site targetSite = (Site)bookmarkRow.get((int) (bookmarkCount - site.id) - 1);
                    Site newTargetSiteObject = new Site(targetSite.id, site.category, site.title, site.description, site.siteUrl, site.bgImageUrl, site.bgColor, site.cardImageUrl, null);
                    Site newCurrentSiteObject = new Site(site.id, targetSite.category, targetSite.title, targetSite.description, targetSite.siteUrl, targetSite.bgImageUrl, targetSite.bgColor, targetSite.cardImageUrl, null);

                    bookmarkRow.move((int) (bookmarkCount - site.id), (int) (bookmarkCount - site.id) - 1);
                    bookmarkRow.set((int) (bookmarkCount - site.id), newCurrentSiteObject);
                    bookmarkRow.set((int) (bookmarkCount - site.id) - 1, newTargetSiteObject);
                }
            });
        }

        button = (ImageButton)bookmarkDialog.findViewById(R.id.tv_bookmark_move_right_btn);
        // The rightmost card, id 1, has no right neighbour, so move right is hidden and the popup
        // loses a column.
        if (site.id == 1) {
            button.setVisibility(View.GONE);
            --columns;
        }
        else {
            // Move right mirrors move left, using slot id - 1 and position count - id + 1; for a
            // count of 5 and id 3 it swaps positions 2 and 3.
            button.setOnClickListener(v -> {
                dismissBookmarkDialog();

                if (bookmarkCount > 0 && site.id - 1 >= 1) {
                    SharedPreferences.Editor editor = preferences.edit();

                    String currentTitle = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id).toString(), "");
                    String currentUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(site.id).toString(), "");
                    String targetTitle = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id-1).toString(), "");
                    String targetUrl = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Url_").append(site.id-1).toString(), "");

                    editor.putString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(site.id).toString(), targetTitle);
                    editor.putString("PuffinTV_TmpBookmark_Url_" + site.id, targetUrl);
                    editor.putString("PuffinTV_TmpBookmark_Title_" + (site.id - 1), currentTitle);
                    editor.putString("PuffinTV_TmpBookmark_Url_" + (site.id - 1), currentUrl);
                    editor.commit();

                    Site targetSite = (Site)bookmarkRow.get((int) (bookmarkCount - site.id) + 1);
                    Site newTargetSiteObject = new Site(targetSite.id, site.category, site.title, site.description, site.siteUrl, site.bgImageUrl, site.bgColor, site.cardImageUrl, null);
                    Site newCurrentSiteObject = new Site(site.id, targetSite.category, targetSite.title, targetSite.description, targetSite.siteUrl, targetSite.bgImageUrl, targetSite.bgColor, targetSite.cardImageUrl, null);

                    bookmarkRow.move((int) (bookmarkCount - site.id), (int) (bookmarkCount - site.id) + 1);
                    bookmarkRow.set((int) (bookmarkCount - site.id), newCurrentSiteObject);
                    bookmarkRow.set((int) (bookmarkCount - site.id) + 1, newTargetSiteObject);
                }
            });
        }

        button = (ImageButton)bookmarkDialog.findViewById(R.id.tv_bookmark_remove_btn);
        // Remove shifts every later slot down by one. For i from id up to count - 1, slot i takes
        // slot i + 1 when both of that slot's strings are non-empty; slot count loses its title,
        // and the count drops by one. With a count of 4 and id 2, slot 2 takes 3, slot 3 takes 4,
        // and the count becomes 3. The card is removed and the row rebuilt, which removes the
        // whole row once the count reaches 0.
        button.setOnClickListener(v -> {
            dismissBookmarkDialog();

            if (bookmarkCount > 0) {
                SharedPreferences.Editor editor = preferences.edit();

                for (int i = 1; i <= bookmarkCount; ++i) {
                    if (i == bookmarkCount) {
                        editor.remove("PuffinTV_TmpBookmark_Title_" + i);
                    }
                    else if (i >= site.id) {
                        String title = preferences.getString(Logger.builder("PuffinTV_TmpBookmark_Title_").append(i+1).toString(), "");
                        String url = preferences.getString("PuffinTV_TmpBookmark_Url_" + (i + 1), "");
                        if (title.length() > 0 && url.length() > 0) {
                            editor.putString("PuffinTV_TmpBookmark_Title_" + i, title);
                            editor.putString("PuffinTV_TmpBookmark_Url_" + i, url);
                        }
                    }
                }
                editor.putInt("PuffinTV_TmpBookmark_Count", bookmarkCount-1);
                editor.commit();

                bookmarkRow.remove(site);
                refreshBookmarkRow();
            }
        });

        this.bookmarkDialog = builder.create();

        WindowManager.LayoutParams wmlp = this.bookmarkDialog.getWindow().getAttributes();
        // The popup is sized from the card. Each button column is 3/8 of the card width, the
        // window is centred horizontally just below the card, and it is half the card's height.
        // For a card 320 wide at left 100 with four columns, hTick is 120, the width 480, and x =
        // 100 + 160 - 240 = 20.
        int hTick = 3 * unchangeableBounds.width() / 8;

        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = unchangeableBounds.left + unchangeableBounds.width()/2 - hTick * columns/2;
        wmlp.y = unchangeableBounds.bottom;

        this.bookmarkDialog.setView(bookmarkDialog, 0, 0, 0, 0);
        this.bookmarkDialog.show();

        this.bookmarkDialog.getWindow().setLayout(hTick * columns,unchangeableBounds.height() / 2);
    }

    /**
     * Long-press handler shared by every SitePresenter. For Site items it passes the card's
     * on-screen bounds to showBookmarkEditDialog; other items are ignored.
     */
    public final class SiteLongPressListener implements SitePresenter.LongPressListener {

        public SiteLongPressListener() {

        }

        @Override
        public void onLongPress(View view, Object item) {

            if (item instanceof Site) {
                Site site = (Site)item;
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                showBookmarkEditDialog(viewRect, site);
            }
        }
    }

    /**
     * refreshRows puts the start-page action row at this index, 0.
     */
    public final int getReservedRowIndex()
    {
        return 0;
    }

    /**
     * Start of the index chain. Each get*RowIndex adds one to the previous index when its row
     * exists, so with every row present the positions are start 0, trends 1, pushed 2, bookmarks
     * 3, history 4, downloads 5, and categories from 6.
     */
    public final int getPlaceholderIndex()
    {
        return 0;
    }

    /**
     * Position of the bookmark row: one past the pushed index when bookmarks exist, otherwise
     * equal to it. Bookmark presence is read from preferences, not from bookmarkRow.
     */
    public final int getBaseRowIndex()
    {
        int index = getPushedRowIndex();
        if (hasBookmarks()) {
            ++index;
        }

        return index;
    }

    /**
     * Position of the last history or download row that exists; a base of 3 with both present
     * gives 5, and with neither present it equals the base.
     */
    public final int getHistoryRowIndex()
    {
        int index = getBaseRowIndex();
        if (historyRow != null) {
            ++index;
        }
        if (downloadRow != null) {
            ++index;
        }

        return index;
    }

    /**
     * Position of the pushed row when it exists; otherwise the same as the trends index.
     */
    public final int getPushedRowIndex()
    {
        int index = getTrendsRowIndex();
        if (hasPushedRow()) {
            ++index;
        }
        return index;
    }

    /**
     * 1 when a trends row exists; otherwise 0, the start-page row's slot.
     */
    public final int getTrendsRowIndex()
    {
        int index = getPlaceholderIndex();
        if (hasTrendsRow()) {
            ++index;
        }

        return index;
    }

    /**
     * First position after the fixed rows, where the loading row and the category rows go; the + 1
     * steps past the row at getHistoryRowIndex.
     */
    public final int getAboutRowIndex()
    {
        int index = getHistoryRowIndex() + 1;

        return index;
    }

    private boolean hasTrendsRow()
    {
        return trendsRow != null;
    }

    private boolean hasPushedRow()
    {
        return pushedRow != null;
    }

    // Drops the category rows between the fixed rows and the trailing settings row.
    public final void removeExtraRows()
    {
        // Keeps getAboutRowIndex + 1 rows by removing at that index, so the settings row, appended
        // last, slides down to it. With fixed rows 0 to 5, rows are removed at 6 until the
        // settings row sits at 6.
        int size = getAboutRowIndex();
        while (rowAdapter.size() > size + 1) {
            rowAdapter.removeItems(size, 1);
        }
    }

}
