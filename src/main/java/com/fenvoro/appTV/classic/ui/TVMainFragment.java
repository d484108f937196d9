/*
 * Builds and keeps up the TV home screen as one leanback rows adapter: a start-page row, an
 * optional new-feature row, bookmark, recent-history and downloads rows, site-category rows and a
 * settings row. onAttach sets the shared application context and creates the rows adapter.
 * onActivityCreated attaches the background manager and sets up title, headers, colors and
 * listeners. onResume either rebuilds every row or only refreshes categories and restarts the
 * periodic pushed-URL fetch. Several methods place rows by counting which optional rows exist, so
 * the order in which rows are added matters. A chosen URL is either returned to a calling
 * ClassicTVActivity as a result or opened by starting ClassicTVActivity.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.InvisibleRowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.SearchOrbView;
import androidx.leanback.widget.SinglePresenterSelector;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncherBase;
import unnamed.RefreshRunnable;
import unnamed.DownloadInfo;
import unnamed.DialogClickListener;
import unnamed.FlexibleDispatcher;
import unnamed.ActionHandler;
import unnamed.Analytics;
import unnamed.PlayerController;
import unnamed.PresenterSelectionListener;
import unnamed.RowsHelper;
import unnamed.WrapperAdapter;
import unnamed.UiTaskRunner;
import unnamed.DismissClickListener;
import unnamed.ConverterWaitTask;
import unnamed.SubscriptionMonitor;
import unnamed.TVMainFragmentCallbacks;
import unnamed.LogSaver;
import unnamed.IconPresenter;
import unnamed.IndexSelector;
import unnamed.MoreColorsListener;
import unnamed.CardPresenter;
import unnamed.DownloadRepositoryHolder;
import unnamed.DownloadDatabase2;
import unnamed.Orientation;
import unnamed.TaskRunnable2;

/**
 * Fields used here but not declared here, such as rowsHelper, mainAdapter, presenterSelector,
 * backgroundColor and itemCallbacks, are inherited from PlayerController.
 */
public class TVMainFragment extends PlayerController {

    /**
     * Action label placed as the first card of the downloads row. It is the only card when the
     * database holds no downloads but the row already exists.
     */
    public static final String CLEAR_DOWNLOADS = "Clear Downloads";
    /**
     * Action label placed as the first card of the history row. It is the only card when there is
     * no recent history but the row already exists.
     */
    public static final String CLEAR_RECENT_HISTORY = "Clear Recent History";
    /**
     * Delay between pushed-URL fetches in schedulePeriodicRefresh: 1000 * 10 ms, that is 10
     * seconds.
     */
    private static final int REFRESH_TIME = 1000 * 10;
    public static int sAboutTapCount;
    /**
     * Static, so it outlives a fragment instance. When it is non-null, loadSiteCategories builds
     * the category rows from it and skips the network fetch.
     */
    public static List sCachedCategories;
    /**
     * Runs the periodic refresh, the selection task and the delayed feature actions on the thread
     * that created the fragment.
     */
    public final Handler mHandler = new Handler();
    public boolean mIsActive = false;
    /**
     * True from onResume until onPause. setSelectedRow and schedulePeriodicRefresh do nothing
     * while it is false.
     */
    public boolean mIsResumed = false;
    /**
     * Created lazily on the first schedule and reused after that. It is removed from the handler
     * before each reschedule and in onPause, so at most one copy is pending.
     */
    public RefreshRunnable mPeriodicTask = null;
    public ActionHandler mItemListener = null;
    /**
     * Top-level adapter of ListRows, created in onAttach. The position arithmetic in this class
     * expects this order: start page, new feature (non-TVAis builds only), pushed, bookmarks,
     * history, downloads, categories, settings.
     */
    public ArrayObjectAdapter mRowsAdapter;
    public ArrayObjectAdapter mStartPageRow;
    public ArrayObjectAdapter mPushedAdapter;
    public List mPushedUrls;
    public boolean mSelectPushedRowOnUpdate;
    public ArrayObjectAdapter mNewFeatureRow;
    public ArrayObjectAdapter mBookmarkRow;
    public ArrayObjectAdapter mHistoryRow;
    public ArrayObjectAdapter mDownloadsRow;
    public ArrayObjectAdapter mSettingsRow;
    /**
     * Not read or written by the code shown here.
     */
    public List mPendingSites = null;
    public DisplayMetrics mDisplayMetrics;
    public EditText mServerInput = null;
    public AlertDialog mDialog = null;
    public BackgroundManager mAttachHelper;

    /**
     * Static row and column to restore in onResume. The initial -1 makes setSelectedRow do
     * nothing.
     */
    public static int sSelectedRow = -1;
    public static int sSelectedItem = -1;

    public TVMainFragment() {
    }

