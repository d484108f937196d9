/*
 * Bridges one native browser page and the Android UI. Native code calls the methods named as
 * callbacks, and they turn page events into dialogs, popup menus, notifications, print jobs,
 * overlays and observer notifications. User input from the mouse, touch, D-pad, menus and text
 * goes back to the page through the declared native methods. The usual order is: the constructor
 * registers the page with its host and listeners; createNativePage runs once the browser client is
 * ready, from the constructor, setActive or onBrowserReady; the create callback binds the web
 * contents; setActive switches visibility and flushes queued dialogs; the will-close callback
 * tears everything down. Selection, context menu, drag, print, upload and view size state live in
 * fields that many of these callbacks share, and the static activePage points at the page most
 * recently activated.
 */
package com.fenvoro.lemonade;

import J.N;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.citrus.ImeAdapter2;
import com.fenvoro.citrus.SelectionPopupController;
import com.fenvoro.puffinTV.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;

import org.chromium.base.Log;
import org.chromium.base.ObserverList;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.components.autofill.AutofillPopup;
import org.chromium.components.autofill.AutofillSuggestion;
import org.chromium.ui.DropdownPopupWindow;
import org.chromium.ui.base.EventForwarder;
import org.chromium.ui.base.ViewAndroidDelegate;
import org.chromium.ui.display.DisplayAndroidManager;

import unnamed.ActionClickListener;
import unnamed.ActionHandler;
import unnamed.AlertBuilder;
import unnamed.AlertOkListener;
import unnamed.AnimationEndListener;
import unnamed.AuthCancelListener;
import unnamed.AuthOkListener;
import unnamed.AutofillHelper;
import unnamed.BeforeUnloadCancelListener;
import unnamed.BeforeUnloadOkListener;
import unnamed.BrowserContainer;
import unnamed.CancelButtonListener;
import unnamed.CancelListener;
import unnamed.ClickAnimationView;
import unnamed.ClickDispatcher;
import unnamed.ClickHandler;
import unnamed.ClickListener;
import unnamed.ColorPickerDialog;
import unnamed.ColorSelectionListener;
import unnamed.CommonUtils;
import unnamed.ContextMenuAdapter;
import unnamed.ContextMenuEntry;
import unnamed.ContextMenuParams;
import unnamed.ConverterWaitTask;
import unnamed.DateHelper;
import unnamed.DateTimeCallback;
import unnamed.DateTimePickerDialog;
import unnamed.DialogActionListener;
import unnamed.DismissListener;
import unnamed.DispatchRunnable;
import unnamed.DownloadFragmentManager;
import unnamed.DownloadPrompt;
import unnamed.CallbackProvider;
import unnamed.DownloadRequest;
import unnamed.DownloadState;
import unnamed.ImageSaveTask;
import unnamed.ItemClickListener;
import unnamed.MenuItemEntry;
import unnamed.MonthYearPicker;
import unnamed.MoreColorsListener;
import unnamed.MouseEmulator;
import unnamed.MultiTaskRunnable;
import unnamed.MultiTypeHelper;
import unnamed.NativeEventListener;
import unnamed.NavigationEvent;
import unnamed.NavigationTimeoutTask;
import unnamed.NotificationChannelHelper;
import unnamed.NotificationIdHelper;
import unnamed.ObjectPool;
import unnamed.OverlayToggleTask;
import unnamed.PageActionListener;
import unnamed.PageCrashView;
import unnamed.PageDialogClickListener;
import unnamed.PageHost;
import unnamed.PageUtility;
import unnamed.PermissionCancelListener;
import unnamed.PermissionHelper;
import unnamed.PermissionRequestCallback;
import unnamed.PopupMenuAdapter;
import unnamed.PrintAdapter;
import unnamed.PromptCancelListener;
import unnamed.PromptDialogBuilder;
import unnamed.PromptDismissListener;
import unnamed.PromptOkListener;
import unnamed.PromptViewFactory;
import unnamed.PurchaseOptions;
import unnamed.RdpConfirmClickListener;
import unnamed.ScreenOverlay;
import unnamed.SelectionInfo;
import unnamed.SubscriberRegistry;
import unnamed.SurfaceSizeEvent;
import unnamed.SwapBufferRunnable;
import unnamed.TabManager;
import unnamed.TabPageClient;
import unnamed.TvBrowserController;
import unnamed.UploadProgressView;
import unnamed.VideoPlayerSetup;
import unnamed.ViewSize;
import unnamed.WebContentsHolder;
import unnamed.ZoomListener;

/**
 * As a NativeEventListener it receives onBrowserReady and onStateChanged. As an Observer it
 * receives SurfaceSizeEvent objects from contentView.eventQueue through update. As an
 * OnItemClickListener it handles clicks in the context menu list that it builds itself.
 */
public class PuffinPage implements NativeEventListener, PageHost, Observer, AdapterView.OnItemClickListener {
    /**
     * Set by setActive(true). Cleared by destroy only while it still points at this page, so
     * setActive(false) leaves a deactivated page referenced here until another page activates or
     * this one is destroyed.
     */
    public static PuffinPage activePage;
    public BrowserClient browserClient;
    public AlertDialog popupMenuDialog;
    /**
     * Holds the checked array passed to the popup menu callback by reference, so item listeners
     * and the Done button work on the same array the list was seeded from.
     */
    public boolean[] popupCheckedStates;
    /**
     * Non-null only while a color chooser opened by the show callback is alive; the close callback
     * dismisses it and resets it to null.
     */
    public ColorPickerDialog colorChooser;
    /**
     * Records the URL of the last navigation this page started or fell back to; the unknown-scheme
     * fallback leaves it null when the fallback does not match Patterns.WEB_URL.
     */
    public String lastCommittedUrl;
    /**
     * Created on the first print request and reused. Both onBrowserReady and the will-close
     * callback cancel its native printing and any write still waiting.
     */
    public PrintAdapter printJob;
    public PopupWindow selectionPopup;
    public View selectionMenuView;
    public View copyButton;
    public View cutButton;
    public View pasteButton;
    public View selectAllButton;
    public View searchButton;
    /**
     * Null means no text selection is recorded. Its flags gate the selection menu buttons: bit 8
     * for copy and search, 4 for cut, 16 for paste and 64 for select all. Its text and bounds come
     * from the context menu callback.
     */
    public SelectionInfo selectionInfo;
    public Tab tab;
    public AutofillHelper autofillHelper;
    public BrowserContainer pageContainer;
    /**
     * Non-null while a drag started by the page is in progress; handleMouseEvent feeds its text to
     * the native drop target, and deactivation or a drop ends the drag and clears it.
     */
    public ClipData dragClipData;
    public int dragAllowedOps;
    /**
     * Set when a drag starts so that the first mouse move sends a drag-enter before any drag-over.
     */
    public boolean pendingDragEnter;
    public TvBrowserController delegate;
    public LinearLayout layout;
    /**
     * Passed to etf once checkOrientationChange finds the view shape matches requestedOrientation.
     */
    public long pendingEventTime;
    /**
     * Zero means the native page is gone: isPageClosed tests it, the will-close callback zeroes
     * it, and the create callback binds it to the web contents.
     */
    private long mNativeClass;
    public ZoomListener zoomListener;
    /**
     * The ViewSize last passed to r(); updateViewSize compares against it to skip resending the
     * same object.
     */
    public ViewSize lastSentSize;
    public TvBrowserController wakeLockListener;
    /**
     * Wall-clock time in milliseconds of the last recreate with a crash code; two crashes less
     * than 10 seconds apart bring up the crash view.
     */
    public long lastCrashTime;
    public PepperObjectView pepperView;
    public ContextMenuParams contextMenuParams;
    public PageCrashView crashView;
    public AlertDialog contextMenuDialog;
    /**
     * Each list is walked by a fixed set of callbacks. Activation covers activate, focus,
     * deactivate, close and new-tab links. Loading covers loading state, progress and unknown
     * schemes. Navigation covers title, URL, icons, history and new navigations. Fullscreen covers
     * enter and exit, find covers find results, scroll covers scroll start and end, and dialog
     * covers download prompts.
     */
    public final ObserverList activationObservers = new ObserverList<>();
    public final ObserverList loadingObservers = new ObserverList<>();
    public final ObserverList navigationObservers = new ObserverList<>();
    public final ObserverList fullscreenObservers = new ObserverList<>();
    public final ObserverList findObservers = new ObserverList<>();
    public final ObserverList scrollObservers = new ObserverList<>();
    public final ObserverList dialogObservers = new ObserverList<>();
    public boolean isBackground = false;
    public boolean isActive = false;
    public boolean isDestroyed = false;
    /**
     * Holds boxed notification ids for the microphone and camera notifications currently shown.
     * They are removed with remove(Object) so that an id is never taken as a list index, and all
     * are cancelled when the page closes.
     */
    public final ArrayList notificationIds = new ArrayList<>();
    /**
     * Dialogs requested while the page was inactive wait here; setActive(true) shows them all in
     * order and then clears the list.
     */
    public final ArrayList pendingDialogs = new ArrayList<>();
    /**
     * Width and height last reported by the fullscreen size callback, kept so that a shrinking
     * height at the same width can be reported as the earlier larger value.
     */
    public final int[] lastFullscreenSize = new int[2];
    public boolean isLoaded = false;
    public final Handler handler = new Handler();
    public String url = null;
    public String title = null;
    /**
     * -1 marks a process id that is not yet known. setActive and the download prompt fill it
     * lazily from gpid(), and createNativePage overwrites it after each native create request.
     */
    public int processId = -1;
    /**
     * -1 means no screenshot is outstanding. The screenshot callback hands the id to the tab and
     * resets it under this object's lock.
     */
    public int screenshotRequestId = -1;
    public boolean isNewPage = false;
    public NavigationHistoryInfo navigationHistory = null;
    /**
     * The scroll-end callback passes true and the scroll-start callback passes false, so true here
     * is the state in which the selection menu may be shown.
     */
    public boolean isScrolling = true;
    public NativePlayerView nativePlayerViewRef = null;
    /**
     * Starts far off screen and then holds the position the selection popup was last shown at, so
     * that an unchanged position does not dismiss and reshow a popup that is already showing.
     */
    public Point popupPosition = new Point(-1000, -1000);
    public boolean isFullscreen = false;
    public boolean isOrientationPending = false;
    /**
     * Read only by checkOrientationChange: 1 proceeds at once, 2 waits for a view wider than tall,
     * and any other value waits for a view taller than wide.
     */
    public int requestedOrientation = 1;
    public UploadProgressView uploadProgressView = null;
    public final boolean isSupported = true;
    /**
     * Incremented on each non-replacing navigation; every delayed NavigationTimeoutTask carries
     * the value current when it was posted, which later navigations move past.
     */
    public int navigationCounter = 0;
    public boolean isNavigating = false;
    /**
     * Mouse button state captured at the last down or up event; handleMouseEvent XORs it with the
     * current state to get the buttons that changed.
     */
    public int buttonState = 0;
    public final Activity activity;
    public final TvBrowserController host;
    /**
     * 2 for a page whose client is not primary, 0 otherwise; it is sent with every native create
     * or restore request.
     */
    public int pageMode;
    public final SubscriberRegistry eventBus;
    public final WebContentsHolder webContentsHolder;
    public final SelectionPopupController selectionController;
    public PuffinContentView contentView;
    /**
     * Size of the content area in pixels. update replaces it from surface events and the
     * embedded-plugin size callback replaces it from scaled dips, and each replacement is a new
     * object so updateViewSize sends it.
     */
    public ViewSize viewSize;

    static {
        new FrameLayout.LayoutParams(-2, -2, 17);
    }

    /**
     * Wires a new page to its activity, host controller, event bus, IME adapter and selection
     * controller, then creates the native page right away if the browser client is ready.
     * Otherwise onBrowserReady or setActive creates it later.
     */
    public PuffinPage(TabPageClient client, String url, boolean isNewPage, boolean isBackground) {
        this.isNewPage = isNewPage;
        this.isBackground = isBackground;
        this.activity = (Activity) client.context;
        this.host = (TvBrowserController) client.controller;
        this.processId = -1;
        // A null URL becomes the empty string, so later code can call string methods on url
        // without a null check until a callback replaces it.
        this.url = url == null ? "" : url;
        this.navigationHistory = null;
        // Non-primary clients get mode 2 and primary ones mode 0; the value travels with every
        // native create or restore call.
        this.pageMode = !client.isPrimary ? 2 : 0;
        toString();
        this.eventBus = SubscriberRegistry.forSubscriber(this.activity);
        // The following lines read browserClient and pageContainer, and contentView too unless
        // isBackground, without setting them here, so these fields must hold values by the time
        // the lines run.
        this.host.attachPage(this);
        // Subscribing to the client's native listeners is what delivers onBrowserReady and
        // onStateChanged to this page; the will-close callback unsubscribes.
        this.browserClient.nativeListeners.addObserver(this);
        this.webContentsHolder = new WebContentsHolder();
        // The IME adapter is attached to the web contents holder and the container's input view;
        // getImeAdapter later fetches it back from the web contents user data.
        new ImeAdapter2(this.webContentsHolder, this.pageContainer.getInputMethodView());
        this.selectionController = new SelectionPopupController(this.webContentsHolder);
        this.selectionController.page = this;
        if (isBackground) {
            this.contentView = this.pageContainer.getContentViewBack();
        }
        // Registers for surface size events, which arrive in update as SurfaceSizeEvent objects;
        // the will-close callback removes this registration.
        this.contentView.eventQueue.addObserver(this);
        this.viewSize = this.contentView.getSize();
        // Sends the initial size to native code, since lastSentSize is still null and differs from
        // the fresh viewSize.
        updateViewSize();
        toString();
        // When the client is not ready yet, creation is deferred to onBrowserReady, which checks
        // isLoaded so the page is created only once.
        if (this.browserClient.ready) {
            createNativePage();
        }
    }

