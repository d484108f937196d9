/*
 * Drives the TV browser screen on top of TvBrowserController. It turns back presses into a
 * double-press pattern, starts the TV main menu, browsing menu, search and speech activities, and
 * handles their results through request codes 1, 10, 12 and 801. Page starts, switches, new tabs
 * and title or URL changes feed history recording and a confirmation dialog for new tabs. Title
 * and URL changes are also pushed to clients of a local socket server advertised over NSD.
 * applyPreferences builds that server and detachActivity tears it down. The flags isResumed,
 * hasPaused, pendingMenu and upgradeRequired are read and written under synchronized(this) to
 * decide whether a menu launch runs now or waits for onScrollStateChanged(2) or onDetach.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.classic.ui.TVBrowsingMenuActivity;
import com.fenvoro.appTV.classic.ui.TVEnterPasscodeActivity;
import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.appTV.classic.ui.TVSearchActivity;
import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.crashReport.CrashReporter;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public final class TVBrowserController extends TvBrowserController {
    /**
     * Zero, used both as the variant argument to several runnable constructors and as the default
     * bookmark count read from preferences.
     */
    public static final int INITIAL_STATE = 0;
    /**
     * Set true by scroll states 0 and 1 and false by state 2; while true, a non-forced
     * launchTvMain only marks pendingMenu.
     */
    public boolean isResumed = true;
    /**
     * Set after the first scroll state 2; below SDK 21 it stops later state-2 transitions from
     * showing a deferred menu.
     */
    public boolean hasPaused = false;
    /**
     * Marks a deferred main-menu launch; it is consumed, and reset to false, by
     * onScrollStateChanged(2) or by onDetach.
     */
    public boolean pendingMenu = false;
    /**
     * True from the first back press until a second press or onBrowserReady removes
     * backPressResetTask.
     */
    public boolean backPressPending = false;
    public boolean keepScreenOn = false;
    /**
     * While true, back goes straight home and launchTvMain only makes the overlay view visible.
     */
    public boolean isShowingOverlay = false;
    /**
     * Taken from the main activity's result extras, cleared when a result comes back with no data,
     * and passed to the browsing menu; result action 11 deletes this URL remotely.
     */
    public String pushedUrl = null;
    /**
     * When set, the bookmark toggle uses this URL instead of the current page URL.
     */
    public String bookmarkedUrl = null;
    /**
     * Created lazily on the first exit check and reused, so repeated null results post the same
     * runnable instance.
     */
    public DelayedActionRunnable pendingExitCheck = null;
    /**
     * Page whose new-tab confirmation dialog is open; confirmNewTab acts only when handed this
     * same page.
     */
    public PuffinPage pendingTabPage = null;
    public AlertDialog openTabDialog = null;
    /**
     * Posted after a first back press and removed when a second press arrives within the window or
     * onBrowserReady runs.
     */
    public final DelayedActionRunnable backPressResetTask = new DelayedActionRunnable(this, INITIAL_STATE);


    public TVBrowserController(ClassicTVActivity activity) {
        super(activity);
    }

    /**
     * Opens the confirmed tab only if page is still the one awaiting confirmation, so a late
     * answer for an older request does nothing. It then clears the pending page and dialog and
     * records the visit.
     */
    public static void confirmNewTab(TVBrowserController controller, PuffinPage page) {
        if (controller.pendingTabPage != page) {
            return;
        }
        // Goes through the private helper because a static method cannot call super and the
        // override here would show the dialog again.
        controller.superOnNewTabRequested(page);
        controller.pendingTabPage = null;
        controller.openTabDialog = null;
        recordPageVisit(page, page.url, page.getDisplayUrl());
    }

    /**
     * Skips null URLs and any URL whose first six characters equal "about:" in any case. For
     * example, "About:blank" is skipped, while "a.b", which is shorter than six characters, is
     * kept. Kept URLs are written only when noHistory is false and the history database exists.
     * The write is started right here, and the caller always gets ByteStreamAdapter.getInstance()
     * back, whichever branch runs.
     */
    public static ByteStreamAdapter recordHistory(String url, String title, boolean noHistory) {
        if (url != null && (url.length() < 6 || !url.substring(0, 6).equalsIgnoreCase("about:"))) {
            if (!noHistory && ActivityLauncherBase.historyDb != null) {
                HistoryWriteTask entry = new HistoryWriteTask(url, title);
                // The history entry is wrapped in a record task and then in a ScheduledTask bound
                // to the shared recorder scheduler before it starts.
                ByteStreamAdapter task = ByteStreamAdapter.wrap(new HistoryRecordTask(entry, 1));
                TaskScheduler scheduler = ServiceLocator.getInstance().recorder;
                ByteStreamAdapter.wrap(new ScheduledTask(task, scheduler)).startDialog();
            }
            return ByteStreamAdapter.getInstance();
        }
        return ByteStreamAdapter.getInstance();
    }

    /**
     * Records only pages that TabManager still holds. When the page's lastCommittedUrl differs
     * from url, that committed URL is put first in the sequence, with noHistory set to true. The
     * recordHistory calls run while the arrays are built, so any history writes start before the
     * combined adapter does.
     */
    public static void recordPageVisit(PuffinPage p, String url, String title) {
        ByteStreamAdapter adapter;
        if (TabManager.instance.findTab(p) == null) {
            adapter = ByteStreamAdapter.getInstance();
        } else {
            ByteStreamAdapter chain = ByteStreamAdapter.getInstance();
            String requestedUrl = p.lastCommittedUrl;
            if (requestedUrl != null) {
                String requestedUrlWithSlash = requestedUrl.endsWith("/") ? requestedUrl : requestedUrl.concat("/");
                if (!requestedUrl.equalsIgnoreCase(url) && !requestedUrlWithSlash.equalsIgnoreCase(url)) {
                    ByteStreamAdapter[] redirectParts = {chain, recordHistory(requestedUrl, title, true)};
                    chain = ByteStreamAdapter.wrap(new SequentialTask(redirectParts));
                }
            }
            ByteStreamAdapter[] parts = {chain, recordHistory(url, title, false)};
            adapter = ByteStreamAdapter.wrap(new SequentialTask(parts));
        }
        adapter.startDialog();
    }

    @Override
    public final void detachActivity() {
        this.activity = null;
        TransportHolder state = TransportHolder.instance;
        RemoteSession manager = state.transport;
        if (manager != null) {
            SocketServer server = manager.server;
            if (server != null) {
                HandlerThread handlerThread = server.handlerThread;
                if (handlerThread != null) {
                    // quitSafely lets messages that are already due finish before the looper
                    // stops.
                    handlerThread.quitSafely();
                    server.handlerThread = null;
                }
                Thread acceptThread = server.acceptThread;
                if (acceptThread != null) {
                    acceptThread.interrupt();
                    server.acceptThread = null;
                }
                ServerSocket serverSocket = server.serverSocket;
                if (serverSocket != null) {
                    try {
                        // Closing the listening socket makes any accept() blocked on it throw,
                        // which a mere interrupt does not do for blocking socket I/O.
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    server.serverSocket = null;
                }
                ArrayList clients = server.clients;
                for (Socket client : (ArrayList<Socket>) clients) {
                    try {
                        client.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // The list is cleared only after every client has been closed, so no open socket
                // is dropped from tracking.
                clients.clear();
                manager.server = null;
            }
            NsdHelper nsd = manager.nsd;
            NsdRegistrationListener registration = (NsdRegistrationListener) nsd.registration;
            if (registration != null) {
                ((NsdManager) nsd.nsdManager).unregisterService(registration);
                nsd.registration = null;
            }
            // With transport null, the next applyPreferences builds a fresh session, NSD helper
            // and server.
            state.transport = null;
        }
    }

    @Override
    public final void openMainScreen() {
        // Non-forced, so the launch may be deferred through pendingMenu.
        launchTvMainAsync(false);
    }

    @Override
    public final AlertDialog createPageDialog(PuffinPage p, boolean z, String str, boolean z2) {
        // On Fire OS or TV Ais devices, the superclass dialog is replaced by a not-supported
        // notice whose OK button uses DialogOkListener.
        if (!LemonUtilities.isFireOs(true) && !LemonUtilities.isTVAis()) {
            return super.createPageDialog(p, z, str, z2);
        }
        return new AlertBuilder(this.activity).setTitle(R.string.tv_dialog_not_supported_title).setMessage(R.string.tv_dialog_upload_not_supported_description).setPositiveButton(R.string.alert_dialog_ok, new DialogOkListener()).create();
    }

    @Override
    public final void handleBack() {
        PuffinPage currentPage = TabManager.instance.getCurrentPage();
        // The overlay takes priority over fullscreen and the double-press logic.
        if (this.isShowingOverlay) {
            goHome();
            return;
        }
        if (currentPage == null || !currentPage.isFullscreen) {
            // A second press within the delay exits or returns to the main screen
            if (this.backPressPending) {
                this.handler.removeCallbacks(this.backPressResetTask);
                this.backPressPending = false;
                // For the CloudApps package, a second press always goes home, even away from the
                // home page.
                if (LemonUtilities.context.getPackageName().contains("puffinTV.CloudApps")) {
                    goHome();
                } else if (isAtHome()) {
                    goHome();
                } else {
                    // Forced, so the main menu opens even while the deferral flags would otherwise
                    // hold it back.
                    launchTvMainAsync(true);
                }
            } else {
                // First press: at home a toast is shown (not for CloudApps) and the reset task is
                // posted after 1000 ms. Elsewhere no toast is shown and the window is 500 ms. For
                // example, pressing away from home at 0 ms and again at 300 ms reaches
                // launchTvMainAsync(true).
                this.backPressPending = true;
                if (isAtHome()) {
                    if (!LemonUtilities.context.getPackageName().contains("puffinTV.CloudApps")) {
                        Toast.makeText(this.activity, R.string.tv_toast_press_back_to_exit, Toast.LENGTH_SHORT).show();
                    }
                    this.handler.postDelayed(this.backPressResetTask, 1000L);
                    return;
                }
                this.handler.postDelayed(this.backPressResetTask, 500L);
            }
        } else {
            // Clears the fullscreen flag before calling exf(), so the next back press takes the
            // double-press path.
            currentPage.isFullscreen = false;
            currentPage.exf();
        }
    }

    @Override
    public final void onActivityPause() {
        // Control mode 2 suppresses the main-menu launch; any other mode asks for a non-forced
        // launch.
        if (getControlMode() != 2) {
            launchTvMainAsync(false);
        }
    }

    @Override
    public final void onSendPageCommand() {
        TvBrowserController.sendPageCommand();
    }

    @Override
    public final void onActivityStop() {
        // The final flag is true only in control mode 3.
        TVBrowsingMenuActivity.start(this.activity, this.pushedUrl, this.bookmarkedUrl, getControlMode() == 3);
    }

    @Override
    public final void onActivityDestroy() {
        closeCurrentTab();
    }

    @Override
    public final void onActivityStart() {
        PuffinPage currentPage = TabManager.instance.getCurrentPage();
        if (LemonUtilities.isFireOs(false)) {
            return;
        }
        // Speech input is tried only when there is a page, the SDK is at least 21 and the input
        // method is active on the page's content view. Fire OS returns before any of this.
        if (currentPage != null && LemonUtilities.isSdkAtLeast(21) && this.inputMethodManager.isActive(currentPage.contentView)) {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE", this.activity.getResources().getConfiguration().locale);
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", this.activity.getString(R.string.speak_to_input_text));
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only recognizers that accept the
            // default category count. With none found, the code falls through to the search UI.
            if (this.activity.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
                Analytics.setTimeout(30000L);
                // Request code 10 is matched by the speech branch of onActivityResult, which reads
                // the first of the RESULTS entries.
                this.activity.startActivityForResult(intent, 10);
                return;
            }
        }
        this.activity.onSearchRequested();
    }

    @Override
    public final void refreshCurrentPage() {
        // Runs the same sequence as result action 3: post event 7, remove the crash view, then
        // call e() on the page.
        PuffinPage currentPage = TabManager.instance.getCurrentPage();
        ObjectPool event = new ObjectPool(7);
        currentPage.eventBus.post(event);
        currentPage.removeCrashView();
        currentPage.e();
    }

    @Override
    public final void onBrowserReady() {
        // Cancels any half-finished double back press before closing the tab, so a stale first
        // press cannot pair with a later one.
        if (this.backPressPending) {
            this.handler.removeCallbacks(this.backPressResetTask);
            this.backPressPending = false;
        }
        closeCurrentTab();
    }

    @Override
    public final void onDeviceReady() {
        if (getControlMode() != 2) {
            TVBrowsingMenuActivity.start(this.activity, this.pushedUrl, this.bookmarkedUrl, getControlMode() == 3);
        }
    }

    @Override
    public final void onPageUrlChanged(PuffinPage p, String url) {
        // The title is passed as null, so recordPageVisit uses no title for the committed-URL part
        // or for url.
        recordPageVisit(p, url, null);
    }

    @Override
    public final void navigate() {
        Analytics.dispatch();
    }

    @Override
    public final void releaseSensor() {
        super.releaseSensor();
        if (Analytics.isEnabled()) {
            // The overlay is shown only while Analytics reports itself enabled.
            this.screenOverlay.setVisible(true);
        }
    }

    @Override
    public final void onPageTitleChanged(PuffinPage p, String title) {
        super.onPageTitleChanged(p, title);
        // Empty titles are not recorded; the page's own url is used, not the URL that was loading.
        if (!title.isEmpty()) {
            recordPageVisit(p, p.url, title);
        }
        TransportHolder appState = TransportHolder.instance;
        String lastTitle = appState.address;
        // The last title sent is kept in TransportHolder.address and is updated only after a send
        // succeeds on a live connection. A title seen while no client is connected is therefore
        // sent once one is, when it next changes or repeats.
        if (lastTitle == null || !lastTitle.equals(title)) {
            RemoteSession transportManager = appState.transport;
            if (transportManager != null && transportManager.getConnection() != null) {
                // Message type 3 carries the title as UTF-8 bytes; page URLs use type 4 in
                // onPageStarted.
                appState.transport.getConnection().send((byte) 3, title.getBytes(StandardCharsets.UTF_8));
                appState.address = title;
            }
        }
    }

    @Override
    public final void onPageStarted(PuffinPage p, String url) {
        super.onPageStarted(p, url);
        // FLAG_KEEP_SCREEN_ON, set by menu action 10, lasts only until the next page starts.
        if (this.keepScreenOn && (this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Toast.makeText(this.activity, this.activity.getString(R.string.tv_toast_keep_screen_on_cleared), Toast.LENGTH_SHORT).show();
            this.keepScreenOn = false;
        }
        TransportHolder appState = TransportHolder.instance;
        String lastUrl = appState.token;
        // Same de-duplication as titles, with the last URL sent kept in TransportHolder.token.
        if (lastUrl == null || !lastUrl.equals(url)) {
            RemoteSession transportManager = appState.transport;
            if (transportManager != null && transportManager.getConnection() != null) {
                appState.transport.getConnection().send((byte) 4, url.getBytes(StandardCharsets.UTF_8));
                appState.token = url;
            }
        }
    }

    @Override
    public final void registerSensor() {
        super.registerSensor();
        // On SDK 21 and up the task runs on the next loop pass; older versions wait 1000 ms first.
        DelayedTask2 runnable = new DelayedTask2(this, INITIAL_STATE);
        if (LemonUtilities.isSdkAtLeast(21)) {
            this.handler.post(runnable);
        } else {
            this.handler.postDelayed(runnable, 1000L);
        }
    }

    @Override
    public final void setTouchActive(boolean active) {
        super.setTouchActive(active);
        // Every touch-state change is mirrored to the transport holder, after the superclass has
        // handled it.
        TransportHolder.instance.notifyStop(active);
    }

    @Override
    public final void onUnhandledFeature() {
        launchTvMainAsync(false);
    }

    public final void launchTvMainAsync(boolean force) {
        // On TV Ais devices the launch goes through an IpBlacklistChecker started with the same
        // force flag; elsewhere it runs at once.
        if (LemonUtilities.isTVAis()) {
            new IpBlacklistChecker(this, force).start();
        } else {
            launchTvMain(force);
        }
    }

    public final void launchTvMain(boolean force) {
        // With the overlay showing, only the overlay view is made visible. If that view is null,
        // nothing happens at all.
        if (this.isShowingOverlay) {
            View overlayView = this.screenOverlay.overlayView;
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            Analytics.flush();
            synchronized (this) {
                // Defer until the activity is no longer in the foreground
                if (!force && (this.isResumed || this.upgradeRequired)) {
                    // The launch is retried by onScrollStateChanged(2) or onDetach once
                    // pendingMenu is seen.
                    this.pendingMenu = true;
                    return;
                }
            }
            // Tabs are reset even when the checks below then skip starting the activity.
            TabManager.instance.reset();
            PuffinTVActivity myActivity = this.activity;
            // TVMainActivity.dialogShowing is set before the start, so another call made while the
            // menu is up does not stack a second one.
            if (!TVMainActivity.dialogShowing) {
                ActivityManager am = (ActivityManager) LemonUtilities.context.getSystemService(Context.ACTIVITY_SERVICE);
                String topActivityName = am.getRunningTasks(1).get(0).topActivity.getClassName();
                String tvMainClassName = TVMainActivity.class.getCanonicalName();
                String loginActivityClassName = TVEnterPasscodeActivity.class.getCanonicalName();
                // The menu is skipped when it is already the top activity. Below SDK 21 it is also
                // skipped when the passcode screen is on top; from SDK 21 that second check is
                // ignored.
                if (!tvMainClassName.equals(topActivityName) && (LemonUtilities.isSdkAtLeast(21) || !loginActivityClassName.equals(topActivityName))) {
                    TVMainActivity.dialogShowing = true;
                    TabManager.instance.saveState().startDialog();
                    Intent intent = new Intent(myActivity.getApplicationContext(), TVMainActivity.class);
                    Uri uri = myActivity.getIntent().getData();
                    // A launch intent with the puffin-feature scheme passes its host on as the
                    // "feature" extra.
                    if (uri != null && uri.getScheme() != null && uri.getScheme().equals("puffin-feature")) {
                        intent.putExtra("feature", uri.getHost());
                    }
                    // Request code 1 is handled by the first branch of onActivityResult.
                    myActivity.startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public final void onActivityStartSearch() {
        if (LemonUtilities.isFireOs(false)) {
            return;
        }
        TVSearchActivity.launchSearch(this.activity, null, false);
    }

    @Override
    public final void onScrollStateChanged(int newState) {
        super.onScrollStateChanged(newState);
        // States 0 and 1 only mark the screen resumed. State 2 polls the subscription and may
        // release a deferred menu.
        switch (newState) {
            case 0:
            case 1:
                synchronized (this) {
                    this.isResumed = true;
                }
                return;
            case 2:
                SubscriptionMonitor.getInstance().pollSubscription();
                boolean showMenu;
                synchronized (this) {
                    this.isResumed = false;
                    // The deferred menu is shown if it is pending and no upgrade is required, and
                    // either the SDK is at least 21 or no earlier state 2 has occurred. For
                    // example, on SDK 19 the first state 2 can show it, but after that hasPaused
                    // blocks it until onDetach.
                    showMenu = this.pendingMenu && !this.upgradeRequired && (LemonUtilities.isSdkAtLeast(21) || !this.hasPaused);
                    if (showMenu) {
                        this.pendingMenu = false;
                    }
                    this.hasPaused = true;
                }
                // The launch runs outside the lock, and only after pendingMenu has been cleared,
                // so it is not triggered twice.
                if (showMenu) {
                    launchTvMainAsync(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Default target mode for the browse-mode toggle in action 8.
        int mode = 1;
        ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        // Used as the bookmark title when there is no current tab.
        String noTitle = null;
        // A result with no data, for any request except speech, counts as the menu being
        // dismissed.
        if (data == null && requestCode != 10) {
            this.pushedUrl = null;
            this.bookmarkedUrl = null;
            TabManager tabManager = TabManager.instance;
            // Nothing left to go back to: schedule the exit check
            if (tabManager.tabs.indexOf(tabManager.getCurrentTab()) == 0 && TabManager.instance.getCurrentTab().navigationHistory.mCurrentIndex <= 0 && !hasBackHistory() && TabManager.instance.getCurrentUrl().compareTo(getHomepage()) == 0) {
                if (this.pendingExitCheck == null) {
                    this.pendingExitCheck = new DelayedActionRunnable(this, 1);
                }
                // A short 100 ms delay; the same instance is posted each time.
                this.handler.postDelayed(this.pendingExitCheck, 100L);
                return;
            }
            this.screenOverlay.setVisible(false);
            return;
        }
        switch (requestCode) {
            case 1:
                String pushedUrlTmp = data.getStringExtra("FromPushedUrl");
                if (pushedUrlTmp != null) {
                    this.pushedUrl = pushedUrlTmp;
                } else {
                    this.pushedUrl = null;
                }
                String bookmarkedUrlTmp = data.getStringExtra("FromBookmarkedUrl");
                if (bookmarkedUrlTmp != null) {
                    this.bookmarkedUrl = bookmarkedUrlTmp;
                } else {
                    this.bookmarkedUrl = null;
                }
                String specialAction = data.getStringExtra("SpecialAction");
                if (specialAction != null) {
                    // Only "ExitApp" goes home; any other special action returns without loading
                    // anything.
                    if (specialAction.compareTo("ExitApp") == 0) {
                        goHome();
                        return;
                    }
                    return;
                }
                TabManager.instance.reset();
                // Tabs are reset before the returned URI is loaded, so the page opens in a fresh
                // tab set.
                loadUrl(data.getData().toString());
                // Marks the overlay suppressed for 30 seconds from now.
                this.screenOverlay.suppressUntil = System.currentTimeMillis() + 30000L;
                return;
            case 10:
                // -1 is Activity.RESULT_OK; any other result shows a retry toast and moves focus
                // back to the page.
                if (resultCode != -1) {
                    Toast.makeText(this.activity, R.string.tv_toast_try_again, Toast.LENGTH_SHORT).show();
                    TabManager.instance.getCurrentPage().contentView.requestFocus();
                    return;
                }
                // Only the first, highest-ranked recognition result is passed on.
                String spokenText = (String) data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
                PuffinPage currentPage2 = TabManager.instance.getCurrentPage();
                if (currentPage2 != null) {
                    currentPage2.nti(spokenText);
                    return;
                }
                return;
            case 12:
                if (resultCode == -1) {
                    // A missing ResultAction reads as 0, which falls to the default branch and
                    // does nothing.
                    int action = data.getIntExtra("ResultAction", 0);
                    switch (action) {
                        case 1:
                            closeCurrentTab();
                            return;
                        case 2:
                            TvBrowserController.sendPageCommand();
                            return;
                        case 3: {
                            PuffinPage currentPage = TabManager.instance.getCurrentPage();
                            ObjectPool event = new ObjectPool(7);
                            currentPage.eventBus.post(event);
                            currentPage.removeCrashView();
                            currentPage.e();
                            return;
                        }
                        case 4:
                            synchronized (this) {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.activity);
                                // Bookmarks are stored as 1-based Title_n and Url_n keys, plus a
                                // Count key. The search reads only indexes 1 through Count and
                                // leaves -1 when nothing matches.
                                int tmpBookmarkCount = pref.getInt("PuffinTV_TmpBookmark_Count", INITIAL_STATE);
                                String url = TabManager.instance.getCurrentUrl();
                                if (this.bookmarkedUrl != null) {
                                    url = this.bookmarkedUrl;
                                }
                                int index = 1;
                                while (true) {
                                    if (index > tmpBookmarkCount) {
                                        index = -1;
                                        break;
                                    }
                                    String savedUrl = pref.getString("PuffinTV_TmpBookmark_Url_" + index, "");
                                    // Empty stored URLs never match; the comparison is exact and
                                    // case-sensitive.
                                    if (!savedUrl.isEmpty() && savedUrl.compareTo(url) == 0) {
                                        break;
                                    }
                                    index++;
                                }
                                if (index != -1) {
                                    // Remove the entry and shift the following ones down
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.remove("PuffinTV_TmpBookmark_Title_" + index);
                                    editor.remove("PuffinTV_TmpBookmark_Url_" + index);
                                    // For example, with Count 3 and a match at index 2, entry 3 is
                                    // copied into slot 2 and Count becomes 2. Slot 3 is left as it
                                    // was, but the search never reads beyond Count.
                                    for (int i2 = index + 1; i2 <= tmpBookmarkCount; i2 = i2 + 1) {
                                        String tmpTitle = pref.getString("PuffinTV_TmpBookmark_Title_" + i2, "");
                                        String tmpUrl = pref.getString("PuffinTV_TmpBookmark_Url_" + i2, "");
                                        editor.putString("PuffinTV_TmpBookmark_Title_" + (i2 - 1), tmpTitle);
                                        editor.putString("PuffinTV_TmpBookmark_Url_" + (i2 - 1), tmpUrl);
                                    }
                                    editor.putInt("PuffinTV_TmpBookmark_Count", tmpBookmarkCount - 1);
                                    editor.commit();
                                    Toast.makeText(this.activity, R.string.tv_toast_removed_from_bookmarks, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Appends at Count+1. With Count 0 the first bookmark goes
                                    // into slot 1 and Count becomes 1.
                                    int tmpBookmarkCount2 = tmpBookmarkCount + 1;
                                    SharedPreferences.Editor editor2 = pref.edit();
                                    Tab tab = TabManager.instance.getCurrentTab();
                                    editor2.putString("PuffinTV_TmpBookmark_Title_" + tmpBookmarkCount2, tab != null ? tab.title : noTitle);
                                    editor2.putString("PuffinTV_TmpBookmark_Url_" + tmpBookmarkCount2, url);
                                    editor2.putInt("PuffinTV_TmpBookmark_Count", tmpBookmarkCount2);
                                    editor2.commit();
                                    PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("PuffinTV_TmpBookmark_Count", INITIAL_STATE);
                                    Toast.makeText(this.activity, R.string.tv_toast_added_to_bookmarks, Toast.LENGTH_SHORT).show();
                                    JicamaManager jicamaManager = JicamaManager.getInstance();
                                    if (jicamaManager.isCachesReady()) {
                                        SettingsStore siteCache = jicamaManager.siteCache;
                                        // The site cache is marked only when the manager reports
                                        // its caches ready, and the key uses the URL's hashCode.
                                        String cacheKey = "jicama_opened_" + url.hashCode();
                                        siteCache.put(Boolean.TRUE, cacheKey);
                                    }
                                }
                                return;
                            }
                        case 5:
                            launchTvMainAsync(false);
                            return;
                        case 6:
                            this.handler.postDelayed(new DelayedTask2(this, 1), 500L);
                            return;
                        case 7:
                            this.handler.postDelayed(new FlashRunnable(this, 1), 500L);
                            return;
                        case 8: {
                            PuffinPage currentPage = TabManager.instance.getCurrentPage();
                            if (currentPage == null) {
                                return;
                            }
                            boolean desktop;
                            // Any page mode other than 2 switches to mode 2 (desktop); mode 2
                            // switches back to the default 1 (mobile). For example, pageMode 0
                            // becomes 2 and pageMode 2 becomes 1.
                            if (currentPage.pageMode != 2) {
                                desktop = true;
                            } else {
                                desktop = false;
                            }
                            String modeString;
                            if (desktop) {
                                modeString = this.activity.getString(R.string.tv_toast_browse_mode_desktop);
                            } else {
                                modeString = this.activity.getString(R.string.tv_toast_browse_mode_mobile);
                            }
                            currentPage.toString();
                            if (desktop) {
                                mode = 2;
                            }
                            int currentMode = currentPage.pageMode;
                            // The page is changed only when the target differs from its current
                            // mode. The toast below is shown either way.
                            if (mode != currentMode && (mode != 0 || currentMode != 2)) {
                                currentPage.browserClient.getMobileBrowserSettingNativeCallback();
                                currentPage.pageMode = mode;
                                currentPage.nsbm(mode);
                            }
                            Toast.makeText(this.activity, this.activity.getString(R.string.tv_toast_switched_to_browse_mode) + " " + modeString, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        case 9:
                            this.handler.postDelayed(new DelayedBrowserTask(this, 1), 500L);
                            return;
                        case 10:
                            // The flag is cleared again, with a toast, by the next onPageStarted.
                            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            Toast.makeText(this.activity, this.activity.getString(R.string.tv_toast_keep_screen_on_set), Toast.LENGTH_SHORT).show();
                            this.keepScreenOn = true;
                            return;
                        case 11:
                            // Deletes the URL received from the main menu, not the current page
                            // URL.
                            JicamaManager.getInstance().deleteRemoteUrl(this.pushedUrl, new ActionHandler(this, 4));
                            return;
                        case 12:
                            // This action is scheduled only when there is a current page.
                            if (TabManager.instance.getCurrentPage() != null) {
                                this.handler.postDelayed(new DelayedPageTask(this, 3), 500L);
                                return;
                            }
                            return;
                        case 16:
                            // The toast is shown at once; the reconnect work is posted 500 ms
                            // later.
                            Toast.makeText(this.activity, this.activity.getString(R.string.reconnect), Toast.LENGTH_SHORT).show();
                            this.handler.postDelayed(new DelayedTask(1), 500L);
                            return;
                        case 17:
                            this.handler.postDelayed(new FlashRunnable(this, 0), 500L);
                            return;
                        case 18:
                            this.handler.postDelayed(new DelayedBrowserTask(this, 0), 500L);
                            return;
                        case 19:
                            this.handler.postDelayed(new DelayedActionRunnable(this, 2), 500L);
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 801:
                if (resultCode == -1) {
                    String query = data.getStringExtra("ResultQuery");
                    // Only a non-empty query is passed to the task, after 500 ms.
                    if (query != null && !query.isEmpty()) {
                        this.handler.postDelayed(new TaskRunnable(this, query, 2), 500L);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean exitScrollMode() {
        // Returns the touchActive value it found. When that is true, the page is paused and the
        // mouse emulator is reset: scroll mode and last position go to zero, the touch is
        // finished, it is marked not ready, and its pending touchState callback is removed.
        boolean needPause = this.touchActive;
        if (needPause) {
            TvBrowserController.pauseCurrentPage();
            MouseEmulator mouseEmulator = this.viewController.mouseEmulator;
            mouseEmulator.scrollMode = 0;
            mouseEmulator.lastX = 0.0F;
            mouseEmulator.lastY = 0.0F;
            mouseEmulator.finishTouch();
            mouseEmulator.ready = false;
            mouseEmulator.handler.removeCallbacks(mouseEmulator.touchState);
        }
        return needPause;
    }

    @Override
    public final void onPageSwitched(PuffinPage p) {
        super.onPageSwitched(p);
        // A page waiting for new-tab confirmation is recorded by confirmNewTab instead, so it is
        // not counted twice.
        if (this.pendingTabPage != p) {
            recordPageVisit(p, p.url, p.getDisplayUrl());
        }
    }

    @Override
    public final void onPageClosed(PuffinPage p) {
        Dialog dialog = this.openTabDialog;
        // While the new-tab dialog is open, the close is turned into cancelling that dialog and
        // the superclass never sees it.
        if (dialog != null) {
            dialog.cancel();
        } else {
            super.onPageClosed(p);
        }
    }

    @Override
    public final void onNewTabRequested(PuffinPage page) {
        Dialog dialog = this.openTabDialog;
        if (dialog != null) {
            // Any earlier dialog is cancelled first, so only one confirmation is ever pending.
            dialog.cancel();
        }
        // The page is made inactive before the user decides.
        page.setActive(false);
        // Pages on the two listed domains, and every page in the CloudApps package, open without
        // asking.
        if (!page.url.contains("brand.example") && !page.url.contains("company.example") && !LemonUtilities.context.getPackageName().contains("puffinTV.CloudApps")) {
            // Ask before opening a new tab for other sites
            this.pendingTabPage = page;
            // The message shows the URL followed by a blank line, except for about:blank, which
            // shows only a newline before the description. Back or an outside tap cancels the
            // dialog through DialogCancelHandler.
            this.openTabDialog = new AlertBuilder(this.activity).setTitle(R.string.tv_dialog_open_new_tab_title).setMessage(new StringBuilder().append(!page.url.equals("about:blank") ? CommonUtils.concat(new StringBuilder(), page.url, "\n\n") : "\n").append(LemonUtilities.context.getString(R.string.tv_dialog_open_new_tab_description)).toString()).setPositiveButton(R.string.alert_dialog_yes, new OpenTabConfirmListener(this, page)).setNegativeButton(R.string.alert_dialog_no, new OpenTabCancelListener(this, page)).setCancelable(true).setOnCancelListener(new DialogCancelHandler(this, page)).show();
            return;
        }
        super.onNewTabRequested(page);
        recordPageVisit(page, page.url, page.getDisplayUrl());
    }

    @Override
    public final void onDetach() {
        // Clears the upgrade block and shows a deferred menu only if the screen is not marked
        // resumed. Unlike scroll state 2, this does not look at hasPaused or the SDK level.
        boolean show = false;
        synchronized (this) {
            this.upgradeRequired = false;
            if (this.pendingMenu && !this.isResumed) {
                show = true;
                this.pendingMenu = false;
            }
        }
        if (show) {
            // Called outside the lock, after pendingMenu is reset.
            launchTvMainAsync(false);
        }
    }

    @Override
    public final void applyPreferences() {
        // Opens the history database, initialises the site manager and dialog pool, and creates
        // the remote session and socket server if they are missing. It then rebinds the listening
        // socket on a fresh port and registers it over NSD.
        super.applyPreferences();
        PuffinTVActivity myActivity = this.activity;
        Object historyLock = HistoryDbHelper.lock;
        ActivityLauncherBase.historyDb = new HistoryDbHelper(myActivity, "histories.db", null, 1);
        JicamaManager.init(LemonUtilities.context);
        AlertBuilder.pool = new ObjectPool(10);
        TransportHolder state = TransportHolder.instance;
        RemoteSession existingSession = state.transport;
        int port = -1;
        if (existingSession == null) {
            Context context = LemonUtilities.context;
            RemoteSession newSession = new RemoteSession();
            // -1 marks the port as not yet known, and stays the value if binding fails.
            newSession.port = -1;
            newSession.listener = state;
            NsdHelper nsd = new NsdHelper();
            nsd.registration = null;
            new HashMap<>();
            nsd.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
            newSession.nsd = nsd;
            new Handler();
            state.transport = newSession;
        }
        RemoteSession manager = state.transport;
        if (manager.server == null) {
            SocketServer newServer = new SocketServer();
            newServer.clients = new ArrayList<>();
            newServer.connections = new ArrayList<>();
            newServer.messageQueue = new ArrayDeque<>();
            // The new server starts with empty client, connection and message collections, and its
            // listener is the session's listener.
            newServer.sendTask = new SocketServerTask(newServer, 5);
            newServer.listener = manager.listener;
            manager.server = newServer;
        }
        SocketServer server = manager.server;
        Thread acceptThread = server.acceptThread;
        // The old accept thread is interrupted and its socket closed before rebinding, so only one
        // accept loop serves the server.
        if (acceptThread != null) {
            acceptThread.interrupt();
        }
        ServerSocket oldSocket = server.serverSocket;
        if (oldSocket != null) {
            try {
                oldSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Port 0 lets the system pick a free port, which is then read back with getLocalPort.
            port = (server.serverSocket = new ServerSocket(0)).getLocalPort();
        } catch (IOException e) {
            e.printStackTrace();
            // If binding fails, NSD registration and crash-reporter setup still run, with the port
            // left at -1.
            manager.port = port;
            manager.registerService();
            CrashReporter.instance.init(LemonUtilities.context);
            return;
        }
        MultiTaskRunnable serverTask = new MultiTaskRunnable(server, 2);
        (server.acceptThread = new Thread(serverTask)).start();
        manager.port = port;
        // NSD registration happens only after the port is stored, so the advertised port is the
        // one just bound.
        manager.registerService();
        CrashReporter.instance.init(LemonUtilities.context);
    }

    /**
     * Gives the static confirmNewTab a path to the superclass behaviour, bypassing the override
     * that shows the confirmation dialog.
     */
    private void superOnNewTabRequested(PuffinPage page) {
        super.onNewTabRequested(page);
    }
}