    /**
     * Ignored unless both indexes are non-negative, the row exists and the fragment is resumed, so
     * stale static indexes from an earlier, larger adapter cannot select a missing row.
     */
    public final void setSelectedRow(int row, int col) {
        if (row >= 0 && col >= 0 && row < mRowsAdapter.size() && mIsResumed) {
            // The false argument jumps straight to the row without smooth scrolling.
            setSelectedPosition(row, false);
            try {
                // Replaces the rows adapter's presenter selector with a single IndexSelector built
                // from the column. An IllegalArgumentException from this swap is ignored, so the
                // posted task below still runs.
                mRowsAdapter.setPresenterSelector(new SinglePresenterSelector(new IndexSelector(col)));
            } catch (IllegalArgumentException e) {
            }
            mHandler.post(new TaskRunnable2(this, 8));
        }
    }

    /**
     * The category rows are first replaced by a single "Loading" placeholder row, so there is
     * always something between the fixed rows and the settings row while data is pending.
     */
    public final void loadSiteCategories() {
        trimExtraRows();
        if (sCachedCategories != null) {
            addCategoryRows(sCachedCategories);
            return;
        }
        // Without a cache, the fetch is handed a FlexibleDispatcher bound to this fragment, which
        // gets the result later.
        JicamaManager.getInstance()
                .fetchSiteList(new FlexibleDispatcher(this, 11));
    }

    /**
     * The count starts at 1 when the build is not branded. It then adds one each for the optional
     * row, any stored bookmarks, the history row and the downloads row (which stay while they hold
     * only their clear action).
     */
    public final void trimExtraRows() {
        // Count the rows that come before the category rows.
        int categoryFirstIndex = !LemonUtilities.isTVAis() ? 1 : 0;
        if (mPushedAdapter != null) {
            categoryFirstIndex++;
        }
        if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt(
                "PuffinTV_TmpBookmark_Count", 0) > 0) {
            categoryFirstIndex++;
        }
        if (mHistoryRow != null) {
            categoryFirstIndex++;
        }
        if (mDownloadsRow != null) {
            categoryFirstIndex++;
        }
        // Despite its name, categoryFirstIndex is the index of the last fixed row, because the
        // start-page row at index 0 is not counted. Example: a non-TVAis build with history and
        // downloads only gives 1+0+0+1+1 = 3, with fixed rows at 0..3.
        int removeIndex = categoryFirstIndex + 1;
        // Removes the row just after the fixed rows until one row is left after them. Example:
        // with fixed rows 0..3, categories at 4..6 and settings at 7 (size 8), index 4 is removed
        // three times and size 5 is left. Settings is at 4.
        while (mRowsAdapter.size() > categoryFirstIndex + 2) {
            int removeCount = Math.min(1, mRowsAdapter.size() - removeIndex);
            if (removeCount <= 0) {
                continue;
            }
            mRowsAdapter.removeItems(removeIndex, removeCount);
        }