    @CalledByNative
    private void OnBrowserPageSetScrollUpAndNotHandledNativeCallback(boolean notHandled) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.scrollObservers) {
            observer.getClass();
        }
    }

    /**
     * Public static forwarders give code outside this class, such as the print adapter, a way to
     * call the private native print methods; onBrowserReady and the will-close callback call
     * cancel with printJob.page.
     */
    public static void cancelPrintPage(PuffinPage puffinPage) {
        puffinPage.nativeCancelPrintPage();
    }

    public static void startPrintPage(PuffinPage puffinPage, int i, int i2, int i3, int i4, int[] iArr) {
        puffinPage.nativeStartPrintPage(i, i2, i3, i4, iArr);
    }

    @CalledByNative
    private void didSwapBufferCompletedNativeCallback() {
        // Posts the swap-buffer task only while the content view has a background drawable, so no
        // task is queued once the background is gone.
        if (this.contentView.getBackground() != null) {
            this.handler.post(new SwapBufferRunnable(this, 1));
        }
    }

    private boolean isOverviewEnabledNativeCallback() {
        // Reads the overview mode preference from default shared preferences on each call,
        // defaulting to enabled when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("overview_mode", true);
    }

    private void onBrowserPageAudioCapturerStateChangedNativeCallback(int processId, boolean started) {
        NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from NotificationIdHelper for this process id and the tag, and the stop
        // branch rebuilds the same id to cancel the notification.
        int idFor = NotificationIdHelper.getId(processId, "AudioCapturer");
        if (started) {
            // The text names the host of the current page URL; the notification is ongoing and
            // opens this tab when tapped, as built in buildMediaNotification.
            notificationManager.notify(idFor, buildMediaNotification(notificationManager, idFor, R.drawable.webrtc_audio, Uri.parse(this.url).getHost() + " is accessing microphone"));
            this.notificationIds.add(new Integer(idFor));
            return;
        }
        notificationManager.cancel(idFor);
        // remove(Object) with a boxed Integer deletes the matching id; remove(int) would treat the
        // value as a list position.
        this.notificationIds.remove(new Integer(idFor));
    }

    @CalledByNative
    private void onBrowserPageDidScrollEndNativeCallback() {
        // Scroll end passes true, which shows the selection menu again if a selection is recorded
        // and the flag was false.
        setScrolling(true);
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.scrollObservers) {
            observer.viewController.mouseEmulator.cursorView.setMousePadScrolling(false);
        }
    }

    @CalledByNative
    private void onBrowserPageDidScrollStartNativeCallback() {
        // The menu is hidden only when a selection exists; either way, each scroll observer's
        // mouse cursor is switched into mouse-pad scrolling mode.
        if (this.selectionInfo != null) {
            setScrolling(false);
        }
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.scrollObservers) {
            observer.viewController.mouseEmulator.cursorView.setMousePadScrolling(true);
        }
    }

    /**
     * For each dialog observer, either shows a download prompt built from the native request or,
     * when downloads are unsupported or the package name matches the listed suffix or substring,
     * shows a not-supported alert.
     */
    private void onBrowserPageNeedShowDownloadPromptNativeCallback(String url, String key, String userAgent, String fileName, String mimeType, String contentLocation, long contentLength, String referer, int state) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.dialogObservers) {
            observer.getClass();
            if (!LemonUtilities.isDownloadUnsupported() && !LemonUtilities.context.getPackageName().endsWith("puffinTV")
                    && !LemonUtilities.context.getPackageName().contains("puffinTV.YouTube")) {
                PuffinTVActivity puffinTVActivity = observer.activity;
                DownloadFragmentManager downloadManager = observer.nativeBridge;
                downloadManager.getClass();
                // Fills processId lazily so the request is tied to a process id even if setActive
                // has not run yet.
                if (this.processId == -1) {
                    this.processId = gpid();
                }
                Integer.toString(this.processId);
                DownloadRequest request = new DownloadRequest();
                request.url = url;
                request.key = key;
                request.userAgent = userAgent;
                request.fileName = fileName;
                request.mimeType = mimeType;
                request.contentLocation = contentLocation;
                request.contentLength = contentLength;
                request.referer = referer;
                request.state = state;
                // Starts as UNKNOWN and is replaced below when the download manager has a state
                // saved under the same key.
                request.downloadState = DownloadState.UNKNOWN;
                request.type = 1;
                request.toString();
                LemonUtilities.getConfig().getClass();
                // A state saved under this key is consumed once: it is removed from the map as it
                // is copied into the request, so a second prompt with the same key starts from
                // UNKNOWN.
                SimpleArrayMap pendingStates = (ArrayMap) downloadManager.config;
                DownloadState savedState = (DownloadState) pendingStates.get(key);
                if (savedState != null) {
                    pendingStates.remove(key);
                    request.downloadState = savedState;
                }
                String promptFileName = request.fileName;
                // The listener carries the download manager, the request, the activity and this
                // page, which DownloadPrompt hands back when the user responds.
                CallbackProvider listener = new CallbackProvider();
                listener.tracker = downloadManager;
                listener.handler = request;
                listener.map = puffinTVActivity;
                listener.queue = this;
                new DownloadPrompt(puffinTVActivity, promptFileName, listener).show();
            } else {
                PuffinTVActivity puffinTVActivity = observer.activity;
                new AlertBuilder(puffinTVActivity).setTitle(R.string.tv_dialog_not_supported_title)
                        .setMessage(R.string.tv_dialog_download_not_supported_description)
                        .setPositiveButton(R.string.alert_dialog_ok, new DismissListener(1)).show();
            }
        }
    }

    private void onBrowserPageSetPageSizeInEmbeddedViewPluginNativeCallback(int width, int height) {
        float deviceDensity = LemonUtilities.getDensity();
        // Native code reports the plugin size in dips; multiplying by device density gives pixels.
        // For example, 640x360 at density 1.5 becomes 960x540, which is then sent to native code
        // and to the content view.
        this.viewSize = new ViewSize((int) (width * deviceDensity), (int) (height * deviceDensity));
        updateViewSize();
        this.contentView.updateContentSize(this.viewSize.width, this.viewSize.height);
    }

    @CalledByNative
    private void onBrowserPageSetTheaterOrientation(int orientation) {
        int[] screenOrientations = PageUtility.getScreenOrientations(3);
        // Any orientation outside the table's index range falls back to entry 0 of the table.
        int screenOrientation = screenOrientations[orientation < 0 || orientation >= screenOrientations.length ? 0 : orientation];
    }

    private void onBrowserPageStartDraggingNativeCallback(String text, int operation) {
        // Stores the dragged text as plain-text clip data together with the allowed operations;
        // handleMouseEvent uses both for drag-enter, drag-over and drop.
        this.dragClipData = ClipData.newPlainText(null, text);
        this.dragAllowedOps = operation;
        this.pendingDragEnter = true;
    }

    @CalledByNative
    private void onBrowserPageStartExternalVideoInfoNativeCallback(int controlMode, String mediaUrl, String cookies, String state, int durationInSeconds, int currentPositionInSeconds, int startTimeSeconds, String userAgent, boolean isLiveStream) {
        // The media URL is passed in both URL slots along with the current view size. Posting to
        // handler runs the setup on the looper of the thread that built this page, not on the
        // calling native thread.
        this.handler.post(new VideoPlayerSetup(this, mediaUrl, mediaUrl, this.viewSize.width, this.viewSize.height, durationInSeconds, isLiveStream));
    }

    private void onBrowserPageVideoCapturerStateChangedNativeCallback(int processId, boolean started) {
        NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        int idFor = NotificationIdHelper.getId(processId, "VideoCapturer");
        if (started) {
            notificationManager.notify(idFor, buildMediaNotification(notificationManager, idFor, R.drawable.webrtc_video, Uri.parse(this.url).getHost() + " is accessing camera"));
            this.notificationIds.add(new Integer(idFor));
            return;
        }
        notificationManager.cancel(idFor);
        this.notificationIds.remove(new Integer(idFor));
    }

    @CalledByNative
    private void onFinishTakeScreenshotNativeCallback(Bitmap rawBitmap) {
        // A missing tab still clears the request id below, so a later screenshot request is not
        // blocked.
        Tab tab = this.tab;
        if (tab != null) {
            tab.saveThumbnail(this.screenshotRequestId, rawBitmap);
        }
        // The reset is synchronized on the page so that it cannot interleave with other code
        // locking this object while it sets or reads the request id.
        synchronized (this) {
            this.screenshotRequestId = -1;
        }
    }

    private void onRequestFocusNativeCallback() {
        this.contentView.requestFocus();
    }

    /**
     * Answers every requested permission with the same code. For example, three permissions
     * answered with 2 send [2, 2, 2] along with the request id.
     */
    public final void respondPermission(int requestId, int permissionGranted, int[] permissions) {
        int[] permArray = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            permArray[i] = permissionGranted;
        }
        nativeRespondPermissionsRequest(requestId, permArray);
    }

    /**
     * Maps the Android D-pad key codes 19 to 22 and Enter (66) to key names. Action 0 (down) goes
     * to ak and action 1 (up) goes to al, and any other key code is ignored.
     */
    public final void handleDpadKey(int action, int code) {
        String key;
        switch (code) {
            case 19:
                key = "Up";
                break;
            case 20:
                key = "Down";
                break;
            case 21:
                key = "Left";
                break;
            case 22:
                key = "Right";
                break;
            case 66:
                key = "Enter";
                break;
            default:
                return;
        }
        if (action == 0) {
            ak(key);
        } else if (action == 1) {
            al(key);
        }
    }

    /**
     * Switches this page in or out of the foreground: it updates activePage and focus, tears down
     * menus and drags on deactivation, creates the native page on first activation, toggles the
     * container's visibility, and shows queued dialogs on activation.
     */
    public final void setActive(boolean active) {
        boolean wasActive = this.isActive;
        // Fullscreen is left before isActive changes, and only on an active-to-inactive
        // transition, so a page leaving the foreground never stays in fullscreen.
        if (wasActive && !active && this.isFullscreen) {
            this.isFullscreen = false;
            exf();
        }
        this.isActive = active;
        if (active) {
            activePage = this;
            this.contentView.setActivePage(this);
            // Focus moves to the content view unless an EditText already holds it, so typing in a
            // field is not interrupted when the page activates.
            if (!(this.activity.getCurrentFocus() instanceof EditText)) {
                this.contentView.requestFocus();
            }
        } else {
            dismissContextMenu();
            hideSelectionMenu();
            // An unfinished drag is ended on the native side before its clip data is dropped, so
            // the native drag source is not left waiting for a drop.
            if (this.dragClipData != null) {
                nativeDragSourceSystemDragEnded();
                this.dragClipData = null;
            }
        }
        ii();
        if (this.processId == -1) {
            this.processId = gpid();
        }
        // The first activation of a page that was never created, with the client ready, creates it
        // and forces s(true); every other case passes the new active state to s.
        if (active && !this.isLoaded && this.browserClient.ready) {
            createNativePage();
            s(true);
            this.contentView.setActivePage(this);
        } else {
            s(active);
        }
        // The container's visibility is changed only when this page owns the content view: VISIBLE
        // (0) when active and GONE (8) otherwise.
        if (this.contentView.getActivePage() == this) {
            this.pageContainer.setVisibility(!active ? 8 : 0);
        }
        // Leaving the foreground removes any crash view, so it is not shown again on return.
        if (!this.isActive) {
            removeCrashView();
        }
        // Queued dialogs are shown in the order showDialog received them, and the list is cleared
        // so none is shown twice.
        if (this.isActive) {
            this.host.getClass();
            for (Dialog dialog : (ArrayList<Dialog>) this.pendingDialogs) {
                dialog.show();
            }
            this.pendingDialogs.clear();
        }
    }

    /**
     * Acts only on a change of state. True shows the selection menu. False dismisses it, and the
     * selection itself is cleared only when the selected text is empty.
     */
    public final void setScrolling(boolean scrolling) {
        if (this.isScrolling != scrolling) {
            if (scrolling) {
                showSelectionMenu();
            } else {
                SelectionInfo info = this.selectionInfo;
                dismissSelectionMenu(info != null && ((String) info.text).isEmpty());
            }
        }
        this.isScrolling = scrolling;
    }

    /**
     * Builds the selection popup once for each selection, choosing buttons by selectionInfo.flags,
     * then places it above, below or centered on the selection within the content view, and moves
     * or shows it only when its position changes. It never runs on desktop, TV or devices with the
     * named system feature.
     */
    public final void showSelectionMenu() {
        if (!LemonUtilities.isDesktop() && !LemonUtilities.isTV()
                && !LemonUtilities.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")) {
            Objects.toString(this.selectionInfo);
            if (this.selectionInfo != null) {
                PopupWindow popupWindow = this.selectionPopup;
                Point point = null;
                // The buttons and listeners are built only while no popup exists;
                // dismissSelectionMenu nulls selectionPopup, so the next selection gets a fresh
                // view with its own flags.
                if (popupWindow == null) {
                    Context context = this.activity;
                    this.selectionMenuView = LayoutInflater.from(context).inflate(R.layout.selection_popup_menu, null);
                    this.selectAllButton = this.selectionMenuView.findViewById(R.id.select_all);
                    this.copyButton = this.selectionMenuView.findViewById(R.id.copy);
                    this.cutButton = this.selectionMenuView.findViewById(R.id.cut);
                    this.pasteButton = this.selectionMenuView.findViewById(R.id.paste);
                    this.searchButton = this.selectionMenuView.findViewById(R.id.search);
                    // Bit 8 controls both copy and search, so a selection that cannot be copied
                    // also offers no search.
                    if ((this.selectionInfo.flags & 8) == 0) {
                        this.copyButton.setVisibility(View.GONE);
                        this.searchButton.setVisibility(View.GONE);
                    }
                    if ((this.selectionInfo.flags & 4) == 0) {
                        this.cutButton.setVisibility(View.GONE);
                    }
                    if ((this.selectionInfo.flags & 16) == 0) {
                        this.pasteButton.setVisibility(View.GONE);
                    }
                    if ((this.selectionInfo.flags & 64) == 0) {
                        this.selectAllButton.setVisibility(View.GONE);
                    }
                    // Search is also hidden for empty text, because it would have nothing to
                    // search for.
                    if (((String) this.selectionInfo.text).isEmpty()) {
                        this.searchButton.setVisibility(View.GONE);
                    }
                    LemonUtilities.getConfig().getClass();
                    LemonUtilities.getConfig().getClass();
                    this.selectAllButton.setOnClickListener(new MoreColorsListener(this, 4));
                    this.copyButton.setOnClickListener(new ClickHandler(this, 5));
                    this.cutButton.setOnClickListener(new ActionClickListener(this, 1));
                    this.pasteButton.setOnClickListener(new ClickListener(this, 3));
                    this.searchButton.setOnClickListener(new ClickDispatcher(this, 2));
                    this.selectionPopup = new PopupWindow(context);
                    this.selectionPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selection_menu_background, context.getTheme()));
                    this.selectionPopup.setContentView(this.selectionMenuView);
                    this.selectionPopup.setElevation(6.0f);
                    // Touches outside the popup reach the window behind it.
                    this.selectionPopup.setOutsideTouchable(true);
                }
                Rect rect = (Rect) this.selectionInfo.bounds;
                float deviceDensity = LemonUtilities.getDensity();
                // Selection bounds arrive in dips and are scaled to pixels. At density 2,
                // (10,100)-(60,120) becomes (20,200)-(120,240).
                Rect rect2 = new Rect((int) (rect.left * deviceDensity), (int) (rect.top * deviceDensity), (int) (rect.right * deviceDensity), (int) (rect.bottom * deviceDensity));
                // A selection wholly outside the content view leaves point null, so an existing
                // popup keeps its old position and a hidden one stays hidden.
                if (Rect.intersects(rect2, new Rect(0, 0, this.contentView.getWidth(), this.contentView.getHeight()))) {
                    this.selectionMenuView.measure(0, 0);
                    // An 8dp gap between selection and menu, converted with display metrics: 16px
                    // at density 2.
                    int margin = (int) TypedValue.applyDimension(1, 8, LemonUtilities.context.getResources().getDisplayMetrics());
                    int[] location = new int[2];
                    this.contentView.getLocationInWindow(location);
                    int top = location[1];
                    // The lowest allowed top for the menu: the content view's window y minus the
                    // offset from LemonUtilities.getViewTopOffset.
                    int boundsTop = top - LemonUtilities.getViewTopOffset(this.contentView);
                    // Centers the menu horizontally on the selection. A 300px menu over x 20 to
                    // 120 gives (20+120-300)/2 = -80, and no clamping follows.
                    int menuX = (rect2.left + rect2.right - this.selectionMenuView.getMeasuredWidth()) / 2;
                    this.selectionMenuView.getMeasuredHeight();
                    // The top if the menu sits above the selection. With selection top 200, window
                    // y 50, menu height 100 and margin 16, that is 200+50-100-16 = 134.
                    int aboveTop = rect2.top + top - this.selectionMenuView.getMeasuredHeight() - margin;
                    // Above is used whenever its top stays at or below boundsTop; otherwise below
                    // is tried, and then the centered position.
                    if (aboveTop < boundsTop) {
                        // Below starts one margin under the selection; it is used only when the
                        // menu's bottom stays within the content view's bottom in window
                        // coordinates.
                        int belowBottom = rect2.bottom + top + margin;
                        if (this.selectionMenuView.getMeasuredHeight() + belowBottom > this.contentView.getHeight() + top) {
                            // Neither above nor below fits: center the menu, moving it off the selection if they overlap.
                            int middleTop = (this.contentView.getHeight() - this.selectionMenuView.getMeasuredHeight()) / 2 + top;
                            int middleBottom = this.selectionMenuView.getMeasuredHeight() + middleTop;
                            int selectionTop = rect2.top;
                            int selectionBottom = rect2.bottom;
                            // The test is true when the selection overlaps the centered menu's
                            // vertical span, whether the selection starts above or inside it.
                            if (selectionTop >= middleTop ? selectionTop <= middleBottom : selectionBottom >= middleTop) {
                                int selectionHeight = rect2.height();
                                int shiftedTop = middleTop - selectionHeight;
                                // The centered menu is first moved up by the selection's height;
                                // if that crosses boundsTop it is moved down by that height
                                // instead.
                                if (shiftedTop < boundsTop) {
                                    point = new Point(menuX, middleTop + selectionHeight);
                                } else {
                                    point = new Point(menuX, shiftedTop);
                                }
                            } else {
                                point = new Point(menuX, middleTop);
                            }
                        } else {
                            point = new Point(menuX, belowBottom);
                        }
                    } else {
                        point = new Point(menuX, aboveTop);
                    }
                }
                // The popup is reshown when it is hidden or when the new point differs from
                // popupPosition; an equal point leaves a showing popup alone.
                if (point != null && (!this.selectionPopup.isShowing() || !point.equals(this.popupPosition))) {
                    point.toString();
                    this.selectionPopup.dismiss();
                    this.popupPosition = point;
                    // Gravity 51 is TOP|LEFT, so x and y are window offsets from the top-left
                    // corner.
                    this.selectionPopup.showAtLocation(this.contentView, 51, point.x, point.y);
                }
            }
        }
    }

    /**
     * Only true does anything. It builds the full-screen upload overlay with an app name read from
     * manifest meta-data, defaulting to the fixed name, adds it to the container and notifies the
     * wake-lock listener with the "upload" tag, which removeUploadProgress releases.
     */
    public final void showUploadProgress(boolean show) {
        if (show) {
            Context context = this.activity;
            UploadProgressView progressView = new UploadProgressView(context);
            progressView.listener = null;
            LayoutInflater.from(context).inflate(R.layout.upload_progress_view, progressView);
            TextView messageView = (TextView) progressView.findViewById(R.id.upload_message);
            String appName = "Puffin";
            // Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; a
            // missing package leaves the default name.
            try {
                appName = LemonUtilities.context.getPackageManager().getApplicationInfo(LemonUtilities.context.getPackageName(), 128).metaData
                        .getString("com.fenvoro.string.ACTIVITY_NAME", "Puffin");
            } catch (PackageManager.NameNotFoundException e) {
            }
            messageView.setText(context.getString(R.string.upload_message, appName));
            ((TextView) progressView.findViewById(R.id.upload_cancel)).setOnClickListener(new ActionClickListener(progressView, 4));
            this.uploadProgressView = progressView;
            progressView.setOnCancelListener(new ActionHandler(this, 14));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            this.pageContainer.addView(this.uploadProgressView, params);
            TvBrowserController wakeLockListener = this.wakeLockListener;
            if (wakeLockListener != null) {
                wakeLockListener.notifyPageOpened(this, "upload");
            }
        }
    }

    /**
     * Null dialogs are ignored. An active page shows the dialog at once and an inactive page
     * queues it until setActive(true).
     */
    public final void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (this.isActive) {
            this.host.getClass();
            dialog.show();
            return;
        }
        this.pendingDialogs.add(dialog);
    }

    /**
     * Clears the selection entirely, not just the popup, and closes any context menu.
     */
    @Override
    public final void onPageDismissed(int reason) {
        dismissSelectionMenu(true);
        dismissContextMenu();
    }

    /**
     * Adds delta to the current rate in whole percent. For example, 1.0 plus 0.25 gives 125, so
     * 1.25 is set and shown in a toast. Results outside 10 to 200, that is 0.1x to 2.0x, leave the
     * rate unchanged with no message.
     */
    public final void changePlaybackRate(long playerId, float delta) {
        // The current rate is cast to int percent before the sum and the sum is cast again, so
        // fractions of a percent are dropped.
        int rate = (int) (delta * 100.0f + (int) (gvpr(playerId) * 100.0f));
        if (rate <= 200 && rate >= 10) {
            float newRate = rate / 100.0f;
            svpr(playerId, newRate);
            Context context = this.activity;
            Toast.makeText(context, context.getResources().getText(R.string.tv_media_control_now_play_rate) + String.valueOf(newRate), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onBrowserReady() {
        if (!this.isLoaded) {
            toString();
            createNativePage();
            s(this.isActive);
            if (this.isActive) {
                this.contentView.setActivePage(this);
            }
        }
        if (this.uploadProgressView != null) {
            removeUploadProgress();
        }
        PrintAdapter printJob = this.printJob;
        if (printJob != null) {
            cancelPrintPage(printJob.page);
            PrintDocumentAdapter.WriteResultCallback writeCallback = printJob.writeCallback;
            if (writeCallback != null) {
                // The write callback is cancelled and cleared so that a later print-done callback
                // finds no callback and does nothing.
                writeCallback.onWriteCancelled();
                printJob.writeCallback = null;
            }
        }
    }

    @Override
    public final void onStateChanged(int state) {
    }

    public float getDeviceDensityNativeCallback() {
        return LemonUtilities.getDensity();
    }

    /**
     * Acts only while a selection exists: it clears it on the Java side and then calls ad2 on the
     * native side.
     */
    public final void hideSelectionMenu() {
        if (this.selectionInfo != null) {
            dismissSelectionMenu(true);
            ad2();
        }
    }

    /**
     * Marks the page destroyed, so the create and new-navigation callbacks ignore it from here on,
     * and releases the web contents once.
     */
    public final void destroy() {
        this.isDestroyed = true;
        WebContentsHolder webContentsHolder = this.webContentsHolder;
        long nativePointer = webContentsHolder.nativePointer;
        // A zero pointer means the contents were never bound or are already released; zeroing it
        // here makes getImeAdapter return null and keeps a second destroy from releasing again.
        if (nativePointer != 0L) {
            N.MTa4Kc8F(nativePointer);
            webContentsHolder.nativePointer = 0L;
            webContentsHolder.ready = false;
            webContentsHolder.webContents.destroy();
        }
        a();
        // activePage is cleared only if it still refers to this page, so destroying a background
        // page leaves the active one in place.
        if (activePage == this) {
            activePage = null;
        }
    }

    /**
     * Removes the upload overlay and releases the "upload" wake-lock tag taken by
     * showUploadProgress; it also clears pepperView.
     */
    public final void removeUploadProgress() {
        this.pepperView = null;
        this.pageContainer.removeView(this.uploadProgressView);
        this.uploadProgressView = null;
        TvBrowserController wakeLockListener = this.wakeLockListener;
        if (wakeLockListener != null) {
            wakeLockListener.notifyPageClosed(this, "upload");
        }
    }

    /**
     * Marks the page loaded and asks the client for a native page. Saved navigation history is
     * restored at its current index; otherwise a new page loads url. If neither applies no request
     * is made, but isLoaded is still set, so no later call retries.
     */
    public final void createNativePage() {
        this.isLoaded = true;
        NavigationHistoryInfo info = this.navigationHistory;
        // History, when present, wins over isNewPage; it is set by the history callback and
        // restored with the content size in dips.
        if (info != null) {
            BrowserClient client = this.browserClient;
            int processId = this.processId;
            int pageMode = this.pageMode;
            // Points the client's current page at this one before the native request is issued.
            client.state.current = this;
            ViewSize sizeDip = this.contentView.getSizeDip();
            client.rstsrp(info.mCurrentIndex, info.mTitle, info.mUrl, sizeDip.width, sizeDip.height, processId, pageMode, false);
        } else if (this.isNewPage) {
            BrowserClient client = this.browserClient;
            String url = this.url;
            int processId = this.processId;
            int pageMode = this.pageMode;
            boolean pageFlag = BrowserClient.sPageOptionEnabled;
            client.state.current = this;
            ViewSize sizeDip = this.contentView.getSizeDip();
            // A null url falls back to settings.homePage.
            client.a(url == null ? client.settings.homePage : url, sizeDip.width, sizeDip.height, processId, 1, pageMode, pageFlag, false);
            this.lastCommittedUrl = this.url;
        }
        // processId is refreshed after the request, replacing any lazily fetched value.
        this.processId = gpid();
    }

    /**
     * Builds an ongoing media-capture notification that reopens this tab. On API 26 and later, the
     * channel is created first if the manager does not have it yet.
     */
    public final Notification buildMediaNotification(NotificationManager notificationManager, int requestCode, int icon, String text) {
        if (LemonUtilities.isSdkAtLeast(26) && NotificationChannelHelper.getChannel(notificationManager) == null) {
            notificationManager.createNotificationChannel(NotificationChannelHelper.createChannel());
        }
        Context context = this.activity;
        // The action is the package name plus ".SHOW_TAB", and routingId from gri() tells the
        // receiver which page to show.
        Intent intent = new Intent(context.getPackageName() + ".SHOW_TAB");
        intent.putExtra("routingId", gri());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PuffinMedia");
        builder.setOngoing(true);
        builder.setSmallIcon(icon);
        builder.setContentTitle(text);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);
        // Using the notification id as request code keeps one PendingIntent per notification.
        // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT, so the extras are refreshed on reuse.
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, 201326592));
        return builder.build();
    }

    /**
     * Runs only while an orientation change is pending and calls etf once the view shape fits the
     * request. For example, with requestedOrientation 2 and a 1920x1080 view, width > height
     * holds, so the pending flag clears and etf(pendingEventTime) runs.
     */
    public final void checkOrientationChange() {
        if (this.isOrientationPending) {
            int requestedOrientation = this.requestedOrientation;
            boolean shouldChange = requestedOrientation == 1;
            if (!shouldChange) {
                if (requestedOrientation == 2) {
                    shouldChange = this.viewSize.width > this.viewSize.height;
                } else {
                    shouldChange = this.viewSize.width < this.viewSize.height;
                }
            }
            Objects.toString(this.viewSize);
            if (shouldChange) {
                this.isOrientationPending = false;
                etf(this.pendingEventTime);
            }
        }
    }

    public final String getDisplayUrl() {
        String title = this.title;
        if (title != null && !title.isEmpty()) {
            return title;
        }
        String url = this.url;
        if (url != null) {
            if (url.startsWith("http://")) {
                return url.substring(7);
            }
            if (url.startsWith("https://")) {
                url = url.substring(8);
            }
        }
        return url;
    }

    /**
     * Returns null once the web contents are released or not yet bound, that is while the native
     * pointer is 0.
     */
    public final ImeAdapter2 getImeAdapter() {
        WebContentsHolder webContentsHolder = this.webContentsHolder;
        return (ImeAdapter2) (webContentsHolder.nativePointer == 0L ? null : webContentsHolder.webContents.getUserData(ImeAdapter2.class));
    }

    /**
     * With a delegate present, every save-password request is answered at once with 0; without a
     * delegate, none is answered.
     */
    public void onBrowserPageAskSavePasswordNativeCallback(long id, String url, String username) {
        if (this.delegate != null) {
            nativeRespondAskSavePassword(id, 0);
        }
    }

    /**
     * Selects the tab holding this page, once for each activation observer; a page with no tab
     * leaves the index at -1 and selects nothing.
     */
    public void onBrowserPageDidActivateNativeCallback() {
        toString();
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.activationObservers) {
            observer.getClass();
            TabManager tabManager = TabManager.instance;
            Tab findTab = tabManager.findTab(this);
            int indexOf;
            if (findTab != null) {
                indexOf = tabManager.tabs.indexOf(findTab);
            } else {
                indexOf = -1;
            }
            if (indexOf >= 0) {
                TabManager.instance.selectTab(indexOf);
            }
        }
    }

    public void onBrowserPageDidChangeLoadingStateNativeCallback(boolean isLoading) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.loadingObservers) {
            observer.getClass();
        }
        // When loading finishes, the tab's URL is synced to the page's current URL.
        if (!isLoading) {
            Tab tab = this.tab;
            if (tab != null) {
                tab.url = this.url;
            }
        }
    }

    /**
     * Idempotent: a second close callback finds the field null and does nothing.
     */
    public void onBrowserPageDidCloseColorChooserNativeCallback() {
        Dialog dialog = this.colorChooser;
        if (dialog != null) {
            dialog.dismiss();
            this.colorChooser = null;
        }
    }

    public void onBrowserPageDidClosePopupMenuNativeCallback() {
        Dialog dialog = this.popupMenuDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.popupMenuDialog = null;
        }
    }

    /**
     * Ignored after destroy. Otherwise it registers the page with the content view, binds the web
     * contents holder to mNativeClass and marks it ready, applies the system font scale for
     * packages whose name matches the listed markers, and adds restored pages to the host.
     */
    public void onBrowserPageDidCreateNativeCallback() {
        if (!this.isDestroyed) {
            toString();
            this.contentView.addPage(this);
            long nativeClass = this.mNativeClass;
            WebContentsHolder webContentsHolder = this.webContentsHolder;
            N.MkUMP3Qb(webContentsHolder.nativePointer, nativeClass);
            webContentsHolder.ready = true;
            boolean isFbPackage = LemonUtilities.context.getPackageName().contains("puffinFB");
            boolean isNewPage = this.isNewPage;
            if ((isFbPackage || LemonUtilities.context.getPackageName().contains("puffinFor")) && isNewPage) {
                stzf(this.activity.getResources().getConfiguration().fontScale);
            }
            // Only pages that were not opened as new pages are added to the host here.
            if (!isNewPage) {
                this.host.addPage(this);
            }
        }
    }

    @CalledByNative
    public void onBrowserPageDidEnterFullscreen(int videoOrientation, boolean isHlsVideo) {
        if (LemonUtilities.isTV()) {
            this.contentView.refreshContentSize();
        }
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.fullscreenObservers) {
            ScreenOverlay screenOverlay = observer.screenOverlay;
            screenOverlay.handler.postDelayed(new OverlayToggleTask(screenOverlay, true, 1), 3000L);
            if (videoOrientation == 3) {
                PuffinTVActivity puffinTVActivity = observer.activity;
                puffinTVActivity.getWakeLockHelper().setHeld(true, puffinTVActivity, "fullscreen");
                puffinTVActivity.setFullscreen(true);
                observer.activity.getClass();
            } else if (videoOrientation != 0) {
                PuffinTVActivity puffinTVActivity = observer.activity;
                puffinTVActivity.getWakeLockHelper().setHeld(true, puffinTVActivity, "fullscreen");
                puffinTVActivity.setFullscreen(true);
            }
            observer.viewController.setControlsVisible(false);
        }
        // Set after observers run; setActive reads it to leave fullscreen when the page
        // deactivates.
        this.isFullscreen = true;
        if (isHlsVideo) {
            this.host.getClass();
        }
    }

    @CalledByNative
    public void onBrowserPageDidExitFullscreen() {
        if (LemonUtilities.isTV()) {
            this.contentView.refreshContentSize();
        }
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.fullscreenObservers) {
            ScreenOverlay screenOverlay = observer.screenOverlay;
            screenOverlay.handler.postDelayed(new OverlayToggleTask(screenOverlay, false, 1), 3000L);
            PuffinTVActivity puffinTVActivity = observer.activity;
            puffinTVActivity.getWakeLockHelper().setHeld(false, puffinTVActivity, "fullscreen");
            puffinTVActivity.setFullscreen(false);
            if (observer.getControlMode() != 2) {
                observer.viewController.setControlsVisible(true);
            }
        }
        this.isFullscreen = false;
    }

    /**
     * After the native page is recreated, the system font scale is re-applied to new pages in the
     * same packages as the create callback.
     */
    public void onBrowserPageDidRecreateNativeCallback() {
        toString();
        if ((LemonUtilities.context.getPackageName().contains("puffinFB")
                || LemonUtilities.context.getPackageName().contains("puffinFor")) && this.isNewPage) {
            stzf(this.activity.getResources().getConfiguration().fontScale);
        }
    }

    /**
     * Updates the chooser's current color and its swatch only when a chooser is open; otherwise
     * the value is dropped.
     */
    public void onBrowserPageDidSetColorChooseNativeCallback(int color) {
        ColorPickerDialog colorChooser = this.colorChooser;
        if (colorChooser != null) {
            colorChooser.currentColor = color;
            View selectedColorView = colorChooser.selectedColorView;
            if (selectedColorView != null) {
                selectedColorView.setBackgroundColor(color);
            }
        }
    }

    @Deprecated
    public void onBrowserPageDidSetFaviconUrlNativeCallback(String imageUrl) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
            observer.getClass();
        }
    }

    public void onBrowserPageDidSetIconLinksNativeCallback(IconLink[] iconLinks) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
            observer.getClass();
        }
    }

    @CalledByNative
    public void onBrowserPageDidSetIsFocusedFromServer(boolean isFocused) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.activationObservers) {
            observer.getClass();
            TabManager tabManager = TabManager.instance;
            Tab findTab = tabManager.findTab(this);
            int indexOf;
            if (findTab != null) {
                indexOf = tabManager.tabs.indexOf(findTab);
            } else {
                indexOf = -1;
            }
            if (indexOf >= 0) {
                TabManager.instance.selectTab(indexOf);
            }
        }
    }

    /**
     * The title is stored before observers run, so getDisplayUrl already returns the new title
     * inside their handlers.
     */
    public void onBrowserPageDidSetTitleNativeCallback(String title) {
        this.title = title;
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
            observer.onPageTitleChanged(this, title);
        }
    }

    /**
     * Stores the URL first and then notifies navigation observers in list order.
     */
    public void onBrowserPageDidSetUrlNativeCallback(String url) {
        this.url = url;
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
            observer.onPageUrlChanged(this, url);
        }
    }

    /**
     * The new chooser replaces the field without dismissing an earlier one; the close callback
     * dismisses only the latest.
     */
    public void onBrowserPageDidShowColorChooserNativeCallback(int color) {
        ColorSelectionListener colorSelectionListener = new ColorSelectionListener(this);
        Activity activity = this.activity;
        this.colorChooser = new ColorPickerDialog(activity, colorSelectionListener, color);
        this.colorChooser.show();
    }

    /**
     * Decodes the native context menu record. When it has neither the selection bit (0x10) nor the
     * editable bit (0x20), it builds a list dialog of actions whose ids onItemClick dispatches.
     * Otherwise, or when the menu comes out empty, it records a selection from the same record,
     * and shows the selection popup only in the former case.
     */
    public void onBrowserPageDidShowContextMenuNativeCallback(byte[] data) {
        LemonUtilities.getConfig().getClass();
        ContextMenuParams params = new ContextMenuParams();
        Point location = new Point();
        params.location = location;
        Rect bounds = new Rect();
        params.bounds = bounds;
        try {
            // DataInputStream reads big-endian values in a fixed order, which must match the
            // native writer exactly. A short or malformed record stops at the failing read and
            // leaves the remaining fields at their defaults.
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            location.x = dataInputStream.readInt();
            location.y = dataInputStream.readInt();
            params.typeFlags = dataInputStream.readInt();
            params.imageId = dataInputStream.readInt();
            params.linkUrl = ContextMenuParams.readString(dataInputStream, data);
            params.linkAddress = ContextMenuParams.readString(dataInputStream, data);
            params.imageUrl = ContextMenuParams.readString(dataInputStream, data);
            ContextMenuParams.readString(dataInputStream, data);
            params.linkText = ContextMenuParams.readString(dataInputStream, data);
            params.referrer = ContextMenuParams.readString(dataInputStream, data);
            ContextMenuParams.readString(dataInputStream, data);
            dataInputStream.readInt();
            dataInputStream.readInt();
            params.selectionText = ContextMenuParams.readString(dataInputStream, data);
            params.editFlags = dataInputStream.readInt();
            params.canEdit = dataInputStream.readBoolean();
            params.canPaste = dataInputStream.readBoolean();
            bounds.left = dataInputStream.readInt();
            bounds.top = dataInputStream.readInt();
            // Bounds arrive as left, top, width and height, so right and bottom are sums: left 10,
            // top 20, width 30, height 40 gives (10,20)-(40,60).
            bounds.right = bounds.left + dataInputStream.readInt();
            bounds.bottom = bounds.top + dataInputStream.readInt();
        } catch (Exception exception) {
        }
        boolean skipSelectionMenu = false;
        // Records with bit 0x10 or 0x20 skip the list dialog and go straight to the selection path
        // below.
        if ((params.typeFlags & 0x30) == 0) {
            dismissContextMenu();
            this.contextMenuParams = params;
            // Computed before any items are added; decides whether back, forward, reload and
            // bookmark may be offered.
            boolean addNavigationItems = LemonUtilities.isDesktop() || LemonUtilities.isTV()
                    || LemonUtilities.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
            ContextMenuEntry contextMenuEntry = new ContextMenuEntry(14, false);
            Context context = this.activity;
            contextMenuEntry.context = context;
            ArrayList items = new ArrayList<>();
            contextMenuEntry.items = items;
            ContextMenuParams menuParams = this.contextMenuParams;
            String linkUrl = menuParams.linkUrl;
            // A non-empty link URL is shown first as a locked text row, followed by a separator
            // row with id -1.
            if (linkUrl != null && linkUrl.length() > 0) {
                contextMenuEntry.addTextItem(0, menuParams.linkUrl).locked = true;
                contextMenuEntry.addTextItem(-1, null);
            }
            int typeFlags = menuParams.typeFlags;
            boolean canEdit = menuParams.canEdit;
            // Bit 4 adds the link actions: open in new tab, save link, and, when editing is
            // allowed, copy link and copy link text if that text is non-empty.
            if ((typeFlags & 4) != 0) {
                LemonUtilities.getConfig().getClass();
                contextMenuEntry.addItem(5, R.string.cmenu_open_link_in_new_tab);
                if (canEdit) {
                    contextMenuEntry.addItem(6, R.string.cmenu_copy_link);
                    if (!menuParams.linkText.isEmpty()) {
                        contextMenuEntry.addItem(19, R.string.cmenu_copy_link_text);
                    }
                }
                LemonUtilities.getConfig().getClass();
                contextMenuEntry.addItem(7, R.string.cmenu_save_link);
                LemonUtilities.getConfig().getClass();
            }
            // With bit 0x20, undo, redo, select all and the conditional cut, copy and paste items
            // are added, each enabled by its editFlags bit: 1 undo, 2 redo, 4 cut, 8 copy, 0x10
            // paste, 0x40 select all.
            int editable = typeFlags & 0x20;
            if (editable != 0) {
                MenuItemEntry entry = contextMenuEntry.addItem(13, R.string.undo);
                int editFlags = menuParams.editFlags;
                entry.enabled = (editFlags & 1) != 0;
                contextMenuEntry.addItem(14, R.string.redo).enabled = (editFlags & 2) != 0;
                if (canEdit) {
                    contextMenuEntry.addItem(15, R.string.cut).enabled = (editFlags & 4) != 0;
                }
                if (canEdit) {
                    contextMenuEntry.addItem(8, R.string.copy).enabled = (editFlags & 8) != 0;
                }
                if (menuParams.canPaste) {
                    contextMenuEntry.addItem(16, R.string.paste).enabled = (editFlags & 0x10) != 0;
                }
                contextMenuEntry.addItem(17, R.string.select_all).enabled = (editFlags & 0x40) != 0;
            }
            // With bit 0x10, a separator, copy when editable content did not already add it, and a
            // search row quoting the selection.
            if ((typeFlags & 0x10) != 0) {
                contextMenuEntry.addTextItem(-1, null);
                if (canEdit && editable == 0) {
                    contextMenuEntry.addItem(8, R.string.copy);
                }
                String selectionText = menuParams.selectionText.replace('\n', ' ');
                // Text over 30 characters keeps its first 27 plus "...", exactly 30 in all;
                // newlines were already turned into spaces.
                String shortText = selectionText.length() > 30 ? selectionText.substring(0, 27) + "..." : selectionText;
                contextMenuEntry.addTextItem(9, context.getResources().getString(R.string.search) + " \"" + shortText + "\"");
            }
            // Either bit of 0x140 adds the image actions; open in new tab needs a non-empty image
            // URL and share needs a non-zero image id.
            if ((typeFlags & 0x140) != 0) {
                contextMenuEntry.addTextItem(-1, null);
                if (canEdit) {
                    contextMenuEntry.addItem(18, R.string.cmenu_copy_image);
                }
                LemonUtilities.getConfig().getClass();
                contextMenuEntry.addItem(10, R.string.cmenu_save_image);
                if (!menuParams.imageUrl.isEmpty()) {
                    LemonUtilities.getConfig().getClass();
                    contextMenuEntry.addItem(11, R.string.cmenu_open_image_in_new_tab);
                }
                LemonUtilities.getConfig().getClass();
                if (menuParams.imageId != 0) {
                    contextMenuEntry.addItem(12, R.string.cmenu_share_image);
                }
            }
            // Back, forward, reload and bookmark are added only on these platforms and only when
            // no other item was added. Back and forward carry the results of t() and u() in
            // enabled.
            if (addNavigationItems) {
                boolean canGoBack = t();
                boolean canGoForward = u();
                if (items.size() == 0) {
                    contextMenuEntry.addItem(1, R.string.back).enabled = canGoBack;
                    contextMenuEntry.addItem(2, R.string.forward).enabled = canGoForward;
                    contextMenuEntry.addItem(3, R.string.reload);
                    contextMenuEntry.addTextItem(-1, null);
                    contextMenuEntry.addItem(4, R.string.bookmark_this_page);
                }
            }
            ContextMenuAdapter contextMenuAdapter = new ContextMenuAdapter();
            contextMenuAdapter.context = context;
            contextMenuAdapter.items = items;
            // Only a non-empty menu opens the dialog, and its return skips the selection setup
            // below.
            if (items.size() > 0) {
                ListView listView = new ListView(context);
                listView.setAdapter(contextMenuAdapter);
                listView.setOnItemClickListener(this);
                this.contextMenuDialog = new AlertDialog.Builder(context).setView(listView).setCancelable(true).setInverseBackgroundForced(true)
                        .show();
                return;
            }
            // An empty menu clears the stored params and still records the selection, without
            // showing the selection popup.
            this.contextMenuParams = null;
            skipSelectionMenu = true;
        }
        // Any earlier selection and popup are cleared before the new one is recorded.
        dismissSelectionMenu(true);
        SelectionInfo info = new SelectionInfo();
        this.selectionInfo = info;
        // Selection flags start as the edit flags; 0xc removes cut (4) and copy (8) when editing
        // is not allowed, and 0x10 removes paste when pasting is not allowed.
        int flags = info.flags = params.editFlags;
        if (!params.canEdit) {
            info.flags = flags & ~0xc;
        }
        if (!params.canPaste) {
            info.flags &= ~0x10;
        }
        info.text = params.selectionText;
        info.bounds = params.bounds;
        if (!skipSelectionMenu) {
            showSelectionMenu();
        }
    }

    /**
     * Opens a date-time picker whose initial value comes from a millisecond value, or the current
     * time when it is NaN, and passes only the calendar fields that the chooser type uses, along
     * with minimum, maximum and step. Types outside 8 to 13 get no value set.
     */
    public void onBrowserPageDidShowDateTimeChooserNativeCallback(int type, double dialogValue, double minimum, double maximum, double step) {
        DateTimeCallback callback = new DateTimeCallback(this, 16);
        Activity activity = this.activity;
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(activity, callback);
        Dialog dialog = (AlertDialog) dateTimePickerDialog.dialog;
        if (dialog != null && dialog.isShowing()) {
            ((AlertDialog) dateTimePickerDialog.dialog).dismiss();
        }
        Calendar calendar;
        // NaN means no value: the current local time is used with milliseconds (field 14) zeroed.
        if (Double.isNaN(dialogValue)) {
            calendar = Calendar.getInstance();
            calendar.set(14, 0);
        } else if (type == 11) {
            calendar = MonthYearPicker.createCalendar(dialogValue);
        } else if (type == 13) {
            int weekStart = DateHelper.WEEK_START;
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            calendar.setFirstDayOfWeek(2);
            calendar.setMinimalDaysInFirstWeek(4);
            calendar.setTimeInMillis((long) dialogValue);
        } else {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
            gregorianCalendar.setGregorianChange(new Date(Long.MIN_VALUE));
            gregorianCalendar.setTimeInMillis((long) dialogValue);
            calendar = gregorianCalendar;
        }
        // Type 8 passes year, month and day; type 12 passes hour and minute.
        if (type == 8) {
            dateTimePickerDialog.setDateTime(type, calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0, 0, 0, minimum, maximum, step);
            return;
        }
        if (type == 12) {
            dateTimePickerDialog.setDateTime(type, 0, 0, 0, calendar.get(11), calendar.get(12), 0, 0, 0, minimum, maximum, step);
            return;
        }
        // Types 9 and 10 fall through to the call below with every field up to milliseconds; type
        // 11 passes year and month; type 13 passes the week year and week of year.
        if (type != 9 && type != 10) {
            if (type == 11) {
                dateTimePickerDialog.setDateTime(type, calendar.get(1), calendar.get(2), 0, 0, 0, 0, 0, 0, minimum, maximum, step);
                return;
            }
            if (type == 13) {
                dateTimePickerDialog.setDateTime(type, DateHelper.getWeekYear(calendar), 0, 0, 0, 0, 0, 0, calendar.get(3), minimum, maximum, step);
            }
            return;
        }
        dateTimePickerDialog.setDateTime(type, calendar.get(1), calendar.get(2), calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13),
                calendar.get(14), 0, minimum, maximum, step);
    }

    /**
     * Shows a native select menu as a list dialog. Multi-select mode seeds the checked states and
     * confirms with a Done button, and single-select mode preselects selectedItemIndex; cancelling
     * goes to CancelListener.
     */
    public void onBrowserPageDidShowPopupMenuNativeCallback(String[] labels, boolean[] enabled, int[] itemTypes, boolean[] checked, int selectedItemIndex, boolean isMultiSelection) {
        Activity activity = this.activity;
        ListView listView = new ListView(activity);
        PopupMenuAdapter adapter = new PopupMenuAdapter(this.activity, labels, enabled, itemTypes, isMultiSelection);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(listView).setCancelable(true)
                .setInverseBackgroundForced(true);
        this.popupCheckedStates = checked;
        this.popupMenuDialog = builder.create();
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        // Choice mode 2 is multiple choice. Items are checked from popupCheckedStates index by
        // index, so checked must not be longer than the list.
        if (isMultiSelection) {
            listView.setChoiceMode(2);
            this.popupMenuDialog.setView(listView);
            for (int index = 0; index < checked.length; index++) {
                listView.setItemChecked(index, this.popupCheckedStates[index]);
            }
            this.popupMenuDialog.setButton(-1, "Done", new DialogActionListener(this, 1));
            listView.setOnItemClickListener(new ItemClickListener(this, 1));
        } else {
            // Choice mode 1 is single choice; -1 means nothing is preselected.
            listView.setChoiceMode(1);
            if (selectedItemIndex != -1) {
                listView.setSelection(selectedItemIndex);
                listView.setItemChecked(selectedItemIndex, true);
            }
            listView.setOnItemClickListener(new ItemClickListener(this, 0));
        }
        this.popupMenuDialog.setOnCancelListener(new CancelListener(this, 2));
        this.popupMenuDialog.show();
    }

    /**
     * Fills outWidthHeight with the content view size in pixels, but at an unchanged width a
     * smaller height is replaced by the larger one stored earlier. For example, stored 1920x1080
     * and measured 1920x1000 report 1920x1080. A new width, or a taller height, replaces the
     * stored values.
     */
    public void onBrowserPageGetFullscreenSizeNativeCallback(int[] outWidthHeight) {
        View activeView = this.contentView;
        outWidthHeight[0] = activeView.getWidth();
        int height = activeView.getHeight();
        outWidthHeight[1] = height;
        int[] lastSize = this.lastFullscreenSize;
        int lastWidth = lastSize[0];
        int width = outWidthHeight[0];
        if (lastWidth != width) {
            lastSize[0] = width;
            lastSize[1] = height;
            return;
        }
        int lastHeight = lastSize[1];
        if (height > lastHeight) {
            lastSize[1] = height;
            return;
        }
        if (height < lastHeight) {
            outWidthHeight[1] = lastHeight;
        }
    }

    /**
     * On non-desktop builds it dismisses the popup and drops the helper, so the next show callback
     * creates a new AutofillHelper.
     */
    public void onBrowserPageHideAutofillPopupNativeCallback() {
        if (!LemonUtilities.isDesktop()) {
            AutofillHelper autofillHelper = this.autofillHelper;
            if (autofillHelper != null) {
                DropdownPopupWindow autofillPopup = (AutofillPopup) autofillHelper.popup;
                if (autofillPopup != null) {
                    autofillPopup.dismiss();
                }
                this.autofillHelper = null;
            }
        }
    }

    /**
     * Tries to open a link with a non-web scheme in another app, once for each loading observer.
     * On failure it loads the intent's browser_fallback_url in the page, or opens the store page
     * of the intent's target package.
     */
    public void onBrowserPageLoadUnknownSchemeNativeCallback(String uri) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.loadingObservers) {
            observer.getClass();
            // This exact string is skipped without launching anything.
            if (uri.equals("about:blank;")) {
                continue;
            }
            Intent intent;
            try {
                // Flag 1 is Intent.URI_INTENT_SCHEME, which parses "intent:" URIs with their
                // extras. A URI that cannot be parsed is skipped for this observer.
                intent = Intent.parseUri(uri, 1);
            } catch (Exception e) {
                e.getMessage();
                continue;
            }
            intent.addCategory("android.intent.category.BROWSABLE");
            String validUrl = null;
            // Clears any explicit component and, on API 15 and later, the selector the URI
            // carried, so resolution goes by action, data and the BROWSABLE category.
            intent.setComponent(null);
            if (LemonUtilities.isSdkAtLeast(15)) {
                intent.setSelector(null);
            }
            try {
                // A request code of -1 asks for no result; a missing handler throws
                // ActivityNotFoundException and leads to the fallback branch.
                observer.activity.startActivityIfNeeded(intent, -1);
            } catch (ActivityNotFoundException e) {
                // A non-empty fallback URL is loaded in the page. Observers see it as the new URL,
                // and a page not yet loaded appends it to its saved history instead.
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null && !fallbackUrl.equals("")) {
                    this.browserClient.getClass();
                    ObjectPool event = new ObjectPool(7);
                    this.eventBus.post(event);
                    for (TvBrowserController navigationObserver : (ObserverList<TvBrowserController>) this.navigationObservers) {
                        navigationObserver.onPageUrlChanged(this, fallbackUrl);
                    }
                    this.url = fallbackUrl;
                    // lastCommittedUrl keeps the fallback only when it matches Patterns.WEB_URL;
                    // otherwise it becomes null.
                    if (Patterns.WEB_URL.matcher(fallbackUrl).matches()) {
                        validUrl = fallbackUrl;
                    }
                    this.lastCommittedUrl = validUrl;
                    if (this.isLoaded) {
                        b(fallbackUrl);
                    } else {
                        NavigationHistoryInfo info = this.navigationHistory;
                        if (info != null) {
                            info.appendNewHistory(this.url, "");
                        }
                    }
                    removeCrashView();
                    continue;
                }
                // Without a fallback, a named package opens its store listing: first through the
                // market: scheme, then through the store web page if no app handles that.
                String packageName = intent.getPackage();
                if (packageName != null && !packageName.equals("")) {
                    try {
                        observer.activity.startActivityIfNeeded(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=".concat(packageName))), -1);
                        continue;
                    } catch (ActivityNotFoundException e1) {
                        observer.activity.startActivityIfNeeded(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName))), -1);
                        continue;
                    }
                }
                e.getMessage();
            }
        }
    }

    /**
     * Builds a modal alert titled with the page origin; only OK closes it, since it cannot be
     * cancelled. Without a delegate no dialog is built and the callback id is never answered.
     */
    public void onBrowserPageNeedShowAlertDialogNativeCallback(String callbackId, String message, boolean showSuppressOption) {
        TvBrowserController delegate = this.delegate;
        if (delegate != null) {
            Object[] args = new Object[1];
            String url = this.url;
            Context context = delegate.activity;
            PromptDialogBuilder promptAlertBuilder = new PromptDialogBuilder(context, url);
            String titleFormat = context.getString(R.string.js_popup_title);
            args[0] = promptAlertBuilder.origin;
            // js_popup_title is a format string filled with the origin that PromptDialogBuilder
            // derived from the page URL.
            promptAlertBuilder.setTitle(String.format(titleFormat, args)).setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.alert_dialog_ok, new AlertOkListener(this, callbackId));
            if (showSuppressOption) {
                promptAlertBuilder.setView(PromptViewFactory.create(context, this));
            }
            showDialog(promptAlertBuilder.create());
        }
    }

    /**
     * OK, Cancel and cancelling all report back with the same callback id, so native code gets
     * exactly one answer whichever way the dialog closes.
     */
    public void onBrowserPageNeedShowBeforeUnloadDialogNativeCallback(String callbackId, boolean isReload, boolean showSuppressOption) {
        TvBrowserController delegate = this.delegate;
        if (delegate != null) {
            Context context = delegate.activity;
            AlertDialog.Builder builder = new PromptDialogBuilder(context, null);
            builder.setTitle(context.getString(isReload ? R.string.js_before_unload_title_reload
                    : R.string.js_before_unload_title))
                    .setMessage(context.getString(R.string.js_before_unload_message))
                    .setPositiveButton(R.string.alert_dialog_ok, new BeforeUnloadOkListener(this, callbackId))
                    .setNegativeButton(R.string.alert_dialog_cancel, new PageActionListener(this, callbackId, 0))
                    .setOnCancelListener(new BeforeUnloadCancelListener(this, callbackId));
            if (showSuppressOption) {
                builder.setView(PromptViewFactory.create(context, this));
            }
            showDialog(builder.create());
        }
    }

    /**
     * Shown through showDialog, so on an inactive page the confirm waits until the page activates.
     */
    public void onBrowserPageNeedShowConfirmDialogNativeCallback(String callbackId, String message, boolean showSuppressOption) {
        TvBrowserController delegate = this.delegate;
        if (delegate != null) {
            Object[] args = new Object[1];
            String url = this.url;
            Context context = delegate.activity;
            PromptDialogBuilder promptDialogBuilder = new PromptDialogBuilder(context, url);
            String titleFormat = context.getString(R.string.js_popup_title);
            args[0] = promptDialogBuilder.origin;
            promptDialogBuilder.setTitle(String.format(titleFormat, args)).setMessage(message)
                    .setPositiveButton(R.string.alert_dialog_ok, new PageActionListener(this, callbackId, 1))
                    .setNegativeButton(R.string.alert_dialog_cancel, new PromptCancelListener(this, callbackId, 0))
                    .setOnCancelListener(new PromptDismissListener(this, callbackId, 0));
            if (showSuppressOption) {
                promptDialogBuilder.setView(PromptViewFactory.create(context, this));
            }
            showDialog(promptDialogBuilder.create());
        }
    }

    /**
     * When no dialog is shown, because there is no delegate or it returned null, the chooser is
     * cancelled on the plugin view if there is one, otherwise through cufc().
     */
    public void onBrowserPageNeedShowFileChooserDialogNativeCallback(boolean allowMultipleSelection, String acceptTypes) {
        TvBrowserController delegate = this.delegate;
        AlertDialog dialog;
        if (delegate != null) {
            dialog = delegate.createPageDialog(this, allowMultipleSelection, acceptTypes, true);
            showDialog(dialog);
        } else {
            dialog = null;
        }
        if (dialog == null) {
            PepperObjectView pepperView = this.pepperView;
            if (pepperView != null) {
                pepperView.onFileChooserCancelled();
                return;
            }
            cufc();
        }
    }

    /**
     * Resolves a site's permission request. Incognito and requests with no recognized type are
     * answered 2 for every permission. A saved choice for host and permission answers directly, or
     * asks Android at runtime when platform permissions are involved. Otherwise an allow/block
     * dialog is shown.
     */
    public void onBrowserPageNeedShowPermissionsRequestNativeCallback(int requestId, String origin, int[] permissions) {
        if (LemonUtilities.isIncognito()) {
            respondPermission(requestId, 2, permissions);
            return;
        }
        String permission = null;
        String[] androidPermissions = null;
        int stringID = 0;
        // Each recognized type overwrites the previous choice, so with several types only the last
        // recognized one decides the prompt: 3 notifications, 4 geolocation, 8 microphone, 9
        // camera, 23 clipboard.
        for (int index = 0; index < permissions.length; index++) {
            int type = permissions[index];
            if (type != 3) {
                if (type != 4) {
                    if (type != 8) {
                        if (type != 9) {
                            if (type == 23) {
                                stringID = R.string.site_request_clipboard;
                                permission = "clipboard_read_write";
                            }
                        } else {
                            androidPermissions = new String[]{"android.permission.CAMERA"};
                            stringID = R.string.site_request_camera;
                            permission = "video_capture";
                        }
                    } else {
                        androidPermissions = new String[]{"android.permission.RECORD_AUDIO"};
                        stringID = R.string.site_request_microphone;
                        permission = "audio_capture";
                    }
                } else {
                    androidPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"};
                    stringID = R.string.site_request_geolocation;
                    permission = "geolocation";
                }
            } else if (!LemonUtilities.context.getPackageName().contains("puffinFB")) {
                stringID = R.string.site_request_notification;
                permission = "notifications";
            }
        }
        denied: {
            // Leaving this labeled block, by break or by falling out of it with stringID 0,
            // reaches the denial below.
            if (stringID != 0) {
                Context context = this.activity;
                if (androidPermissions != null) {
                    // The app itself must declare every Android permission the site asks for.
                    try {
                        List requested = Arrays.asList(context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 4096).requestedPermissions);
                        int length = androidPermissions.length;
                        for (int index = 0; index < length; index++) {
                            if (!requested.contains(androidPermissions[index])) {
                                break denied;
                            }
                        }
                    } catch (Exception e) {
                        break denied;
                    }
                }
                // Decisions are stored under a key joined from the origin's host and the
                // permission name.
                String host = Uri.parse(origin).getHost();
                BrowserClient client = this.browserClient;
                client.getClass();
                String key = BrowserClient.joinKey(host, permission);
                // An earlier decision for this key skips the dialog.
                if (client.application.getSharedPreferences("HasRequestedSitePermission", 0).contains(key)) {
                    if (androidPermissions == null) {
                        BrowserClient savedClient = this.browserClient;
                        savedClient.getClass();
                        String savedKey = BrowserClient.joinKey(host, permission);
                        // A saved true answers 0 and a saved false answers 1 for every permission
                        // in the request.
                        respondPermission(requestId, !savedClient.application.getSharedPreferences("HasRequestedSitePermission", 0).getBoolean(savedKey, false) ? 1
                                : 0, permissions);
                        return;
                    }
                    // Platform permissions still go through the runtime request even with a saved
                    // decision, and the callback answers native code.
                    PermissionRequestCallback callback = new PermissionRequestCallback(this, requestId, permissions);
                    PermissionHelper.requestPermissions(this.activity, androidPermissions, callback);
                    return;
                }
                // The message is filled with the host; allow, block and cancel each answer with
                // the same request id and permissions.
                AlertBuilder alertBuilder = new AlertBuilder(context);
                alertBuilder.setMessage(String.format(context.getString(stringID), host));
                alertBuilder.setPositiveButton(R.string.allow, new PageDialogClickListener(this, host, permission, androidPermissions, requestId, permissions));
                alertBuilder.setNegativeButton(R.string.block, new RdpConfirmClickListener(this, host, permission, requestId, permissions));
                alertBuilder.setOnCancelListener(new PermissionCancelListener(this, requestId, permissions));
                showDialog(alertBuilder.create());
                return;
            }
        }
        respondPermission(requestId, 2, permissions);
    }

    /**
     * The delegate builds the dialog for this page URL; showDialog defers it while the page is
     * inactive.
     */
    public void onBrowserPageNeedShowPromptDialogNativeCallback(String callbackId, String message, String defaultValue, boolean showSuppressOption) {
        TvBrowserController delegate = this.delegate;
        if (delegate != null) {
            showDialog(delegate.createPromptDialog(this, this.url, callbackId, message, defaultValue, showSuppressOption));
        }
    }

    /**
     * The repost prompt reuses the prompt dialog with a fixed message and no default value or
     * suppress option.
     */
    public void onBrowserPageNeedShowRepostFormDialogNativeCallback(String callbackId) {
        if (this.delegate != null) {
            String message = this.activity.getString(R.string.repost_form_dialog);
            showDialog(this.delegate.createPromptDialog(this, this.url, callbackId, message, null, false));
        }
    }

    @CalledByNative
    public void onBrowserPageNotifyAdSponsorPageNativeCallback() {
        PurchaseOptions event = new PurchaseOptions(5);
        this.eventBus.post(event);
    }

    /**
     * Desktop builds return without answering. Elsewhere the message joins the formatted URL line
     * and the error description with a newline, and proceed or leave closes the dialog.
     */
    public void onBrowserPageNotifyCertificateErrorNativeCallback(String url, String certExtraInfo, String errorDesc) {
        if (LemonUtilities.isDesktop()) {
            return;
        }
        Context context = this.activity;
        String errorDescription = PageUtility.joinWithSeparator(String.format(context.getString(R.string.certificate_error_msg), url),
                "\n", errorDesc);
        showDialog(new AlertBuilder(context).setTitle(context.getString(R.string.certificate_error)).setMessage(errorDescription)
                .setPositiveButton(R.string.proceed, new CancelButtonListener(this, 1))
                .setNegativeButton(R.string.leave, new DialogActionListener(this, 0)).create());
    }

    /**
     * Starts a system print job only for an open, active page; the adapter's started flag stops a
     * second request from starting another job while one runs.
     */
    public void onBrowserPagePrintPageNativeCallback() {
        if (!isPageClosed() && this.isActive) {
            if (this.printJob == null) {
                this.printJob = new PrintAdapter(this);
            }
            if (!this.printJob.started) {
                String title = getDisplayUrl();
                Context context = this.activity;
                if (title == null || title.isEmpty()) {
                    // A page with neither title nor URL is printed under the package name.
                    title = context.getPackageName();
                }
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                PrintAdapter printJob = this.printJob;
                if (!printJob.started) {
                    boolean cancelled = printJob.cancelled;
                }
                printJob.started = true;
                printJob.title = title;
                // PrintManager drives the adapter from here; the native side reports completion
                // through the print-done callback.
                printManager.print(title, printJob, null);
            }
        }
    }

    @CalledByNative
    public void onBrowserPageSetZoomFactorNativeCallback(double zoomFactor) {
        LemonUtilities.isDesktop();
        if (LemonUtilities.isTV()) {
            ZoomListener zoomListener = this.zoomListener;
            if (zoomListener != null) {
                zoomListener.onZoomChanged();
            }
        }
    }

    /**
     * On builds that are neither desktop nor TV, it positions the autofill anchor at the field's
     * rectangle in pixels and shows the suggestions, pairing values[i] with ids[i], so ids must
     * have at least as many entries as values.
     */
    public void onBrowserPageShowAutofillPopupNativeCallback(float x, float y, float width, float height, int flags, String[] values,
            int[] ids) {
        int valueCount = values.length;
        int idCount = ids.length;
        if (!LemonUtilities.isDesktop() && !LemonUtilities.isTV()) {
            if (this.autofillHelper == null) {
                this.autofillHelper = new AutofillHelper(this);
            }
            AutofillHelper autofillHelper = this.autofillHelper;
            ViewAndroidDelegate viewDelegate = (ViewAndroidDelegate) autofillHelper.viewDelegate;
            boolean isRtl = false;
            if (viewDelegate != null) {
                Context context = ((PuffinPage) autofillHelper.page).activity;
                Display display;
                // From API 30 the context's own display is used. A context with no display throws
                // UnsupportedOperationException or gives null, and then the default display (id 0)
                // is used.
                if (Build.VERSION.SDK_INT >= 30) {
                    display = null;
                    try {
                        display = context.getDisplay();
                    } catch (UnsupportedOperationException e) {
                    }
                    if (display == null) {
                        display = ((DisplayManager) Log.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE))
                                .getDisplay(0);
                    }
                } else {
                    display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                }
                // Field coordinates arrive in dips; the display's dip scale converts them. For
                // example, x 100 at scale 2 gives 200.0, and 200 is the rounded value.
                float dipScale = DisplayAndroidManager.getInstance().getDisplayAndroid(display).getDipScale();
                float left = x * dipScale;
                int roundedLeft = Math.round(left);
                float top = y * dipScale;
                int roundedTop = Math.round(top);
                ((ViewAndroidDelegate) autofillHelper.viewDelegate)
                        .setViewPosition((View) autofillHelper.anchorView, left, top, width * dipScale, height * dipScale, roundedLeft, roundedTop);
            }
            AutofillSuggestion[] suggestions = new AutofillSuggestion[values.length];
            for (int i = 0; i < values.length; i++) {
                suggestions[i] = new AutofillSuggestion(values[i], ids[i]);
            }
            // Bit 1 of flags requests right-to-left layout.
            if ((flags & 1) != 0) {
                isRtl = true;
            }
            AutofillHelper currentHelper = this.autofillHelper;
            AutofillPopup autofillPopup = (AutofillPopup) currentHelper.popup;
            // Suggestions are stored and shown only when the helper already has a popup; otherwise
            // nothing is displayed.
            if (autofillPopup != null) {
                currentHelper.suggestions = suggestions;
                autofillPopup.filterAndShow(suggestions, isRtl);
            }
        }
    }

    /**
     * The progress bar is GONE (8) at 100 and VISIBLE (0) otherwise; reaching 100 also runs a hide
     * that was deferred while loading.
     */
    public void onBrowserPageUpdateProgressNativeCallback(int progress) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.loadingObservers) {
            ScreenOverlay screenOverlay = observer.screenOverlay;
            screenOverlay.progressBar.setVisibility(progress == 100 ? 8 : 0);
            screenOverlay.progressBar.setProgress(progress);
            if (progress == 100 && screenOverlay.pendingHide) {
                screenOverlay.handler.post(new MultiTaskRunnable(screenOverlay, 4));
                screenOverlay.pendingHide = false;
            }
        }
    }

    /**
     * Tagged "video" so that it pairs with other holds on the listener, such as "upload".
     */
    public void onBrowserPageUpdateVideoWakeLockNativeCallback(boolean hasWakeLock) {
        TvBrowserController wakeLockListener = this.wakeLockListener;
        if (wakeLockListener != null) {
            if (hasWakeLock) {
                wakeLockListener.notifyPageOpened(this, "video");
                return;
            }
            wakeLockListener.notifyPageClosed(this, "video");
        }
    }

    /**
     * On phones and tablets, a video wider than tall requests sensor landscape (6) and a taller
     * one sensor portrait (7); square videos leave orientation alone.
     */
    public void onBrowserPageVideoEnterFullscreenNativeCallback(int videoWidth, int videoHeight) {
        if (LemonUtilities.isTV() || LemonUtilities.isDesktop() || videoWidth == videoHeight) {
            return;
        }
        int orientation = videoWidth > videoHeight ? 6 : 7;
        this.activity.setRequestedOrientation(orientation);
    }

    /**
     * -1 is SCREEN_ORIENTATION_UNSPECIFIED, which hands orientation back to the system.
     */
    public void onBrowserPageVideoExitFullscreenNativeCallback() {
        if (LemonUtilities.isTV() || LemonUtilities.isDesktop()) {
            return;
        }
        this.activity.setRequestedOrientation(-1);
    }

    /**
     * Tears the page down in order: it detaches from observers, the content view and event
     * sources, zeroes the native handle, dismisses autofill, selection and context menus, cancels
     * upload and print, and cancels every media notification the page posted.
     */
    public void onBrowserPageWillCloseNativeCallback() {
        toString();
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.activationObservers) {
            observer.removePage(this);
        }
        this.contentView.removePage(this);
        // From here isPageClosed is true, which blocks new print requests.
        this.mNativeClass = 0L;
        this.browserClient.nativeListeners.removeObserver(this);
        this.contentView.eventQueue.deleteObserver(this);
        AutofillHelper autofillHelper = this.autofillHelper;
        if (autofillHelper != null) {
            DropdownPopupWindow autofillPopup = (AutofillPopup) autofillHelper.popup;
            if (autofillPopup != null) {
                autofillPopup.dismiss();
            }
            this.autofillHelper = null;
        }
        dismissSelectionMenu(true);
        dismissContextMenu();
        UploadProgressView uploadProgressView = this.uploadProgressView;
        if (uploadProgressView != null) {
            ActionHandler listener = uploadProgressView.listener;
            if (listener != null) {
                listener.cleanupUpload();
            }
        }
        // Unlike onBrowserReady, the print job is also marked cancelled and dropped.
        PrintAdapter printJob = this.printJob;
        if (printJob != null) {
            cancelPrintPage(printJob.page);
            PrintDocumentAdapter.WriteResultCallback writeCallback = printJob.writeCallback;
            if (writeCallback != null) {
                writeCallback.onWriteCancelled();
                printJob.writeCallback = null;
            }
            printJob.cancelled = true;
            this.printJob = null;
        }
        // Cancels every id still recorded, in case capture did not stop before the page closed.
        ArrayList notificationIds = this.notificationIds;
        if (notificationIds.size() > 0) {
            NotificationManager notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Integer id : (ArrayList<Integer>) notificationIds) {
                notificationManager.cancel(id.intValue());
            }
        }
    }

    /**
     * Before the page loses the foreground, it resets the IME, posts the ending task to each touch
     * ripple view in the container, and ends any drag.
     */
    public void onBrowserPageWillDeactivateNativeCallback() {
        resetImeState();
        ViewGroup container = this.pageContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            if (childAt instanceof ClickAnimationView) {
                ClickAnimationView clickAnimationView = (ClickAnimationView) childAt;
                clickAnimationView.handler.post(new ConverterWaitTask(clickAnimationView, 4));
            }
        }
        if (this.dragClipData != null) {
            nativeDragSourceSystemDragEnded();
            this.dragClipData = null;
        }
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.activationObservers) {
            observer.getClass();
        }
    }

    /**
     * Dismisses autofill and maps the native reason to a crash kind. A crash shows the crash view
     * only if it comes within 10 seconds of the previous crash and no crash view is already shown.
     */
    public void onBrowserPageWillRecreateNativeCallback(int nativeCode) {
        toString();
        AutofillHelper autofillHelper = this.autofillHelper;
        if (autofillHelper != null) {
            DropdownPopupWindow autofillPopup = (AutofillPopup) autofillHelper.popup;
            if (autofillPopup != null) {
                autofillPopup.dismiss();
            }
            this.autofillHelper = null;
        }
        // 1: no crash, 2: browser crashed, 3: flash crashed, 4: memory limit exceeded.
        int crashCode;
        switch (nativeCode) {
            case 8193:
            case 8194:
                crashCode = 2;
                break;
            case 8195:
                crashCode = 3;
                break;
            case 8196:
                crashCode = 4;
                break;
            default:
                crashCode = 1;
                break;
        }
        // Every crash updates lastCrashTime, even when no view is shown. Crashes at t and t+4 s
        // show the view; one at t+15 s after t+4 s does not.
        if (crashCode != 1) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastCrashTime < 10000L && this.crashView == null) {
                Activity activity = this.activity;
                PageCrashView pageCrashView = new PageCrashView(activity);
                pageCrashView.activity = activity;
                pageCrashView.page = this;
                LayoutInflater.from(activity).inflate(R.layout.page_crash, pageCrashView);
                TextView messageView = (TextView) pageCrashView.findViewById(R.id.msg);
                CheckBox reportCheckBox = (CheckBox) pageCrashView.findViewById(R.id.checkbox_report_issue);
                pageCrashView.reportCheckBox = reportCheckBox;
                View continueButton = (Button) pageCrashView.findViewById(R.id.btn_continue);
                View closeButton = (Button) pageCrashView.findViewById(R.id.btn_close);
                int messageId;
                if (crashCode != 1) {
                    if (crashCode != 2) {
                        if (crashCode != 3) {
                            if (crashCode != 4) {
                                throw null;
                            }
                            messageId = R.string.page_crash_msg_memory_limit_exceed;
                        } else {
                            messageId = R.string.page_crash_msg_flash_crashed;
                        }
                    } else {
                        messageId = R.string.page_crash_msg_browser_crashed;
                    }
                } else {
                    messageId = 0;
                }
                messageView.setText(messageId);
                // The report checkbox starts from the saved preference, defaulting to checked.
                reportCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("PAGE_CRASH_REPORT_ISSUE", true));
                continueButton.setOnClickListener(new ClickHandler(pageCrashView, 3));
                closeButton.setOnClickListener(new ActionClickListener(pageCrashView, 0));
                reportCheckBox.setOnClickListener(new ClickListener(pageCrashView, 1));
                this.crashView = pageCrashView;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 17;
                // Added full-size and centered over the page; removeCrashView and setActive(false)
                // take it away.
                this.pageContainer.addView(this.crashView, params);
            }
            this.lastCrashTime = currentTime;
        }
    }

    /**
     * Replaces the stored history so a later createNativePage restores it, and copies it to the
     * tab holding this page once for each navigation observer.
     */
    public void onBrowserUpdateNavigationHistoryNativeCallback(int currentIndex, String[] urls, String[] titles) {
        this.navigationHistory = new NavigationHistoryInfo(currentIndex, titles, urls);
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
            NavigationHistoryInfo info = this.navigationHistory;
            observer.getClass();
            Tab findTab = TabManager.instance.findTab(this);
            if (findTab != null) {
                findTab.navigationHistory = info;
            }
        }
    }

    /**
     * -1 leaves the bar unchanged; any other value is shown as upload progress.
     */
    public void onFileStreamAckSendDataNativeCallback(int progress) {
        UploadProgressView uploadProgressView = this.uploadProgressView;
        if (uploadProgressView != null) {
            if (progress != -1) {
                uploadProgressView.setProgress(progress);
                return;
            }
            uploadProgressView.getClass();
        }
    }

    /**
     * The toast and removal happen only while the upload overlay exists, so a late confirmation
     * does nothing.
     */
    public void onFileUploadConfirmedNativeCallback() {
        if (this.uploadProgressView != null) {
            Toast.makeText(this.activity, R.string.upload_complete, Toast.LENGTH_SHORT).show();
            removeUploadProgress();
        }
    }

    @CalledByNative
    public boolean onGestureEventBeganNativeCallback(int type, float x, float y, float deltaX, float deltaY, float velocityX, float velocityY) {
        if (type != 4) {
            if (type == 20) {
                Object[] args = new Object[3];
                double scrollY = gsy();
                double maxScrollY = gmsy();
                args[0] = velocityY;
                args[1] = scrollY;
                args[2] = maxScrollY;
                String.format("SCROLL_FLING_START velocityY=%f scrollY=%f maxScrollY=%f", args);
                this.host.getClass();
                return false;
            }
        } else {
            BrowserContainer container = this.pageContainer;
            // Gesture coordinates arrive in dips and are scaled to container pixels.
            int touchX = (int) (LemonUtilities.getDensity() * x);
            int touchY = (int) (LemonUtilities.getDensity() * y);
            container.getClass();
            boolean showTouchEffects;
            if (LemonUtilities.isDesktop()) {
                showTouchEffects = false;
            } else {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(container.getContext());
                Context context = LemonUtilities.context;
                // For the listed package names, the default for touch effects comes from a string
                // resource in a separate config package; a missing package or resource leaves the
                // default at true.
                boolean isMainPackage = context.getPackageName().equalsIgnoreCase("com.fenvoro.puffin");
                String configValue = null;
                if (isMainPackage || LemonUtilities.context.getPackageName().contains("com.fenvoro.puffin.debug")
                        || LemonUtilities.context.getPackageName().contains("puffinCloudBrowser")) {
                    try {
                        Resources resourcesForApplication = context.getPackageManager()
                                .getResourcesForApplication("com.fenvoro.puffinConfig");
                        configValue = resourcesForApplication.getString(resourcesForApplication.getIdentifier("touch_visual_effects",
                                "string", "com.fenvoro.puffinConfig"));
                    } catch (PackageManager.NameNotFoundException e) {
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // A saved preference always overrides the config default.
                showTouchEffects = defaultSharedPreferences.getBoolean("touch_visual_effects",
                        configValue == null ? true : configValue.equalsIgnoreCase("true"));
            }
            if (showTouchEffects) {
                Context context = container.getContext();
                ClickAnimationView clickAnimationView = new ClickAnimationView(context);
                clickAnimationView.handler = new Handler();
                clickAnimationView.setWillNotDraw(false);
                clickAnimationView.setFocusable(false);
                clickAnimationView.setFocusableInTouchMode(false);
                clickAnimationView.setClickable(false);
                clickAnimationView.setLongClickable(false);
                clickAnimationView.setImageResource(R.drawable.touch_visual_feedback);
                clickAnimationView.radius = (int) context.getResources()
                        .getDimension(R.dimen.click_animation_init_radius);
                // A square of twice the radius, centered on the touch. With radius 20 at
                // (200,100), margins are 180 and 80 and the size is 40x40.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(clickAnimationView.getRadius() * 2, clickAnimationView.getRadius() * 2);
                params.leftMargin = touchX - clickAnimationView.getRadius();
                int topMargin = params.topMargin = touchY - clickAnimationView.getRadius();
                params.gravity = 51;
                // Ripples whose top edge is at or below the container's bottom are not added.
                if (topMargin < container.getHeight()) {
                    container.addView(clickAnimationView, params);
                    Animation animation = AnimationUtils.loadAnimation(clickAnimationView.getContext(),
                            R.anim.touch_visual_feedback);
                    animation.setAnimationListener(new AnimationEndListener(clickAnimationView, 1));
                    clickAnimationView.startAnimation(animation);
                }
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        dismissContextMenu();
        SubscriberRegistry eventBus = this.eventBus;
        int commandID = 0;
        switch ((int) id) {
            // Ids 1, 2 and 3 match the back, forward and reload items; each posts the same event,
            // navigates and removes any crash view.
            case 1:
                eventBus.post(new ObjectPool(7));
                c(-1);
                removeCrashView();
                break;
            case 2:
                eventBus.post(new ObjectPool(7));
                c(1);
                removeCrashView();
                break;
            case 3:
                eventBus.post(new ObjectPool(7));
                e();
                removeCrashView();
                break;
            case 4:
                eventBus.post(new MultiTypeHelper(12));
                break;
            case 5:
                openLinkInNewTab(this.contextMenuParams.linkUrl);
                break;
            // Copies the link address, not the shown link URL, as plain text.
            case 6:
                {
                    String linkAddress = this.contextMenuParams.linkAddress;
                    ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, linkAddress));
                    break;
                }
            case 7:
                sla(this.contextMenuParams.linkUrl);
                break;
            // Copy and the edit items 13 to 17 only set commandID, which is sent after the switch.
            case 8:
                commandID = 31;
                break;
            case 9:
                {
                    BrowserClient client = this.browserClient;
                    client.getClass();
                    String searchUrl;
                    if (LemonUtilities.isAcademy()) {
                        searchUrl = "http://academy-search.example/search/?q={keywords}";
                    } else {
                        searchUrl = client.settings.searchEngineUrl;
                    }
                    // An empty or missing engine URL falls back to the fixed default; the
                    // {keywords} placeholder receives URL-encoded text, for example "a b" becomes
                    // "a+b".
                    if (searchUrl == null || searchUrl.isEmpty()) {
                        searchUrl = "https://www.google.com/search?q={keywords}";
                    }
                    String text = this.contextMenuParams.selectionText;
                    try {
                        openLinkInNewTab(searchUrl.replace("{keywords}", URLEncoder.encode(text, "UTF-8")));
                        break;
                    } catch (UnsupportedEncodingException e) {
                        break;
                    }
                }
            // Saves by image URL when one is present, otherwise asks native code to save the image
            // at the menu location.
            case 10:
                {
                    if (!this.contextMenuParams.imageUrl.isEmpty()) {
                        sla(this.contextMenuParams.imageUrl);
                        break;
                    }
                    Point location = this.contextMenuParams.location;
                    nativeSaveImageAt(location.x, location.y);
                    break;
                }
            case 11:
                openLinkInNewTab(this.contextMenuParams.imageUrl);
                break;
            case 12:
                {
                    ContextMenuParams params = this.contextMenuParams;
                    String referrer = params.referrer;
                    String imageUrl = params.imageUrl;
                    long imageId = params.imageId;
                    String lastPathSegment;
                    // The name comes from the image URL's last path segment, or its host when
                    // there is none. "/img/cat.jpg" gives "cat.png", a URL without a dot gives its
                    // segment plus ".png", and no URL gives "download.png".
                    if (imageUrl != null && imageUrl.length() != 0) {
                        Uri uri = Uri.parse(imageUrl);
                        lastPathSegment = uri.getLastPathSegment();
                        if (lastPathSegment == null || lastPathSegment.length() == 0) {
                            lastPathSegment = uri.getHost();
                        }
                    } else {
                        lastPathSegment = null;
                    }
                    String fileName;
                    if (lastPathSegment != null) {
                        if (lastPathSegment.lastIndexOf(".") != -1) {
                            fileName = lastPathSegment.substring(0, lastPathSegment.lastIndexOf(".")) + ".png";
                        } else {
                            fileName = lastPathSegment.concat(".png");
                        }
                    } else {
                        fileName = "download.png";
                    }
                    String externalStorageState = Environment.getExternalStorageState();
                    // Sharing needs mounted external storage. A "shared" state reports the storage
                    // as busy; any other state reports it as missing.
                    boolean mounted = "mounted".equals(externalStorageState);
                    Context context = this.activity;
                    if (!mounted) {
                        String message = context.getString(R.string.cannot_start_downloading) + " "
                                + fileName;
                        String title = "shared".equals(externalStorageState)
                                ? context.getString(R.string.sd_card_busy)
                                : context.getString(R.string.no_sd_card);
                        new AlertBuilder(context).setTitle(title).setMessage(message)
                                .setPositiveButton(R.string.alert_dialog_ok, null).show();
                        break;
                    }
                    File externalCacheDir = context.getExternalCacheDir();
                    File file = new File(externalCacheDir, fileName);
                    String uniqueName = fileName;
                    int suffix = 1;
                    // An existing file name gets a counter before the extension: "cat.png", then
                    // "cat(1).png", then "cat(2).png", until a free name is found in the external
                    // cache directory.
                    while (file.exists()) {
                        uniqueName = fileName.substring(0, fileName.lastIndexOf(".")) + "(" + suffix + ")" + fileName.substring(fileName.lastIndexOf("."));
                        file = new File(externalCacheDir, uniqueName);
                        suffix++;
                    }
                    // The task receives the unique name, image id and referrer, and runs with this
                    // page as its only parameter.
                    new ImageSaveTask(this, uniqueName, imageId, referrer).execute(new PuffinPage[]{this});
                    break;
                }
            case 13:
                commandID = 54;
                break;
            case 14:
                commandID = 53;
                break;
            case 15:
                commandID = 52;
                break;
            case 16:
                commandID = 50;
                break;
            case 17:
                commandID = 29;
                break;
            case 18:
                {
                    Point location = this.contextMenuParams.location;
                    nativeCopyImageAt(location.x, location.y);
                    break;
                }
            case 19:
                {
                    String linkText = this.contextMenuParams.linkText;
                    ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, linkText));
                    break;
                }
            case 20:
                {
                    String linkText = this.contextMenuParams.linkText;
                    eventBus.post(new PurchaseOptions(6));
                    break;
                }
            default:
                break;
        }
        // Each command is sent as two keyboard events with types 1 and 3, the same flags and no
        // text.
        if (commandID != 0) {
            nativeSendKeyboardEvent(1, commandID, 4, "", false);
            nativeSendKeyboardEvent(3, commandID, 4, "", false);
        }
    }

    /**
     * Asks for credentials for host and realm. OK passes the username and password fields to
     * AuthOkListener, while Cancel and dismissal each answer through their own listener.
     */
    public void onNeedShowAuthPromptNativeCallback(String host, String realm) {
        Context context = this.activity;
        String message = String.format(context.getString(R.string.auth_request), host, realm);
        View inflate = LayoutInflater.from(context).inflate(R.layout.auth_request_prompt, null);
        TextView textView = (TextView) inflate.findViewById(R.id.auth_message);
        EditText usernameText = (EditText) inflate.findViewById(R.id.auth_username);
        EditText passwordText = (EditText) inflate.findViewById(R.id.auth_password);
        textView.setText(message);
        showDialog(new AlertBuilder(context).setView(inflate)
                .setPositiveButton(R.string.alert_dialog_ok, new AuthOkListener(this, host, realm, usernameText, passwordText))
                .setNegativeButton(R.string.alert_dialog_cancel, new PromptOkListener(this, host, realm, 1))
                .setOnCancelListener(new AuthCancelListener(this, host, realm)).create());
    }

    /**
     * Ignored after destroy. Replacing navigations keep IME, selection and upload state and start
     * no timeout; other navigations reset them, start a 5-second timeout, and post a navigation
     * event unless the URL is the start page.
     */
    public void onNewNavigationNativeCallback(String url, boolean isReplace) {
        if (!this.isDestroyed) {
            if (!isReplace) {
                resetImeState();
                dismissSelectionMenu(true);
                UploadProgressView uploadProgressView = this.uploadProgressView;
                if (uploadProgressView != null) {
                    ActionHandler listener = uploadProgressView.listener;
                    if (listener != null) {
                        listener.cleanupUpload();
                    }
                }
            }
            dismissContextMenu();
            for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.navigationObservers) {
                observer.onPageStarted(this, url);
            }
            if (!isReplace) {
                // Each timeout task carries the counter at posting time; later navigations
                // increase the counter past it.
                int counter = ++this.navigationCounter;
                this.isNavigating = true;
                this.handler.postDelayed(new NavigationTimeoutTask(this, counter, 0), 5000L);
            }
            if (!isReplace && !url.equals("about:startpage")) {
                NavigationEvent event = new NavigationEvent(12);
                this.eventBus.post(event);
            }
        }
    }

    @CalledByNative
    public void onPrintPageDoneNativeCallback(boolean success, int totalPages) {
        PrintAdapter printJob = this.printJob;
        if (printJob != null) {
            if (success) {
                PageRange[] pageRanges = printJob.pageRanges;
                PageRange[] ranges = pageRanges.length == 1 && pageRanges[0].equals(PageRange.ALL_PAGES)
                        ? new PageRange[]{new PageRange(0, totalPages - 1)} : printJob.pageRanges;
                printJob.writeCallback.onWriteFinished(ranges);
            } else {
                printJob.writeCallback.onWriteFailed(null);
            }
            printJob.writeCallback = null;
        }
    }

    @CalledByNative
    public void onReportFindInPageMatchCountNativeCallback(int count) {
        Iterator it = this.findObservers.iterator();
        if (it.hasNext()) {
            throw CommonUtils.unexpectedElement(it);
        }
    }

    @CalledByNative
    public void onReportFindInPageSelectionNativeCallback(int selection) {
        Iterator it = this.findObservers.iterator();
        if (it.hasNext()) {
            throw CommonUtils.unexpectedElement(it);
        }
    }

    public final long getNativeClass() {
        return this.mNativeClass;
    }

    public final void dismissContextMenu() {
        Dialog contextMenuDialog = this.contextMenuDialog;
        if (contextMenuDialog != null) {
            contextMenuDialog.dismiss();
            this.contextMenuDialog = null;
        }
    }

    /**
     * Acts only on the active page: it hides the keyboard, zeroes the adapter's selection and
     * composition start, and pushes that state with updateState.
     */
    public final void resetImeState() {
        if (!this.isActive) {
            return;
        }
        this.host.setKeyboardVisible(false);
        ImeAdapter2 imeAdapter = getImeAdapter();
        imeAdapter.selectionStart = 0;
        imeAdapter.selectionEnd = 0;
        imeAdapter.compositionStart = 0;
        imeAdapter.updateState();
    }

    public final void removeCrashView() {
        PageCrashView crashView = this.crashView;
        if (crashView == null) {
            return;
        }
        this.pageContainer.removeView(crashView);
        this.crashView = null;
    }

    /**
     * Error code 0 shows the limitation message filled with detail. Other codes append
     * "(code:detail)" to the error message, for example "(5:timeout)". Either way the upload
     * overlay is removed.
     */
    public void showUploadFailedNativeCallback(int errorCode, String detail) {
        Context context = this.activity;
        String message;
        String title;
        if (errorCode != 0) {
            message = String.format(context.getString(R.string.upload_error_message) + " (%s)",
                    errorCode + ":" + detail);
            title = context.getString(R.string.upload_error_title);
        } else {
            message = String.format(context.getString(R.string.upload_limitation_message), detail);
            title = context.getString(R.string.upload_limitation_title);
        }
        new AlertBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok, null).show();
        if (this.uploadProgressView != null) {
            removeUploadProgress();
        }
    }

    /**
     * Always dismisses and drops the popup; only clearSelection also forgets the selection, which
     * lets setScrolling(true) show it again later.
     */
    public final void dismissSelectionMenu(boolean clearSelection) {
        PopupWindow popupWindow = this.selectionPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.selectionPopup = null;
        }
        if (clearSelection) {
            this.selectionMenuView = null;
            this.selectionInfo = null;
        }
    }

    /**
     * Sends the text as a type 10 keyboard event. The flag follows the system "show_password"
     * setting, which counts as on when it is missing.
     */
    public final void sendTextInput(String textInput) {
        nativeSendKeyboardEvent(10, 0, 0, textInput, Settings.System.getInt(this.activity.getContentResolver(), "show_password", 1) != 0);
    }

    @Override
    public final void update(Observable observable, Object arg) {
        SurfaceSizeEvent event = (SurfaceSizeEvent) arg;
        TvBrowserController host = this.host;
        host.getClass();
        int width = event.width;
        int height = event.height;
        ViewSize newSize = new ViewSize(width, height);
        ViewSize oldSize = this.viewSize;
        this.viewSize = newSize;
        if (width != 0 && height != 0) {
            // An unchanged height defers the resend by one second through DispatchRunnable; a
            // changed height sends the new size at once.
            if (Math.abs(oldSize.height - height) == 0) {
                this.handler.postDelayed(new DispatchRunnable(this, 10), 1000L);
            } else {
                updateViewSize();
            }
            // The screen size goes to native code in dips: 1920x1080 pixels at density 2 gives
            // 960x540.
            nsss((int) (this.browserClient.getDeviceWidthNativeCallback() / LemonUtilities.getDensity()),
                    (int) (this.browserClient.getDeviceHeightNativeCallback() / LemonUtilities.getDensity()));
            Display defaultDisplay = ((WindowManager) this.browserClient.application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (defaultDisplay != null) {
                // Rotation constants 0 to 3 mean 0, 90, 180 and 270 degrees and are sent as 0,
                // -90, 180 and 90; unknown values are sent as 0.
                switch (defaultDisplay.getRotation()) {
                    case 0:
                        nsdo(0);
                        break;
                    case 1:
                        nsdo(-90);
                        break;
                    case 2:
                        nsdo(180);
                        break;
                    case 3:
                        nsdo(90);
                        break;
                    default:
                        nsdo(0);
                        break;
                }
            }
        }
        // The emulator is reset on every size event, even a zero size, so a gesture cut by a
        // resize does not carry on.
        MouseEmulator mouseEmulator = host.viewController.mouseEmulator;
        mouseEmulator.scrollMode = 0;
        mouseEmulator.lastX = 0.0f;
        mouseEmulator.lastY = 0.0f;
        mouseEmulator.finishTouch();
        mouseEmulator.ready = false;
        mouseEmulator.handler.removeCallbacks(mouseEmulator.touchState);
        if (this.isOrientationPending) {
            checkOrientationChange();
        }
    }

    public final boolean isPageClosed() {
        return this.mNativeClass == 0L;
    }

    /**
     * Sends viewSize to native code through r() and records it as lastSentSize.
     */
    public final void updateViewSize() {
        ViewSize lastSentSize = this.lastSentSize;
        // This is a reference comparison, so it only skips when the very same ViewSize object was
        // already sent. A new ViewSize with equal numbers is sent again. Every assignment of
        // viewSize in this class creates a new object.
        if (lastSentSize == this.viewSize) {
            return;
        }
        Objects.toString(lastSentSize);
        Objects.toString(this.viewSize);
        ViewSize viewSize = this.viewSize;
        this.lastSentSize = viewSize;
        r(viewSize.width, viewSize.height);
    }

    /**
     * Forwards a mouse or wheel event to native code in dips and drives a page-started drag: a
     * release of the primary button drops it, and moves send drag-enter once and then drag-over.
     * The pressed button state is refreshed on down and up actions only.
     */
    public final boolean handleMouseEvent(MotionEvent event) {
        if (this.isNavigating) {
            this.isNavigating = false;
        }
        String.format("onMouseEventImpl action=%d actionButton=%d buttonState=%d", Integer.valueOf(event.getAction()),
                Integer.valueOf(event.getActionButton()), Integer.valueOf(event.getButtonState()));
        float scale = LemonUtilities.getDensity();
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        boolean handled;
        // Action 8 is ACTION_SCROLL, which goes to the wheel call with the vertical (9) and
        // horizontal (10) scroll axes. Axis 25 is tilt. The XOR gives the buttons that changed
        // since the last press or release.
        if (event.getAction() != 8) {
            handled = nativeOnMouseEvent(event.getEventTime(), event.getActionMasked(), x, y,
                    event.getPointerId(0), event.getOrientation(0), event.getAxisValue(25), this.buttonState ^ event.getButtonState(),
                    event.getButtonState(), event.getMetaState(), event.getToolType(0));
        } else {
            handled = nativeOnMouseWheelEvent(event.getEventTime(), event.getActionMasked(), x, y,
                    event.getPointerId(0), event.getOrientation(0), event.getAxisValue(25), event.getAxisValue(10),
                    event.getAxisValue(9), this.buttonState ^ event.getButtonState(), event.getButtonState(), event.getMetaState(),
                    event.getToolType(0));
        }
        int action = event.getActionMasked();
        if (this.dragClipData != null) {
            // A drop needs action UP (1) or POINTER_UP (6) with only the primary button (1)
            // changed. Otherwise MOVE (2) and HOVER_MOVE (7) feed drag-over.
            if (action != 1 && action != 6 || (this.buttonState ^ event.getButtonState()) != 1) {
                if (action == 2 || action == 7) {
                    if (this.pendingDragEnter) {
                        this.pendingDragEnter = false;
                        nativeDragTargetDragEnter(this.dragClipData.getItemAt(0).getText().toString(), x, y, event.getRawX(),
                                event.getRawY(), this.dragAllowedOps);
                    }
                    nativeDragTargetDragOver(x, y, event.getRawX(), event.getRawY(), this.dragAllowedOps);
                }
            } else {
                nativeDragTargetDrop(this.dragClipData.getItemAt(0).getText().toString(), x, y, event.getRawX(), event.getRawY());
                nativeDragSourceEndedAt(x, y, event.getRawX(), event.getRawY(), this.dragAllowedOps);
                nativeDragSourceSystemDragEnded();
                this.dragClipData = null;
            }
        }
        // Only DOWN, UP, POINTER_DOWN and POINTER_UP store the button state, so moves compare
        // against the last press or release.
        if (action != 0 && action != 1 && action != 5 && action != 6) {
            return handled;
        }
        this.buttonState = event.getButtonState();
        return handled;
    }

    /**
     * On TV, only events whose source is exactly SOURCE_MOUSE (8194) take the mouse path.
     * Elsewhere, any source outside the touchscreen class 0x1002 does. Remaining events go to the
     * native event forwarder, or return false when there is none.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (LemonUtilities.isTV()) {
            if (event.getSource() == 8194) {
                return handleMouseEvent(event);
            }
        } else if ((event.getSource() & 0x1002) != 4098) {
            return handleMouseEvent(event);
        }
        EventForwarder eventForwarder = nativeGetEventForwarder();
        if (eventForwarder != null) {
            return eventForwarder.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Each activation observer loads the URL, so the number of tabs opened matches the number of
     * registered observers.
     */
    public final void openLinkInNewTab(String url) {
        for (TvBrowserController observer : (ObserverList<TvBrowserController>) this.activationObservers) {
            observer.loadUrl(url);
        }
    }

    /**
     * Reached only through the static cancelPrintPage helper.
     */
    private native void nativeCancelPrintPage();

    private native void nativeConfirmComposition(String p0, boolean p1);

    private native void nativeCopyImageAt(int p0, int p1);

    private native void nativeDragSourceEndedAt(float p0, float p1, float p2, float p3, int p4);

    private native void nativeDragSourceSystemDragEnded();

    /**
     * The first argument is the dragged text; then come the position in dips, the raw screen
     * position and the allowed operations.
     */
    private native void nativeDragTargetDragEnter(String p0, float p1, float p2, float p3, float p4, int p5);

    private native void nativeDragTargetDragOver(float p0, float p1, float p2, float p3, int p4);

    private native void nativeDragTargetDrop(String p0, float p1, float p2, float p3, float p4);

    private native void nativeExtendSelectionAndDelete(int p0, int p1);

    private native EventForwarder nativeGetEventForwarder();

    private native boolean nativeIsPageCreated();

    /**
     * Arguments follow the MotionEvent order used in handleMouseEvent: time, masked action, x and
     * y in dips, pointer id, orientation, tilt, changed buttons, current buttons, meta state and
     * tool type.
     */
    private native boolean nativeOnMouseEvent(long p0, int p1, float p2, float p3, int p4, float p5, float p6, int p7,
            int p8, int p9, int p10);

    private native boolean nativeOnMouseWheelEvent(long p0, int p1, float p2, float p3, int p4, float p5, float p6,
            float p7, float p8, int p9, int p10, int p11, int p12);

    private native void nativePauseMediaCapturers();

    private native void nativeResumeMediaCapturers();

    private native void nativeSaveImageAt(int p0, int p1);

    /**
     * Used with types 1 and 3 for edit command ids and with type 10 for text input.
     */
    private native void nativeSendKeyboardEvent(int p0, int p1, int p2, String p3, boolean p4);

    private native void nativeSetComposition(String p0, int p1);

    private native void nativeSetCompositionFromExistingText(int p0, int p1);

    private native void nativeSetEditableSelectionOffsets(int p0, int p1);

    private native void nativeSetWebappId(String p0);

    /**
     * Reached only through the static startPrintPage helper.
     */
    private native void nativeStartPrintPage(int p0, int p1, int p2, int p3, int[] p4);

    private native void ni(int p0);

    private void onBrowserPageNNotifyBlockedDownloadNativeCallback(String url) {
    }

    private void onBrowserPageSetIsFocusedInEmbeddedViewPluginNativeCallback(boolean isFocused) {
    }

    private void onBrowserPageSetIsVisibleInEmbeddedViewPluginNativeCallback(boolean isVisible) {
    }

    private native void sbcs();

    public native void a();

    public native void aa();

    public native void ab();

    public native void ac();

    public native void ad();

    public native void ad2();

    public native void ae();

    public native void ah(String p0, boolean p1, boolean p2);

    public native void ai();

    public native boolean aj(long p0, String p1);

    public native boolean aj2(long p0, String p1);

    public native void ak(String p0);

    public native void al(String p0);

    public native void am(String p0, String p1);

    public native void au();

    public native void avct(long p0, int p1);

    public native void b(String p0);

    public native void c(int p0);

    public native void ccc();

    public native void ccsu();

    public native void cdtc();

    public native void cpm();

    public native void cufc();

    public native void e();

    public native void ec(String p0, String p1);

    public native long esfiv(Rect p0);

    /**
     * Receives pendingEventTime once checkOrientationChange finds the view shape matches.
     */
    public native void etf(long p0);

    public native void exf();

    public native long fesmciv(Rect p0);

    public native int gch();

    public native int gcw();

    public native double gmsy();

    public native int gori();

    /**
     * Its result is stored as processId by setActive, createNativePage and the download prompt.
     */
    public native int gpid();

    /**
     * Its value becomes the routingId extra in media notification intents.
     */
    public native int gri();

    public native double gsy();

    /**
     * Returns the current playback rate for a player; changePlaybackRate multiplies it by 100
     * before adding the step.
     */
    public native float gvpr(long p0);

    public native double gzf();

    public native void ice(boolean p0);

    public native boolean ii();

    public native void nativeAutofillPopupHide();

    public native void nativeAutofillPopupHighlight(String p0, int p1);

    public native void nativeAutofillPopupSelect(String p0, int p1);

    public native void nativeAutofillPopupUnhighlight();

    public native String nativeGetUserAgent();

    public native boolean nativeIsActive();

    public native void nativeRefineImage();

    public native void nativeRespondAskSavePassword(long p0, int p1);

    public native void nativeRespondAuthResult(String p0, String p1, boolean p2, String p3, String p4);

    /**
     * Takes the request id and one answer code for each permission, as built by respondPermission.
     */
    public native void nativeRespondPermissionsRequest(int p0, int[] p1);

    public native void nativeSetSelectionAroundWord(int p0, int p1, int p2, int p3, boolean p4);

    public native void nativeTakeScreenShotForCache();

    public native void nativeTrimMemory();

    public native void nsbm(int p0);

    /**
     * Receives the display rotation in degrees as mapped in update.
     */
    public native void nsdo(int p0);

    /**
     * Receives the screen width and height in dips from update.
     */
    public native void nsss(int p0, int p1);

    public native void nti(String p0);

    public native void ntpsfmpsfiv();

    public native void nui(String p0, String p1, int p2);

    public native void oib();

    public void onBrowserPageDidBlockUrlNativeCallback(String url, String owner) {
    }

    @CalledByNative
    public void onBrowserPageDidFailCreateCompositorFrameSink() {
    }

    public void onBrowserPageDidUpdateTextInputStateNativeCallback(long id, int nativeType, int flags, int mode, String text, int selectionStart,
            int selectionEnd, int compositionStart, int compositionEnd, boolean showImeIfNeeded) {
    }

    public void onBrowserPageInputEventAckNativeCallback(long nativeType) {
    }

    public void onBrowserPageInputEventAckRecoverNativeCallback() {
    }

    public void onBrowserPageInputEventAckTimeoutNativeCallback() {
    }

    public void onBrowserPageSetTooltipTextNativeCallback(String text) {
    }

    public void onNeedUpdateNativeCallback() {
    }

    public native void pad(long p0);

    public native void pcld(long p0);

    public native long pcrd(OutputStream p0);

    public native void pfsv();

    public native void prp(long p0, int[] p1, int[] p2, float p3, int p4);

    public native void r(int p0, int p1);

    public native void rdp(String p0, String p1);

    public native void rfsv();

    public native void rnh(int p0, String[] p1, String[] p2);

    public native void s(boolean p0);

    public native void scc(int p0);

    public native void sdjsd(boolean p0);

    public native void sdtc(double p0);

    public native void sl();

    /**
     * Receives the link or image URL chosen for saving in the context menu.
     */
    public native void sla(String p0);

    public native void stt(boolean p0);

    /**
     * Receives the system font scale in the create and recreate callbacks.
     */
    public native void stzf(float p0);

    /**
     * Receives the new playback rate, which changePlaybackRate keeps between 0.1 and 2.0.
     */
    public native void svpr(long p0, float p1);

    public native void szf(double p0);

    public native boolean t();

    public native void tvps(long p0);

    public native boolean u();

    public native void uf(boolean p0, String p1);

    public native void ufs(boolean p0, String p1, InputStream p2, long p3);

    public native void v(String p0, boolean p1, String p2);

    public native void w(int[] p0);
}
