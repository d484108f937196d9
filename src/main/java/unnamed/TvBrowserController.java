/*
 * Connects the browser engine's pages with the TabManager singleton and the TV activity. It
 * registers itself on each attached page's observer lists, on the download cache holder and on
 * default shared preferences. It turns page events into tab changes: creating, selecting and
 * closing tabs and keeping their URL and title current. Incoming intents are routed by scheme
 * either to feature actions or to URL loading, and loadUrl normalizes typed text before pushing a
 * new tab. Key or scroll handling is chosen from two control modes, depending on whether the
 * homepage is showing. screenOverlay is never assigned in this class and must be set before the
 * methods that use it run.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinContentView;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

import org.chromium.base.ObserverList;

public class TvBrowserController implements JsCommandHandler, TabEventListener, DownloadListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_MODE = 0;

    public final DialogHolder dialogHolder;
    public final ImageLoader settings;
    /**
     * Set to null by detachActivity. Only notifyPageOpened, notifyPageClosed and
     * setKeyboardVisible check for null; every other use dereferences it directly.
     */
    public PuffinTVActivity activity;
    public final ViewController viewController;
    public PuffinContentView contentView;
    public final Handler handler;
    public final SensorController sensorController;
    public final Point screenSize;
    /**
     * True while a non-zero overscan is shown; onScrollStateChanged clears it when the scroll
     * state becomes 2.
     */
    public boolean overscanActive;
    public ScreenOverlay screenOverlay;
    public final DownloadFragmentManager nativeBridge;
    /**
     * When null, getHomepage falls back to the default_homepage string resource.
     */
    public String customHomepage;
    public boolean touchActive;
    /**
     * Makes the first onTabsRestore call do nothing; that call clears it.
     */
    public boolean skipNextResume = true;
    public boolean upgradeRequired;
    /**
     * Starts at 1. handleIntent and onAttach set 2 for key and 3 for scroll, and getControlMode
     * picks between this and homeControlMode.
     */
    public int nativeControlMode;
    public int homeControlMode;
    public final InputMethodManager inputMethodManager;

    /**
     * Acts only when the current page's u() is true. It then posts an ObjectPool(7) to the page's
     * event bus, calls c(1) and removes the crash view; closeCurrentTab runs the same sequence
     * with c(-1).
     */
    public static void sendPageCommand() {
        if (TabManager.instance.getCurrentPage().u()) {
            PuffinPage page = TabManager.instance.getCurrentPage();
            ObjectPool command = new ObjectPool(7);
            page.eventBus.post(command);
            page.c(1);
            page.removeCrashView();
        }
    }

    public void onUnhandledFeature() {

    }

    /**
     * Checks the page of the last background tab. The holder is returned only when fesmciv, given
     * the holder's bounds, yields a non-zero value; otherwise the result is null.
     */
    public static QueryDetailsHolder findLastTabVideo() {
        Tab lastTab = (Tab) TabManager.instance.backgroundTabs.lastElement();
        PuffinPage page = lastTab != null ? lastTab.page : null;
        if (page == null) {
            return null;
        }
        QueryDetailsHolder result = new QueryDetailsHolder();
        result.videoInfo = page.fesmciv((Rect) result.bounds);
        result.page = page;
        return result.videoInfo != 0 ? result : null;
    }

    /**
     * Same check as findLastTabVideo, applied to the current page; checkVideoAvailable tries this
     * one first.
     */
    public static QueryDetailsHolder findCurrentVideo() {
        PuffinPage page = TabManager.instance.getCurrentPage();
        if (page == null) {
            return null;
        }
        QueryDetailsHolder result = new QueryDetailsHolder();
        result.videoInfo = page.fesmciv((Rect) result.bounds);
        result.page = page;
        return result.videoInfo != 0 ? result : null;
    }

    /**
     * Uses the last background tab's page when BrowserClient.sAllowRedirect is set and the current
     * page otherwise, then resets that page's IME state. The result only says whether a page was
     * found.
     */
    public static boolean pauseCurrentPage() {
        PuffinPage page;
        if (BrowserClient.sAllowRedirect) {
            Tab lastTab = (Tab) TabManager.instance.backgroundTabs.lastElement();
            page = lastTab != null ? lastTab.page : null;
        } else {
            page = TabManager.instance.getCurrentPage();
        }
        if (page == null) {
            return false;
        } else {
            page.resetImeState();
            return true;
        }
    }

    /**
     * Needs an activity whose dialogHolder is set. Registers this controller on the download cache
     * holder's observer list and on default preference changes, and builds the sensor and view
     * controllers pointing back to it. The Handler binds to the constructing thread's looper,
     * where tasks posted by removePage and onTabsRestore later run.
     */
    public TvBrowserController(PuffinTVActivity activity) {
        this.skipNextResume = true;
        this.handler = new Handler();
        this.screenSize = new Point();
        this.customHomepage = null;
        this.touchActive = false;
        this.upgradeRequired = false;
        this.nativeControlMode = 1;
        this.homeControlMode = 1;

        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.dialogHolder = activity.dialogHolder;
        this.nativeBridge = DownloadCacheHolder.instance;
        ((ObserverList) nativeBridge.activeSet).addObserver(this);
        this.settings = ImageLoader.getInstance(this.activity.getApplicationContext());

        this.sensorController = new SensorController(this.activity, this);
        this.sensorController.enabled = true;

        this.viewController = new ViewController();
        this.viewController.active = false;
        this.viewController.controller = this;
        this.viewController.listener = this;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.activity);
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    public void detachActivity() {
        this.activity = null;
    }

    public void onActivityCreate() {

    }

    public void onActivityStart() {

    }

    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onActivityStop() {

    }

    public void onActivityDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCodeOrOffset, Intent
            activityData) {

    }

    public void onBrowserReady() {

    }

    public void onDeviceReady() {

    }

    /**
     * Background pages go onto backgroundTabs and are activated at once. A foreground page gets a
     * tab only if it has none, and is then selected by its index in tabs. Tabs are created inside
     * synchronized(registry), the same lock loadUrl and onTabsRestore hold while changing the
     * stacks.
     */
    public void addPage(PuffinPage page) {
        if (page.isBackground) {
            TabManager registry = TabManager.instance;
            synchronized (registry) {
                Tab tab = new Tab();
                tab.url = page.url;
                tab.title = page.getDisplayUrl();
                page.gpid();
                tab.setPage(page);
                registry.backgroundTabs.push(tab);
            }
            page.setActive(true);
            return;
        } else {
            // The page is deactivated first. In the new-tab branch the previously current page is
            // deactivated too before the new page is activated, so the old and new page are not
            // left active together there.
            page.setActive(false);
            if (TabManager.instance.findTab(page) == null) {
                TabManager.instance.getCurrentPage().setActive(false);
                TabManager registry = TabManager.instance;
                synchronized (registry) {
                    Tab tab = new Tab();
                    tab.url = page.url;
                    tab.title = page.getDisplayUrl();
                    page.gpid();
                    tab.setPage(page);
                    registry.tabs.push(tab);
                    registry.pageHistory.add(registry.getCurrentPage());
                    registry.notifyChanged();
                }
                page.setActive(true);
            }
            TabManager tabRegistry = TabManager.instance;
            Tab tab = tabRegistry.findTab(page);
            // A page without a tab passes -1 to selectTab, unlike onPageSwitched, which skips
            // selection in that case.
            tabRegistry.selectTab(tab != null ? tabRegistry.tabs.indexOf(tab) : -1);
            return;
        }
    }

    /**
     * The DispatchRunnable is posted rather than run, so it executes on the handler's looper after
     * this callback returns.
     */
    public void removePage(PuffinPage page) {
        TabManager.instance.closePage(page);
        this.handler.post(new DispatchRunnable(this, 11));
    }

    /**
     * Points the page at the shared BrowserClient and at the activity's container and content
     * view. Registers this controller on six of the page's observer lists and as its delegate and
     * wake-lock listener.
     */
    public void attachPage(PuffinPage page) {
        BrowserClient client = BrowserClient.sInstance;
        BrowserContainer container = activity.browserContainer;
        page.browserClient = client;
        page.pageContainer = container;
        page.contentView = container.getContentView();
        page.activationObservers.addObserver(this);
        page.navigationObservers.addObserver(this);
        page.loadingObservers.addObserver(this);
        page.delegate = this;
        page.fullscreenObservers.addObserver(this);
        page.scrollObservers.addObserver(this);
        page.dialogObservers.addObserver(this);
        page.wakeLockListener = this;
        TabManager siteRegistry = TabManager.instance;
        page.gpid();
        siteRegistry.findTab(page);
    }

    public void prepareNavigation() {

    }

    /**
     * The first call after construction only clears skipNextResume. When a homepage is set, later
     * calls close every tab and post ConverterWaitTask. With about:blank as homepage, they instead
     * detach pages from all background tabs and empty that list, mark each foreground tab loaded
     * with its page detached, and post ExitTask.
     */
    @Override
    public final void onTabsRestore() {
        if (this.skipNextResume) {
            this.skipNextResume = false;
        } else if (isHomepageSet()) {
            TabManager.instance.closeAllTabs();
            this.handler.post(new ConverterWaitTask(this, 10));
        } else {
            TabManager registry = TabManager.instance;
            synchronized (registry) {
                Tab tab;
                Iterator it = registry.backgroundTabs.iterator();
                while (it.hasNext()) {
                    tab = (Tab) it.next();
                    if (tab.page != null) {
                        tab.setPage(null);
                    }
                }
                registry.backgroundTabs.clear();
            }
            Iterator it = TabManager.instance.tabs.iterator();
            while (it.hasNext()) {
                Tab tab1;
                tab1 = (Tab) it.next();
                tab1.loaded = true;
                tab1.setPage(null);
            }
            this.handler.post(new ExitTask());
        }
    }

    public void onPageStarted(PuffinPage page, String url) {

    }

    public void onPageUrlChanged(PuffinPage page, String url) {
        // Play Store links and non-web schemes are handed to an external app
        if ((url.startsWith("https://play.google.com/store") || !url.startsWith("http://")
                && !url.startsWith("https://") && !url.startsWith("about:")
                && !url.startsWith("javascript:") && !url.startsWith("data:"))
                && !url.equals("puffin://test_crash")) {
            String startActivityUrl = page.url;
            if (!(startActivityUrl == null || startActivityUrl.equals(url) || AppConfig.linkHandlingMode != 4
                    || url.startsWith("file://"))) {
                Intent intent;
                try {
                    // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URIs parse as full intents. A
                    // parse failure leaves intent null, and nothing is launched.
                    intent = Intent.parseUri(url, 1);
                } catch (Exception ex) {
                    ex.getMessage();
                    intent = null;
                }
                if (intent != null) {
                    // Adding BROWSABLE and clearing the component and selector limits the launch
                    // to activities that accept browsable links, whatever the URI named; the
                    // selector setter exists only from API 15.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    if (LemonUtilities.isSdkAtLeast(15)) {
                        intent.setSelector(null);
                    }
                    try {
                        // Request code -1 asks for no result, and launch failures are swallowed.
                        this.activity.startActivityIfNeeded(intent, -1);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        Tab title = TabManager.instance.findTab(page);
        if (title != null) {
            title.url = url;
        }
        // Only mode 2 turns scroll mode off; modes 1 and 3 both turn it on.
        if (getControlMode() == 2) {
            this.viewController.setScrollMode(false);
        } else {
            this.viewController.setScrollMode(true);
        }
    }

    public void onPageTitleChanged(PuffinPage page, String title) {
        Objects.toString(page);
        String url = page.url;
        // An empty title falls back to the host of the page's URL. It becomes an empty string when
        // there is no URL or no host.
        if (title.length() == 0) {
            if (url != null) {
                Uri parsedUrl = Uri.parse(url);
                title = parsedUrl.getHost() != null ? parsedUrl.getHost() : "";
            } else {
                title = "";
            }
        }
        Tab tab = TabManager.instance.findTab(page);
        if (tab != null) {
            tab.title = title;
        }
    }

    public final void notifyPageOpened(PuffinPage page, String url) {
        if (!(this.activity == null || this.activity.getUiHelper() == null)) {
            this.activity.getUiHelper().onPageEvent(true, page, url);
        }
    }

    public final void notifyPageClosed(PuffinPage page, String url) {
        if (!(this.activity == null || this.activity.getUiHelper() == null)) {
            this.activity.getUiHelper().onPageEvent(false, page, url);
        }
    }

    /**
     * The holder keeps only the latest params and dialog, so a second call replaces what the first
     * stored.
     */
    public AlertDialog createPageDialog(PuffinPage page, boolean allowMultiple, String
            url, boolean
            isCurrentPage) {
        PuffinTVActivity context = activity;
        DialogHolder dialogHolder = this.dialogHolder;
        DialogParams params = new DialogParams();
        params.page = page;
        params.url = url;
        params.multiple = allowMultiple;
        dialogHolder.params = params;
        LemonUtilities.getConfig();
        AlertDialog dialog = new DialogBuilder(dialogHolder, context, url).create();
        dialogHolder.dialog = dialog;
        return dialog;
    }

    // Leaves page fullscreen first; otherwise goes back or closes the tab
    public void onBackPressed() {
        PuffinPage page = TabManager.instance.getCurrentPage();
        if (page != null && page.isFullscreen) {
            page.isFullscreen = false;
            page.exf();
            return;
        }
        closeCurrentTab();
    }

    /**
     * Without a default value the input field is hidden. OK hands the input to PromptOkListener,
     * while Cancel and a back dismissal go to listeners given the same page and callbackId.
     */
    public final AlertDialog createPromptDialog(PuffinPage target, String origin, String callbackId,
                                                String message, String defaultValue,
                                                boolean isCurrentPage) {
        PromptDialogBuilder builder = new PromptDialogBuilder(activity, origin);
        Context context = activity;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.js_prompt_dialog, null);
        TextView messageView = (TextView) dialogView.findViewById(R.id.js_prompt_message);
        EditText input = (EditText) dialogView.findViewById(R.id.js_prompt_input);
        messageView.setText(message);
        if (defaultValue == null) {
            input.setVisibility(View.GONE);
        } else {
            input.setText(defaultValue);
        }
        builder.setTitle(String.format(context.getString(R.string.js_popup_title), builder
                .origin)).setView
                (dialogView).setPositiveButton(R.string.alert_dialog_ok, new PromptOkListener
                (target, callbackId,
                        input, 0)).setNegativeButton(R.string.alert_dialog_cancel, new
                PromptCancelListener(target, callbackId, 1)).setOnCancelListener(new
                PromptDismissListener
                (target, callbackId,
                1));
        // The extra view fills the container's width (-1) and wraps its height (-2).
        if (isCurrentPage) {
            ((ViewGroup) dialogView.findViewById(R.id.container)).addView(PromptViewFactory
                    .create(context,
                            target), new ViewGroup.LayoutParams(-1, -2));
        }
        return builder.create();
    }

    /**
     * The intent is stored on the activity first. A puffin-feature URI runs a feature chosen by
     * host, any other scheme starting puffin-tv- is ignored, and every other URI is loaded as a
     * URL. An intent without data does nothing more.
     */
    public final void handleIntent(Intent intent) {
        this.activity.setIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            if (uri.getScheme() == null || !uri.getScheme().equals("puffin-feature")) {
                if (uri.getScheme() == null || !uri.getScheme().startsWith("puffin-tv-")) {
                    prepareNavigation();
                    // An extra overrides a control mode only for the values key and scroll; any
                    // other value keeps the current mode.
                    String nativeControlInput = intent.getStringExtra("NATIVE_CONTROL_MODE");
                    if (nativeControlInput != null) {
                        if (nativeControlInput.equals("key")) {
                            this.nativeControlMode = 2;
                        } else if (nativeControlInput.equals("scroll")) {
                            this.nativeControlMode = 3;
                        }
                    }
                    String homeControlInput = intent.getStringExtra("HOME_CONTROL_MODE");
                    if (homeControlInput != null) {
                        if (homeControlInput.equals("key")) {
                            this.homeControlMode = 2;
                        } else if (homeControlInput.equals("scroll")) {
                            this.homeControlMode = 3;
                        }
                    }
                    String url = uri.toString();
                    url = url.replace("puffin-channel://", "http://");
                    url = url.replace("puffin-channels://", "https://");
                    url = url.replace("puffin://", "http://");
                    url = url.replace("puffins://", "https://");
                    // The URL is not loaded here. UrlLoadCallback, wrapped in a SafeRunnable with
                    // a fresh ResultHolder, goes through TabManager's dispatcher.
                    ByteStreamAdapter browser = TabManager.instance.getDispatcher();
                    UrlLoadCallback callback = new UrlLoadCallback(this, url);
                    ResultHolder result = new ResultHolder();
                    SafeRunnable task = new SafeRunnable(callback, result);
                    browser.dispatch(task);
                    return;
                }
                return;
            }
            // A null host falls into the unhandled branch, since only save_log and reset are
            // matched.
            if (uri.getHost() != null && uri.getHost().equals("save_log")) {
                LogSaver logSaver = new LogSaver(this.activity);
                // Log saving runs on a new thread, so this call returns at once.
                new Thread(logSaver).start();
            } else if (uri.getHost() == null || !uri.getHost().equals("reset")) {
                uri.getHost();
                onUnhandledFeature();
            } else {
                // commit writes the cleared server setting synchronously, before the folder is
                // touched.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
                editor.putString("server", "");
                editor.commit();
                Toast.makeText(this.activity, "Removed static RBS data.", Toast.LENGTH_LONG).show();
                File appFolder = new File(CommonUtils.concat(new StringBuilder().append
                        (LemonUtilities.appName), File.separator, "app_support"));
                try {
                    if (appFolder.isDirectory()) {
                        String[] children = appFolder.list();
                        // Every entry except puffin_id is deleted, and the results of delete are
                        // ignored.
                        for (int i = 0; i < children.length; i++) {
                            File f = new File(appFolder, children[i]);
                            if (!f.getName().equals("puffin_id")) {
                                f.delete();
                            }
                        }
                        appFolder.getAbsolutePath();
                        new AlertBuilder(this.activity).setTitle("Clear RBS data").setMessage
                                ("Cached " +
                                "GD/RBS data cleared successfully").setNegativeButton(R.string
                                .alert_dialog_ok, new DismissListener(0)).setCancelable
                                (true).show();
                        return;
                    }
                } catch (Exception e) {
                    appFolder.getAbsolutePath();
                    e.getMessage();
                }
                // Reached when the folder is not a directory or any step above threw; the success
                // path returns before this point.
                new AlertBuilder(this.activity).setTitle("Clear RBS data").setMessage("Clearing " +
                        "cached GD/RBS data " +
                        "failed!").setNegativeButton(R.string.alert_dialog_ok, new
                        ClearFailedListener()).setCancelable(true).show();
                return;
            }
        }
    }

    /**
     * Both native callbacks pass through unchanged to the download cache holder this controller
     * observes.
     */
    @Override
    public final void onNativeEvent(String a, String b, String c, String d, String e) {
        this.nativeBridge.updateDownloadState(a, b, c, d, e);
    }

    @Override
    public final void onNativeMetric(String a, long b, float c) {
        this.nativeBridge.updateDownloadProgress(a, b, c);
    }

    public void submitSearch() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Only state 2 while an overscan is shown resets it, calling update(-1, true) on the overlay.
     */
    @Override
    public void onScrollStateChanged(int newState) {
        if (newState == 2 && this.overscanActive) {
            this.overscanActive = false;
            this.screenOverlay.update(-1, true);
        }
    }

    /**
     * An overscan of 0 clears the flag and calls update(0, true); any other value sets the flag
     * and calls update(value, false).
     */
    @Override
    public final void onOverscanChanged(int overscan) {
        this.overscanActive = overscan != 0;
        this.screenOverlay.update(overscan, !this.overscanActive);
    }

    /**
     * Besides listening at SENSOR_DELAY_NORMAL, this opens the homepage when no foreground tab
     * exists and the homepage is not about:blank.
     */
    public void registerSensor() {
        this.sensorController.sensorManager.registerListener(this.sensorController, this.sensorController
                        .sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        if (TabManager.instance.tabs.size() == 0 && isHomepageSet()) {
            loadUrl(getHomepage());
        }
    }

    /**
     * Unregisters the same listener and also stops data-usage tracking.
     */
    public void releaseSensor() {
        this.sensorController.sensorManager.unregisterListener(this.sensorController);
        DataUsageStats.getInstance().stop();
    }

    /**
     * When t() holds for the current page, the tab stays open and the page gets the
     * sendPageCommand sequence with c(-1). Otherwise the page is closed and a toast is shown.
     * Without a current tab or page, nothing happens.
     */
    public final void closeCurrentTab() {
        Tab currentTab = TabManager.instance.getCurrentTab();
        if (currentTab != null && currentTab.page != null) {
            PuffinPage currentPage = currentTab.page;
            if (currentPage.t()) {
                ObjectPool command = new ObjectPool(7);
                currentPage.eventBus.post(command);
                currentPage.c(-1);
                currentPage.removeCrashView();
                return;
            }
            TabManager.instance.closePage(currentPage);
            Toast.makeText(this.activity, R.string.tv_toast_closing_tab, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From API 21, finishing the activity is enough. Below it, the home screen is launched in a
     * new task and this process is killed, so nothing after the call runs.
     */
    public final void goHome() {
        if (LemonUtilities.isSdkAtLeast(21)) {
            this.activity.finish();
            return;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final String getHomepage() {
        return this.customHomepage != null ? this.customHomepage : this.activity.getString(R
                .string.default_homepage);
    }

    /**
     * Example: with homeControlMode 3, nativeControlMode 2 and a current URL containing the
     * homepage, the result is 3. On any other page, or with about:blank as homepage, it is 2.
     */
    public final int getControlMode() {
        return (isHomepageSet() && TabManager.instance.getCurrentUrl().contains(getHomepage())) ?
                this.homeControlMode : this.nativeControlMode;
    }

    /**
     * A null URL loads the homepage. Input matching LemonUtilities.urlPattern gets group 1
     * lowercased; if it also contains a space and matches WEB_URL, spaces become %20. Other input
     * without spaces that matches WEB_URL goes through URLUtil.guessUrl. Anything else, such as
     * free text with spaces, is used as given and untrimmed.
     */
    public final void loadUrl(String url) {
        if (url == null) {
            url = getHomepage();
        }
        String processedUrl = url.trim();
        // 32 is the character code of a space.
        int index = processedUrl.indexOf(32);
        boolean containsSpace = index != -1;
        Matcher suggestedUrlMatcher = LemonUtilities.urlPattern.matcher(processedUrl);
        if (suggestedUrlMatcher.matches()) {
            String scheme = suggestedUrlMatcher.group(1);
            String cleanScheme = scheme.toLowerCase();
            // Rebuilt only when lowercasing changed the scheme: a scheme written HTTP becomes http
            // followed by group 2.
            if (!cleanScheme.equals(scheme)) {
                url = cleanScheme + suggestedUrlMatcher.group(2);
            } else {
                url = processedUrl;
            }
            if (containsSpace && Patterns.WEB_URL.matcher(url).matches()) {
                url = url.replace(" ", "%20");
            }
        } else if (!containsSpace && Patterns.WEB_URL.matcher(processedUrl).matches()) {
            url = URLUtil.guessUrl(processedUrl);
        }
        this.screenOverlay.getSize(this.screenSize);
        TabManager registry = TabManager.instance;
        PuffinTVActivity a = this.activity;
        int screenWidth = this.screenSize.x;
        // The tab is built and pushed under the registry lock and made current by setting
        // currentIndex to the last index. The page is activated only after the lock is released.
        synchronized (registry) {
            TvBrowserController postCommand = registry.controller;
            Tab tab = new Tab();
            tab.url = url;
            tab.title = a.getString(R.string.new_tab);
            tab.loaded = false;
            // onAttach stores true for this key, so once it has run, new tabs request desktop
            // pages unless the setting is changed.
            boolean desktop = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context)
                    .getBoolean("request_desktop_mode", false);
            TabPageClient client1 = new TabPageClient(a, postCommand, desktop);
            PuffinPage page = new PuffinPage(client1, url, true, false);
            tab.page = page;
            tab.page.tab = tab;
            // A page without a process id (-1) takes the value gpid returns.
            if (tab.page.processId == -1) {
                tab.page.processId = tab.page.gpid();
            }
            registry.tabs.push(tab);
            registry.pageHistory.add(tab.page);
            registry.currentIndex = registry.tabs.size() - 1;
            registry.notifyChanged();
        }
        TabManager.instance.getCurrentPage().setActive(true);
    }

    /**
     * Turning touch on resets the mouse emulator's scroll mode, last position and touch state and
     * cancels its pending touch callback. Turning it off only stores the flag.
     */
    public void setTouchActive(boolean touchActive) {
        this.touchActive = touchActive;
        if (touchActive) {
            MouseEmulator scroller = this.viewController.mouseEmulator;
            scroller.scrollMode = 0;
            scroller.lastX = 0.0F;
            scroller.lastY = 0.0F;
            scroller.finishTouch();
            scroller.ready = false;
            scroller.handler.removeCallbacks(scroller.touchState);
        }
    }

    public final void showUpgradeDialog(String upgradeCopy, String upgradeLink) {
        // The flag is written under this object's lock. The dialog cannot be cancelled, so only OK
        // closes it, handled by SearchRequest with the link and copy.
        synchronized (this) {
            this.upgradeRequired = true;
        }
        PuffinTVActivity dialogContext = this.activity;
        new AlertBuilder(dialogContext).setTitle(R.string.requireUpgrade_dialog_title).setMessage
                (String.format(dialogContext.getString(R.string.requireUpgrade_dialog_body), upgradeCopy)).setCancelable(false).setPositiveButton
                (R.string.alert_dialog_ok, new SearchRequest(this, upgradeLink, upgradeCopy)).show();
    }

    /**
     * Returns false and does nothing unless touch is active. Otherwise it resets the IME of the
     * page pauseCurrentPage picks and resets the emulator as setTouchActive(true) does, leaving
     * touchActive unchanged.
     */
    public boolean exitScrollMode() {
        if (!this.touchActive) {
            return false;
        }
        pauseCurrentPage();
        MouseEmulator scroller = this.viewController.mouseEmulator;
        scroller.scrollMode = 0;
        scroller.lastX = 0.0F;
        scroller.lastY = 0.0F;
        scroller.finishTouch();
        scroller.ready = false;
        scroller.handler.removeCallbacks(scroller.touchState);
        return true;
    }

    /**
     * Tries the current page first, then the last background tab, and shows a toast only when
     * neither yields a video result.
     */
    public final boolean checkVideoAvailable() {
        if (findCurrentVideo() != null || findLastTabVideo() != null) {
            return true;
        }
        Toast.makeText(this.activity, R.string.tv_toast_no_video_detected, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only the overscan_fix key triggers work, and screenOverlay must already be set.
        if (key.compareTo("overscan_fix") == 0) {
            this.screenOverlay.applyOverscanFix();
        }
    }

    /**
     * False only when the homepage is exactly about:blank.
     */
    public final boolean isHomepageSet() {
        return getHomepage().compareTo("about:blank") != 0;
    }

    /**
     * Stricter than getControlMode: it needs exactly one tab, a navigation index of at most 0, and
     * a current URL equal to the homepage rather than merely containing it.
     */
    public final boolean isAtHome() {
        return TabManager.instance.tabs.size() == 1 && TabManager.instance.getCurrentTab().navigationHistory
                .mCurrentIndex <= 0 && isHomepageSet() && TabManager.instance.getCurrentUrl().equals
                (getHomepage());
    }

    /**
     * Start-up work, run once by the activity after the controller is built.
     */
    public void onAttach() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

        // The engine's download progress and state reach the download manager through this
        // controller (both lists are BrowserClient's download listeners; the second add finds it
        // there already).
        BrowserClient.sInstance.downloadListeners.addObserver(this);
        BrowserClient.sInstance.downloadListeners.addObserver(this);

        // Resource strings map to control modes the same way the intent extras do in handleIntent.
        String nativeControlInput = activity.getString(R.string.native_control_mode);
        if (nativeControlInput != null) {
            if (nativeControlInput.equals("key")) {
                this.nativeControlMode = 2;
            } else if (nativeControlInput.equals("scroll")) {
                this.nativeControlMode = 3;
            }
        }

        String homeControlInput = activity.getString(R.string.home_control_mode);
        if (homeControlInput != null) {
            if (homeControlInput.equals("key")) {
                this.homeControlMode = 2;
            } else if (homeControlInput.equals("scroll")) {
                this.homeControlMode = 3;
            }
        }

        // These five settings are overwritten on every call and saved asynchronously with apply.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("request_desktop_mode", true);
        editor.putBoolean("enable_http_tunnel_fallback", false);
        editor.putString("settings_data_savings_mode", "CUSTOMIZE");
        editor.putBoolean("enable_image_compression", false);
        editor.putString("flash_quality", "VERY_HIGH");
        editor.apply();
    }

    /**
     * Hook for the end of an upgrade prompt; the TV controller replays a deferred main screen.
     */
    public void onDetach() {
    }

    /**
     * Settings and services the activity needs once it is created.
     */
    public void applyPreferences() {
        this.screenOverlay.applyOverscanFix();
    }

    public void handleBack() {
        onBackPressed();
    }

    public void navigate() {
    }

    public void onActivityStartSearch() {
    }

    public void openMainScreen() {
    }

    public void onSendPageCommand() {
        sendPageCommand();
    }

    /**
     * Same event-bus post and crash-view removal as sendPageCommand, but calls e() and needs no
     * u() check.
     */
    public void refreshCurrentPage() {
        PuffinPage page = TabManager.instance.getCurrentPage();
        if (page != null) {
            page.eventBus.post(new ObjectPool(7));
            page.e();
            page.removeCrashView();
        }
    }

    /**
     * A page opened by another page becomes a tab of its own and the active one.
     */
    public void onNewTabRequested(PuffinPage page) {
        addPage(page);
    }

    public void onPageClosed(PuffinPage page) {
        removePage(page);
    }

    /**
     * A page without a tab leaves the selection unchanged.
     */
    public void onPageSwitched(PuffinPage page) {
        TabManager registry = TabManager.instance;
        Tab tab = registry.findTab(page);
        if (tab != null) {
            registry.selectTab(registry.tabs.indexOf(tab));
        }
    }

    /**
     * Reports the page's t() result, the same test closeCurrentTab uses to keep a tab open.
     */
    public final boolean hasBackHistory() {
        PuffinPage page = TabManager.instance.getCurrentPage();
        return page != null && page.t();
    }

    public final boolean canPageHandleBack() {
        return hasBackHistory();
    }

    /**
     * Goes through closeCurrentTab, so the tab is closed only when the page's t() is false.
     */
    public final void goBack() {
        closeCurrentTab();
    }

    public final void setKeyboardVisible(boolean visible) {
        if (this.activity == null) {
            return;
        }
        View view = this.activity.browserContainer;
        // Showing requests focus first because the input method shows only for a focused view;
        // hiding needs just the container's window token.
        if (visible) {
            view.requestFocus();
            this.inputMethodManager.showSoftInput(view, 0);
        } else {
            this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