        int rowIndex = !LemonUtilities.isTVAis() ? 1 : 0;
        if (mPushedAdapter != null) {
            rowIndex++;
        }
        if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt(
                "PuffinTV_TmpBookmark_Count", 0) > 0) {
            rowIndex++;
        }
        if (mHistoryRow != null) {
            rowIndex++;
        }
        if (mDownloadsRow != null) {
            rowIndex++;
        }
        // The extra increment counts the start-page row, so rowIndex is the first slot after the
        // fixed rows: 4 in the example above. Inserting there puts the placeholder before the
        // settings row.
        rowIndex++;

        Orientation header = new Orientation("", 1);
        ArrayObjectAdapter suggestedAdapter = new ArrayObjectAdapter(
                new CardPresenter(mItemListener));
        ListRow row = new ListRow(header, suggestedAdapter);
        insertRow(row, rowIndex);
        suggestedAdapter.add("Loading Suggested Sites...");
    }

    /**
     * Uses the same counting and trimming as trimExtraRows, so any placeholder or earlier category
     * rows are removed before the new ones are inserted.
     */
    public final void addCategoryRows(List categories) {
        int categoryFirstIndex = !LemonUtilities.isTVAis() ? 1 : 0;
        if (mPushedAdapter != null) {
            categoryFirstIndex++;
        }
        if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt(
                "PuffinTV_TmpBookmark_Count", 0) > 0) {
            categoryFirstIndex++;
        }
        if (mHistoryRow != null) {
            categoryFirstIndex++;
        }
        if (mDownloadsRow != null) {
            categoryFirstIndex++;
        }
        int removeIndex = categoryFirstIndex + 1;
        while (mRowsAdapter.size() > categoryFirstIndex + 2) {
            int removeCount = Math.min(1, mRowsAdapter.size() - removeIndex);
            if (removeCount <= 0) {
                continue;
            }
            mRowsAdapter.removeItems(removeIndex, removeCount);
        }

        int rowIndex = !LemonUtilities.isTVAis() ? 1 : 0;
        if (mPushedAdapter != null) {
            rowIndex++;
        }
        if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt(
                "PuffinTV_TmpBookmark_Count", 0) > 0) {
            rowIndex++;
        }
        if (mHistoryRow != null) {
            rowIndex++;
        }
        if (mDownloadsRow != null) {
            rowIndex++;
        }
        rowIndex++;

        // Category i goes to rowIndex + i. Each insert shifts the settings row down, so settings
        // stays last.
        for (int i = 0; i < categories.size(); ++i) {
            JicamaClient.SiteListCategoryData data =
                    (JicamaClient.SiteListCategoryData) categories.get(i);
            String categoryName = data.category;
            Orientation header = new Orientation(categoryName, 1);
            ArrayObjectAdapter categoryAdapter = new ArrayObjectAdapter(
                    new CardPresenter(mItemListener));
            ListRow row = new ListRow(header, categoryAdapter);
            insertRow(row, rowIndex + i);

            for (int j = 0; j < data.sites.size(); ++j) {
                JicamaClient.SiteListCategoryItemData item =
                        (JicamaClient.SiteListCategoryItemData) data.sites.get(j);
                // Site ids are i * 100 + j. For example, the sixth site of the third category gets
                // 2 * 100 + 5 = 205. Ids stay distinct only while each category has fewer than 100
                // sites.
                categoryAdapter.add(new Site(i * 100 + j, categoryName,
                        item.title, item.description, item.url, "", item.color, null));
            }
        }
    }

    /**
     * mDialog is cleared only when it was showing. A dialog that exists but is hidden keeps its
     * reference.
     */
    public final void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Pending runs are removed before the resumed check, so a paused fragment leaves nothing
     * queued.
     */
    public final void schedulePeriodicRefresh() {
        if (mPeriodicTask != null) {
            mHandler.removeCallbacks(mPeriodicTask);
        }

        if (!mIsResumed) {
            return;
        }

        if (mPeriodicTask == null) {
            mPeriodicTask = new RefreshRunnable(this, 6);
        }

        // Each call fetches pushed URLs at once through TVMainFragmentCallbacks, then queues the
        // periodic task for REFRESH_TIME later.
        JicamaManager.getInstance().fetchPushedUrls(new TVMainFragmentCallbacks(this));
        mHandler.postDelayed(mPeriodicTask, REFRESH_TIME);
    }

    /**
     * Negative positions are ignored. Positions at or past the end append the row.
     */
    public final void insertRow(ListRow row, int insertPosition) {
        if (insertPosition < 0) {
            return;
        }

        if (mRowsAdapter.size() <= insertPosition) {
            mRowsAdapter.add(row);
        } else {
            // Inserts by shifting: each row from the position onward is replaced by the one before
            // it, and the old last row is appended. Example: [A,B,C] with X at 1 gives
            // replace(1,X), replace(2,B), then add C, so [A,X,B,C].
            Row prevRow = row;
            for (int i = insertPosition; i < mRowsAdapter.size(); ++i) {
                Row curRow = (Row) mRowsAdapter.get(i);
                mRowsAdapter.replace(i, prevRow);
                prevRow = curRow;
            }
            mRowsAdapter.add(prevRow);
        }
    }

    /**
     * Synchronized on the fragment, like the other row builders, so two calls cannot interleave on
     * the shared rows adapter.
     */
    public final synchronized void updateStartPageRow() {
        // The row is created once at index 0. Later calls only refill it.
        if (mStartPageRow == null) {
            mStartPageRow =
                    new ArrayObjectAdapter(new IconPresenter(0));
            Orientation header =
                    new Orientation(getString(com.fenvoro.puffinTV.R.string.startpage), 1);
            ListRow row = new ListRow(header,
                    mStartPageRow);
            insertRow(row, 0);
        }

        // Clearing before adding keeps repeated calls from duplicating the two action cards.
        mStartPageRow.clear();

        mStartPageRow.add("Enter URL");
        mStartPageRow.add("Send Link");
    }

    /**
     * The bookmark count in default preferences decides whether the row exists. A count of zero or
     * less removes the row from the adapter and drops the reference.
     */
    public final synchronized void updateBookmarkRow() {
        Context context = LemonUtilities.context;
        boolean hasBookmark = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "PuffinTV_TmpBookmark_Count", 0) > 0;
        if (!hasBookmark) {
            if (mBookmarkRow != null) {
                int index = -1;
                // The search does not stop at the first match, so if the adapter were found more
                // than once, the last index would be removed.
                for (int r = 0; r < mRowsAdapter.size(); r++) {
                    if (((ListRow) mRowsAdapter.get(r)).getAdapter() == mBookmarkRow) {
                        index = r;
                    }
                }
                if (index >= 0) {
                    mRowsAdapter.removeItems(index, 1);
                }
                mBookmarkRow = null;
            }
            return;
        }

        if (mBookmarkRow == null) {
            mBookmarkRow = new ArrayObjectAdapter(
                    new CardPresenter(mItemListener));
            Orientation header = new Orientation(getString(com.fenvoro.puffinTV.R.string.tv_main_header_my_bookmarks), 1);

            ListRow row = new ListRow(header, mBookmarkRow);
            // The count includes the bookmark row itself, which is known to exist here. The final
            // increment therefore steps past the start-page row: a non-TVAis build without a
            // pushed row inserts at 1+0+1 = 2.
            int insertRow = 0;
            if (!LemonUtilities.isTVAis()) {
                ++insertRow;
            }
            if (mPushedAdapter != null) {
                ++insertRow;
            }
            if (PreferenceManager.getDefaultSharedPreferences(context).getInt("PuffinTV_TmpBookmark_Count", 0) > 0) {
                ++insertRow;
            }

            insertRow(row, insertRow);
        }

        // The row is refilled from preferences on every call, so cards always match the stored
        // entries.
        mBookmarkRow.clear();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int bookmarkTmpCount = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        if (bookmarkTmpCount > 0) {
            // Reads keys numbered count down to 1, so the row shows the highest number first.
            // Entries with an empty title or URL are skipped, and the URL's host is used as the
            // description.
            for (int i = bookmarkTmpCount; i > 0; --i) {
                String title = prefs.getString("PuffinTV_TmpBookmark_Title_" + i, "");
                String url = prefs.getString("PuffinTV_TmpBookmark_Url_" + i, "");

                if (title.length() > 0 && url.length() > 0) {
                    String host = Uri.parse(url).getHost();
                    Site site = new Site(i, "bookmark", title, host, url, "", null, null);
                    mBookmarkRow.add(site);
                }
            }

            // When entries were skipped, the kept ones are renumbered without gaps and saved. Row
            // position p gets number newCount - p. Example: count 3 with entry 2 empty keeps 3 and
            // 1. These become 2 and 1, with the new count 2. Keys above the new count stay in
            // preferences but lie beyond the count that is read.
            if (bookmarkTmpCount != mBookmarkRow.size()) {
                int newBookmarkTmpCount = mBookmarkRow.size();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("PuffinTV_TmpBookmark_Count", newBookmarkTmpCount);
                for (int i = newBookmarkTmpCount; i > 0; --i) {
                    Site tmpBookmark = (Site) mBookmarkRow.get(newBookmarkTmpCount - i);
                    Site newTmpBookmark = new Site(i, tmpBookmark.category, tmpBookmark.title,
                            tmpBookmark.description, tmpBookmark.siteUrl, tmpBookmark.bgImageUrl,
                            tmpBookmark.bgColor, tmpBookmark.cardImageUrl);
                    // The card is replaced too, so its id matches the number saved for it.
                    mBookmarkRow.replace(newBookmarkTmpCount - i, newTmpBookmark);
                    editor.putString("PuffinTV_TmpBookmark_Title_" + i, tmpBookmark.title);
                    editor.putString("PuffinTV_TmpBookmark_Url_" + i, tmpBookmark.siteUrl);
                }
                // commit writes synchronously, so the new count is stored before the method
                // returns.
                editor.commit();
            }
        }
    }

    /**
     * A history row, once created, is never removed. With no history left, it keeps only the clear
     * action, as the javadoc on trimExtraRows expects.
     */
    public final synchronized void updateHistoryRow() {
        boolean hasHistory = false;
        // A one-entry query is used only to test whether any history exists. The cursor is closed
        // at once.
        Cursor cursor = ActivityLauncherBase.queryRecent(1);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                hasHistory = true;
            }
        }

        if (!hasHistory) {
            if (mHistoryRow != null) {
                mHistoryRow.clear();
                mHistoryRow.add(CLEAR_RECENT_HISTORY);
            }
            return;
        }

        if (mHistoryRow == null) {
            CardPresenter sitePresenter = new CardPresenter(mItemListener);
            mHistoryRow = new ArrayObjectAdapter(sitePresenter);
            Orientation header =
                    new Orientation(getString(com.fenvoro.puffinTV.R.string.tv_main_header_recent_history), 1);
            ListRow row = new ListRow(header,
                    mHistoryRow);

            // As in updateBookmarkRow, the counters plus the history check itself give the index
            // after the start page, new-feature, pushed and bookmark rows. Example: a non-TVAis
            // build with bookmarks gives 1+0+1+1 = 3.
            int insertRow = 0;
            if (!LemonUtilities.isTVAis()) {
                ++insertRow;
            }
            if (mPushedAdapter != null) {
                ++insertRow;
            }
            if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt("PuffinTV_TmpBookmark_Count", 0) > 0) {
                ++insertRow;
            }

            Cursor cursor2 = ActivityLauncherBase.queryRecent(1);
            if (cursor2 != null) {
                int count = cursor2.getCount();
                cursor2.close();
                if (count > 0) {
                    ++insertRow;
                }
            }
            insertRow(row, insertRow);
        }
        mHistoryRow.clear();
        mHistoryRow.add(CLEAR_RECENT_HISTORY);
        {
            // The cursor is read as column 0 for the id, column 1 for the title and column 2 for
            // the URL. The URL's host becomes the description.
            Cursor cursor2 = ActivityLauncherBase.queryRecent(100);
            if (cursor2 != null) {
                int count = cursor2.getCount();

                if (count > 0) {
                    while (cursor2.moveToNext()) {
                        String url = cursor2.getString(2);
                        Uri uri = Uri.parse(url);
                        Site site = new Site(cursor2.getInt(0),
                                "history",
                                cursor2.getString(1),
                                uri.getHost(),
                                url, "", null, null);
                        mHistoryRow.add(site);
                    }
                }
                cursor2.close();
            }
        }
    }

    /**
     * Follows updateHistoryRow: the downloads table is first queried only to test whether it is
     * empty, and an existing row keeps just the clear action when it is.
     */
    public final synchronized void updateDownloadsRow() {
        boolean hasDownloads = false;
        DownloadDatabase2 database = DownloadRepositoryHolder.instance;
        Cursor cursor = database.getReadableDatabase().query("downloads",
                DownloadDatabase2.columns, null, null,
                null, null, "time DESC");
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                hasDownloads = true;
            }
        }

        if (!hasDownloads) {
            if (mDownloadsRow != null) {
                mDownloadsRow.clear();
                mDownloadsRow.add(CLEAR_DOWNLOADS);
            }
            return;
        }

        if (mDownloadsRow == null) {
            mDownloadsRow = new ArrayObjectAdapter(
                    new CardPresenter(mItemListener));
            Orientation header =
                    new Orientation(
                            getString(com.fenvoro.puffinTV.R.string.tv_main_header_download_items),
                            1);
            ListRow row = new ListRow(header,
                    mDownloadsRow);

            // Counts the same rows as updateHistoryRow, plus the history row and the downloads
            // check itself. This places the row right after history.
            int insertRow = 0;
            if (!LemonUtilities.isTVAis()) {
                ++insertRow;
            }
            if (mPushedAdapter != null) {
                ++insertRow;
            }
            if (PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getInt("PuffinTV_TmpBookmark_Count", 0) > 0) {
                ++insertRow;
            }
            if (mHistoryRow != null) {
                ++insertRow;
            }
            {
                Cursor cursor2 = database.getReadableDatabase().query("downloads",
                        DownloadDatabase2.columns, null, null,
                        null, null, "time DESC");
                if (cursor2 != null) {
                    int count = cursor2.getCount();
                    cursor2.close();
                    if (count > 0) {
                        ++insertRow;
                    }
                }
            }

            insertRow(row, insertRow);
        }
        mDownloadsRow.clear();
        mDownloadsRow.add(CLEAR_DOWNLOADS);
        {
            // Rows come newest first by the time column. Each id in column 0 is loaded in full
            // through getDownload and added as a DownloadInfo card.
            cursor = database.getReadableDatabase().query("downloads",
                    DownloadDatabase2.columns, null, null,
                    null, null, "time DESC");
            if (cursor == null) {
                return;
            }
            int count = cursor.getCount();

            if (count > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    DownloadInfo info = database.getDownload(id);
                    mDownloadsRow.add(info);
                }
            }

            cursor.close();
        }
    }

    /**
     * Does nothing until onResume's rebuild path has created mSettingsRow. After that, each call
     * rebuilds the action list from the current lock, platform, package and subscription state.
     */
    public final void updateSettingsRow() {
        if (mSettingsRow != null) {
            mSettingsRow.clear();
            if (Analytics.isLocked()) {
                mSettingsRow.add("Lock Now");
            }
            if (!LemonUtilities.isFireOs(false)) {
                mSettingsRow.add("Internet Lock");
            }

            mSettingsRow.add("Overscan Fix");
            mSettingsRow.add("Ad Blocker");

            // The Subscription card appears only when the package name ends with "puffinTV" and
            // the monitor reports no subscription.
            if (LemonUtilities.context.getPackageName().endsWith("puffinTV")
                    && !SubscriptionMonitor.getInstance().subscribed) {
                mSettingsRow.add("Subscription");
            }

            if (!LemonUtilities.isTVAis()) {
                mSettingsRow.add("About");
            }
        }
    }

    /**
     * event must not be null. Only "Pushed" and "Bookmark" add an extra, and each of those extras
     * carries the same URL as the intent data.
     */
    public final void openUrl(String url, String event) {
        Intent intent = new Intent(getActivity(), ClassicTVActivity.class);
        intent.setData(Uri.parse(url));
        if (event.equals("Pushed")) {
            intent.putExtra("FromPushedUrl", url);
        }
        if (event.equals("Bookmark")) {
            intent.putExtra("FromBookmarkedUrl", url);
        }

        // The browser (ClassicTVActivity) that started this for a result gets the intent back as
        // its result, and this activity closes. Any other caller starts ClassicTVActivity directly.
        if (getActivity().getCallingActivity() != null && getActivity().getCallingActivity()
                .getClassName().contains("ClassicTVActivity")) {
            Analytics.markLaunched();

            getActivity().setResult(Activity.RESULT_OK, intent);

            if (LemonUtilities.isSdkAtLeast(21)) {
                getActivity().finishAfterTransition();
            } else {
                getActivity().finish();
            }
        } else {
            // A start from any other caller uses shared-element transition options from
            // WrapperAdapter.
            Bundle options =
                    ((ActivityOptions) WrapperAdapter.createSharedElementOptions(getActivity()).target)
                    .toBundle();
            Analytics.markLaunched();
            getActivity().startActivity(intent, options);
        }
        // Shown on both paths. The back-key hint is used unless isFireOs(false) or isTVAis is
        // true, in which case the menu-key hint is used.
        Toast.makeText(
                LemonUtilities.context,
                (!LemonUtilities.isFireOs(false) && !LemonUtilities.isTVAis())
                ? com.fenvoro.puffinTV.R.string.tv_toast_press_back_to_show_menu
                : com.fenvoro.puffinTV.R.string.tv_toast_press_menu_to_show_menu,
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * The field is pre-filled from the "server" preference, or empty when none is stored.
     * DialogClickListener is handed the EditText so it can read the entered text on OK.
     */
    public final void showServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Set Static RBS Server (development only)");

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        builder.setView(input);

        input.setText(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(
                "server",
                ""));

        builder.setPositiveButton("OK", new DialogClickListener(this, input, 2));
        builder.setNegativeButton("Cancel", new DismissClickListener());

        builder.show();
    }

    @Override
    public final void onStop() {
        // Releases the background manager attached in onActivityCreated.
        mAttachHelper.release();
        super.onStop();
    }

    /**
     * appContext is set here because the row update methods read LemonUtilities.context.
     */
    @Override
    public final void onAttach(Activity activity) {
        // The application context, not the activity, is stored in the static field, so it does not
        // keep this activity alive. JicamaManager is initialized before super.onAttach.
        Context context = activity.getApplication().getApplicationContext();
        LemonUtilities.context = context;
        JicamaManager.init(context);

        super.onAttach(activity);

        // A new rows adapter is created on every attach, with its presenter built from the static
        // column index.
        mRowsAdapter = new ArrayObjectAdapter(new IndexSelector(
                sSelectedItem));
        // Resets the activity's static flag each time the fragment attaches.
        TVMainActivity.dialogShowing = false;
    }

    @Override
    public final void onDestroy() {
        // Drops the reference so a destroyed fragment does not hold the manager. onActivityCreated
        // fetches it again.
        mAttachHelper = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Cleared before the callbacks are removed, so schedulePeriodicRefresh will not queue a
        // new run while paused.
        mIsResumed = false;
        if (mPeriodicTask != null) {
            mHandler.removeCallbacks(mPeriodicTask);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        mIsResumed = true;

        // When a passcode is needed, the passcode screen is started with request code 401, and all
        // row work and the "feature" extra are skipped until a later resume.
        if (Analytics.needsPasscode()) {
            TVEnterPasscodeActivity.startPasscodeForResult(getActivity(),
                    401);
            super.onResume();
            return;
        }

        super.onResume();

        // A task left from an earlier resume runs at once instead of waiting for its delay.
        if (mPeriodicTask != null) {
            mPeriodicTask.run();
        }

        if (mRowsAdapter != null) {
            // With more than one row, the screen is already built: only the refresh and the
            // category rows are renewed. Otherwise everything is rebuilt from an empty adapter.
            if (mRowsAdapter.size() > 1) {
                schedulePeriodicRefresh();
                loadSiteCategories();
            } else {
                mRowsAdapter.clear();
                // All row references are reset with the adapter, so each update method takes its
                // create-and-insert path.
                mStartPageRow = mNewFeatureRow = mPushedAdapter = mBookmarkRow = mHistoryRow = mDownloadsRow = null;
                mPushedUrls = null;

                // The call order sets the row indexes: start page at 0, then the new feature row,
                // then bookmarks, history and downloads. Each of these uses the rows already
                // present to find its slot.
                updateStartPageRow();

                if (!LemonUtilities.isTVAis()) {
                    updateNewFeatureRow();
                }

                schedulePeriodicRefresh();

                updateBookmarkRow();
                updateHistoryRow();
                updateDownloadsRow();
                // Adds the "Loading" placeholder after the fixed rows, so the settings row
                // appended next ends up last.
                trimExtraRows();
                {
                    mSettingsRow = new ArrayObjectAdapter(
                            new CardPresenter(mItemListener));
                    Orientation header =
                            new Orientation(getString(com.fenvoro.puffinTV.R.string.tv_settings_title),
                                    1);
                    ListRow row = new ListRow(header,
                            mSettingsRow);
                    this.mRowsAdapter.add(row);
                }
                updateSettingsRow();

                {
                    // Installs the adapter's presenter selector wrapped in a
                    // PresenterSelectionListener. The wrapper adds an InvisibleRowPresenter
                    // without a header presenter as one extra presenter. An adapter without a
                    // selector throws, and a selector already installed is left as it is.
                    mainAdapter = mRowsAdapter;
                    if(mainAdapter==null){
                        presenterSelector = null;
                    }else{
                        PresenterSelector newPresenter = mainAdapter.getPresenterSelector();
                        if(newPresenter==null) {
                            throw new IllegalArgumentException("Adapter.getPresenterSelector() is null");
                        }
                        if(newPresenter==presenterSelector) {
                        }
                        else{
                            presenterSelector = newPresenter;
                            Presenter[] presenters = newPresenter.getPresenters();
                            InvisibleRowPresenter spacerPresenter = new InvisibleRowPresenter();
                            spacerPresenter.setHeaderPresenter(null);
                            int presenterCount = presenters.length;
                            Presenter[] presentersWithSpacer = new Presenter[presenterCount + 1];
                            System.arraycopy(presenters, 0, presentersWithSpacer, 0, presenters.length);
                            presentersWithSpacer[presenterCount] = spacerPresenter;
                            mainAdapter.setPresenterSelector(new PresenterSelectionListener(newPresenter,
                                    spacerPresenter, presentersWithSpacer));
                        }
                    }
                }

                // The rows helper is pointed at the adapter only when the view exists. It is
                // refreshed only when its adapter changes.
                if (getView() != null) {
                    refreshRows();

                    {
                        RowsHelper helper = rowsHelper;
                        ObjectAdapter adapter = mainAdapter;
                        if(helper.adapter!=adapter){
                            helper.adapter = adapter;
                            helper.refresh();
                        }
                    }
                }
                // Restores the static selection. This does nothing while the indexes are -1 or out
                // of range.
                setSelectedRow(sSelectedRow, sSelectedItem);

                startEntranceTransition();

                // Runs after the settings row exists, so the trim keeps settings as the last row.
                loadSiteCategories();
            }
        }

        {
            String postAction = getActivity().getIntent().getStringExtra("feature");
            // The "push" and "search" actions run 500 ms later through the handler.
            // "connection_log" runs a LogSaver on a new thread, off the main thread.
            if (postAction != null && !postAction.equals("main")) {
                if (postAction.equals("push")) {
                    mHandler.postDelayed(new ConverterWaitTask(this, 13), 500);
                } else if (postAction.equals("search")) {
                    mHandler.postDelayed(new UiTaskRunner(this, 11), 500);
                } else if (postAction.equals("connection_log")) {
                    LogSaver task = new LogSaver(getActivity());
                    new Thread(task).start();
                }
            }
            // Removing the extra keeps a later onResume from running the same action again.
            getActivity().getIntent().removeExtra("feature");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An intent carrying a URI is forwarded the same way as openUrl, except that a
        // ClassicTVActivity caller gets the whole incoming intent back as the result.
        if (getActivity() != null
                && getActivity().getIntent() != null
                && getActivity().getIntent().getData() != null) {
            if (getActivity().getCallingActivity() != null && getActivity().getCallingActivity()
                    .getClassName().contains("ClassicTVActivity")) {
                Analytics.markLaunched();

                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());

                if (LemonUtilities.isSdkAtLeast(21)) {
                    getActivity().finishAfterTransition();
                } else {
                    getActivity().finish();
                }
            } else {
                Bundle options =
                        ((ActivityOptions) WrapperAdapter.createSharedElementOptions(getActivity()).target)
                        .toBundle();
                Analytics.markLaunched();
                Intent intent = new Intent(getActivity(), ClassicTVActivity.class);
                intent.setData(getActivity().getIntent().getData());
                startActivity(intent, options);
            }

            Toast.makeText(
                    LemonUtilities.context,
                    (!LemonUtilities.isFireOs(false) && !LemonUtilities.isTVAis())
                    ? com.fenvoro.puffinTV.R.string.tv_toast_press_back_to_show_menu
                    : com.fenvoro.puffinTV.R.string.tv_toast_press_menu_to_show_menu,
                    Toast.LENGTH_LONG
            ).show();
        }

        Activity activity = getActivity();
        // The activity's background manager is reused when it exists. Otherwise a new one is made.
        BackgroundManager helper = BackgroundManager.getInstance(activity);
        mAttachHelper = helper;

        View decorView = getActivity().getWindow()
                .getDecorView();
        // Each manager may be attached only once. onStop releases its drawables.
        if (mAttachHelper.isAttached()) {
            throw new IllegalStateException("Already attached to "
                    + decorView);
        } else {
            // Attaching to the window lets the manager draw the activity background. The attach
            // happens only on this branch, after the check above.
            mAttachHelper.attach(getActivity().getWindow());

            mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);

            // Set title message and color.
            setTitle(getString(com.fenvoro.puffinTV.R.string.tv_main_title));

            if (LemonUtilities.isTVAis()) {
                {
                    Drawable badgeDrawable = ContextCompat.getDrawable(getActivity(),
                            com.fenvoro.puffinTV.R.drawable.tv_main_title_drawable);
                    setBadgeDrawable(badgeDrawable);
                }
            }

            {
                TextView text = (TextView) getView().findViewById(com.fenvoro.puffinTV.R.id.title_text);
                ViewGroup.LayoutParams lp = text.getLayoutParams();
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the title view grows to fit the
                // larger text style.
                lp.height = -2;
                text.setLayoutParams(lp);
                // The context-free setTextAppearance exists only from API 23. Older versions need
                // the overload that takes a context.
                if (LemonUtilities.isSdkAtLeast(23)) {
                    text.setTextAppearance(com.fenvoro.puffinTV.R.style.TextAppearance_TVMainFragment_Title);
                } else {
                    text.setTextAppearance(getActivity(),
                            com.fenvoro.puffinTV.R.style.TextAppearance_TVMainFragment_Title);
                }
            }

            setHeadersState(HEADERS_ENABLED);

            setHeadersTransitionOnBackEnabled(true);

            if (LemonUtilities.isTVAis()) {
                // TVAis builds remove the bridge adapter's listener.
                rowsHelper.getBridgeAdapter().setAdapterListener(null);
            }

            // The color is stored on the fragment and copied to the rows helper. It is applied to
            // the container at once only if that view already exists.
            this.backgroundColor = getResources().getColor(com.fenvoro.puffinTV.R.color.fastlane_background);
            this.backgroundSet = true;

            if (true && this.rowsHelper != null) {
                RowsHelper helper2 = rowsHelper;

                helper2.backgroundColor = backgroundColor;
                helper2.backgroundSet = true;

                if (helper2.containerView != null) {
                    helper2.containerView.setBackgroundColor(this.backgroundColor);
                    helper2.applyBackground(helper2.backgroundColor);
                }
            }

            int searchColor = getResources().getColor(com.fenvoro.puffinTV.R.color.search_opaque);
            // The same color is used for all three search-orb colors.
            setSearchAffordanceColors(new SearchOrbView.Colors(searchColor, searchColor, searchColor));

            {
                this.rowHeaderPresenter = new RowHeaderPresenter();
                RowsHelper rows = rowsHelper;
                // Installs a new RowHeaderPresenter in the rows helper. The rows are refreshed
                // only when the presenter actually changes.
                RowHeaderPresenter presenter = rowHeaderPresenter;
                if (rows == null) {
                } else {
                    if (rows.headerPresenter == presenter) {
                    } else {
                        rows.headerPresenter = presenter;
                        rows.refresh();
                    }
                }
            }

            // The search listener is set only on API 21 and later, and only when isFireOs(false)
            // is false.
            if (LemonUtilities.isSdkAtLeast(21)) {
                if (LemonUtilities.isFireOs(false) == false) {
                    setOnSearchClickedListener(new MoreColorsListener(this, 6));
                }
            }

            this.itemCallbacks = new TVMainFragmentCallbacks(this);

            setOnItemViewClickedListener(itemCallbacks);
            // Set here, before onResume builds the card rows, because every CardPresenter captures
            // mItemListener when it is created.
            this.mItemListener = new ActionHandler(this, 25);
        }

    }

    /**
     * Called only on non-TVAis builds in the code shown, so it inserts at 1, just after the
     * start-page row. The row is created once, and later calls only reset its single card.
     */
    private synchronized void updateNewFeatureRow() {
        if (mNewFeatureRow == null) {
            CardPresenter cardPresenter = new CardPresenter(mItemListener);

            mNewFeatureRow = new ArrayObjectAdapter(cardPresenter);

            Orientation header =
                    new Orientation(
                            getString(com.fenvoro.puffinTV.R.string.tv_new_feature_title),
                            1);

            boolean isD = !LemonUtilities.isTVAis() ? true : false;
            int insertRow = isD ? 1 : 0;
            ListRow row = new ListRow(header,
                    mNewFeatureRow);
            insertRow(row, insertRow);
        }

        mNewFeatureRow.clear();
        mNewFeatureRow.add("Puffin TV Controller");
    }

}
