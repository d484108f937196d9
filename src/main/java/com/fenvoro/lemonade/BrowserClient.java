/*
 * Connects the native browser engine to the Android app. The engine calls the instance methods
 * here, mostly named ...NativeCallback or marked @CalledByNative, to read settings, device facts
 * and stored credentials, and to report connection, download, notification, media, subscription
 * and proxy events. The Java side drives the engine through the native methods declared at the
 * end. The constructor loads preferences into settings, starts the native side with nni, then
 * claims the process-wide TaskHolder and publishes itself in sInstance. Events fan out to the
 * observer lists and to each AppController's dialog state and activities, while async web
 * messages, proxy authentication requests and web notifications are re-posted to the handler made
 * at construction.
 */
package com.fenvoro.lemonade;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.fenvoro.app.PuffinActivity;
import com.fenvoro.appTV.core.PuffinTVApplication;
import com.fenvoro.lemonade.notifications.ActionInfo;
import com.fenvoro.puffinTV.R;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.chromium.base.Callback;
import org.chromium.base.ContentUriUtils;
import org.chromium.base.ObserverList;
import org.chromium.base.Promise;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.ui.base.Clipboard;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionHandler;
import unnamed.AppController;
import unnamed.AuthDismissCallback;
import unnamed.BrowserResultCallback;
import unnamed.BrowserState;
import unnamed.ClipboardListener;
import unnamed.CommandDispatcher;
import unnamed.CommonUtils;
import unnamed.DataUsageStats;
import unnamed.DialogDismissCallback;
import unnamed.DialogState;
import unnamed.DisplayChangeListener;
import unnamed.DisplaySettings;
import unnamed.DownloadDatabase2;
import unnamed.DownloadDatabase;
import unnamed.DownloadHandler2;
import unnamed.DownloadListener;
import unnamed.DownloadRepositoryHolder;
import unnamed.EnterTheaterModeRunnable;
import unnamed.ForegroundServices;
import unnamed.FreemiumEvent;
import unnamed.MediaSessionController;
import unnamed.MediaSessionInfo;
import unnamed.MultiTaskRunnable;
import unnamed.MultiTypeHelper;
import unnamed.NativeEventListener;
import unnamed.NotificationChannels;
import unnamed.PivotDataListener;
import unnamed.PromiseHandler;
import unnamed.PurchaseUpdateEvent;
import unnamed.ShowKeyboardRunnable;
import unnamed.SubscriberRegistry;
import unnamed.SubscriptionChangedEvent;
import unnamed.TabPageClient;
import unnamed.TaskHolder;
import unnamed.TouchState;
import unnamed.UrlResolver;
import unnamed.TabManager;

/**
 * Implements LocationListener so it can pass itself to requestLocationUpdates. onLocationChanged
 * forwards each fix to the native sp overload that takes coordinates, and the other three listener
 * methods are empty.
 */
public class BrowserClient implements LocationListener {
    /** Told when the browser's state or mode changes, or it is reset. */
    public interface BrowserStateListener {
        void onBrowserStateChanged(int state);

        void onBrowserReset();

        void onBrowserModeChanged(int mode);
    }

    /**
     * Read only by createBrowserPageNativeCallback, and only when a page is built with its second
     * flag set; there it is combined with the negated third flag.
     */
    public static boolean sPageOptionEnabled;
    public static boolean sAllowRedirect;
    /**
     * Assigned as the constructor's last step, so it is not set by a construction that throws, for
     * example on the TaskHolder check.
     */
    public static BrowserClient sInstance;
    /**
     * A page prepared in advance. createBrowserPageNativeCallback returns it once and clears it,
     * so the same page is never handed out twice.
     */
    public PuffinPage pendingPage;
    /**
     * Refreshed only by onClientPollNetworkConnectionNativeCallback; between polls it keeps the
     * last answer.
     */
    public boolean networkAvailable;
    /** Whether the client connects through a proxy; the About texts mark a client without one. */
    public boolean proxyEnabled;
    /**
     * The "host:port" key of the proxy whose stored credentials handleProxyAuth last sent.
     * onClientDidConnectNativeCallback resets it to null, so stored credentials are tried at most
     * once per proxy between connects, and a repeated request for the same proxy goes to the
     * dialog.
     */
    public String proxyKey;
    public int timeoutMs = 5000;
    private long mNativeClass = 0L;
    /**
     * Told of ready, state change and page-dismissed events by the connection callbacks below, in
     * list order.
     */
    public final ObserverList nativeListeners = new ObserverList<>();
    /**
     * Each controller's dialogState and activities receive server-not-responding, proxy
     * authentication, upgrade, connection and memory events.
     */
    public final ObserverList appControllers = new ObserverList<>();
    public final ObserverList downloadListeners = new ObserverList<>();
    public final ObserverList pivotListeners = new ObserverList<>();
    public final ObserverList pivotPuffinListeners = new ObserverList<>();
    public final ObserverList pageListeners = new ObserverList<>();
    /**
     * Asked in order by handleAsyncMessage and onReceiveWebMessageNativeCallback. The first
     * dispatcher with a non-null answer takes the request, and the rest are not asked.
     */
    public final ObserverList commandDispatchers = new ObserverList<>();
    public final ObserverList syncListeners = new ObserverList<>();
    /** The HTML5 media players native code created, while they live. */
    public final ArrayList<PuffinMediaPlayer> mediaPlayers = new ArrayList<>();
    /** Set while the page is paused behind another screen; players do not start then. */
    public boolean playbackSuspended;
    public final BrowserState state;
    public final DisplaySettings settings;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this client. handleAsyncMessage, handleProxyAuth and the theater and keyboard runnables run
     * on that looper, and the display listener is registered on it.
     */
    public final Handler handler;
    public boolean ready;
    /**
     * Written after nativeListeners have been told, so during onStateChanged it still holds the
     * previous state.
     */
    public int lastConnectionState;
    public LocationManager locationManager;
    /**
     * Starts true. licenseCheckFailedNativeCallback sets it to false, and no code in this class
     * sets it back.
     */
    public boolean licenseValid;
    /**
     * Guards faviconCache in executeFaviconCallback.
     */
    public final Object faviconLock;
    public final HashMap faviconCache;
    /**
     * The Surface rotation constant last seen for the default display. It is seeded in the
     * constructor so that onDisplayChanged calls sdo only on a real change.
     */
    public int rotation;
    public TaskHolder taskHolder;
    /**
     * Holds credentials in incognito mode in place of the "credential" preferences, so they last
     * only as long as this object.
     */
    public final Bundle credentialBundle;
    public final PuffinTVApplication application;
    public final DownloadHandler2 downloadHandler;
    /** Maps the URLs pages name for downloads to the URLs the download service fetches. */
    public final UrlResolver urlResolver = new UrlResolver();

    /**
     * Puts built-in defaults into state and settings, then loadSettings overwrites most of them
     * from preferences before nni starts the native side with the given string, application and
     * flag. Afterwards it records the first launch time, installs the file provider and clipboard
     * hooks, and claims the single TaskHolder.
     */
    public BrowserClient(PuffinTVApplication application, DownloadHandler2 downloadHandler, String s, boolean v) {
        BrowserState browserState = new BrowserState();
        browserState.current = null;
        browserState.count = 0;
        this.state = browserState;
        DisplaySettings displaySettings = new DisplaySettings();
        displaySettings.mobileBrowser = false;
        displaySettings.popupBlock = true;
        displaySettings.adBlocker = false;
        displaySettings.flashMode = 2;
        displaySettings.flashQuality = 3;
        displaySettings.fixedPosition = true;
        this.settings = displaySettings;
        this.handler = new Handler();
        this.ready = true;
        this.lastConnectionState = 0;
        this.locationManager = null;
        this.licenseValid = true;
        this.faviconLock = new Object();
        this.faviconCache = new HashMap<>();
        this.rotation = 0;
        this.taskHolder = null;
        new Bundle();
        this.credentialBundle = new Bundle();
        this.application = application;
        this.downloadHandler = downloadHandler;
        // Seeds rotation from the default display, so later display callbacks compare against the
        // orientation at start-up.
        this.rotation = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (LemonUtilities.isSdkAtLeast(17)) {
            DisplayChangeListener displayChangeListener = new DisplayChangeListener(this);
            if (LemonUtilities.isSdkAtLeast(17)) {
                ((DisplayManager) this.application.getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(displayChangeListener, this.handler);
            }
        }
        // Runs before nni, so settings already hold the stored preferences, not the defaults
        // above, when the native side starts.
        this.loadSettings();
        this.nni(s, application, v);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Written only once. Later launches find the key and keep the first value, which the
        // QueryFirstLaunchTime web query returns. UTC and a fixed English locale keep the text
        // independent of the device's zone and language.
        if (defaultSharedPreferences.getString("first_launch_time", null) == null) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String launchTime = format.format(new Date());
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString("first_launch_time", launchTime);
            edit.apply();
        }
        FileProviderHelper fileProviderHelper = new FileProviderHelper();
        fileProviderHelper.application = application;
        ContentUriUtils.setFileProviderUtil(fileProviderHelper);
        MultiTypeHelper clipboardHelper = new MultiTypeHelper(11);
        ClipboardListener clipboardListener = new ClipboardListener();
        clipboardListener.helper = clipboardHelper;
        Clipboard.getInstance();
        ((ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipboardListener);
        ClipboardListener.instance = clipboardListener;
        // Only one TaskHolder may exist per process. A second BrowserClient throws here after nni
        // and the clipboard setup have already run, and sInstance keeps pointing at the first
        // client.
        if (TaskHolder.instance != null) {
            throw new IllegalStateException("There must only be a single WebNotification.");
        }
        this.taskHolder = TaskHolder.instance = new TaskHolder(application);
        sInstance = this;
    }

    /**
     * Reports a failed async command to the native side: request id n, an empty result, and the
     * exception's text as the error.
     */
    public static void sendAsyncError(final BrowserClient browserClient, final long n, final Exception ex) {
        browserClient.nrawm(n, "", ex.toString());
    }

    /**
     * Runs on the handler's looper. Each dispatcher's handleCommand is tried in order, and the
     * first non-null Promise takes the request. Its success goes to BrowserResultCallback for id n
     * and its failure to sendAsyncError. When no dispatcher takes it, id n is answered at once
     * with the error "Invalid call".
     */
    public static void handleAsyncMessage(final long n, final BrowserClient browserClient, final String s) {
        for (CommandDispatcher dispatcher : (ObserverList<CommandDispatcher>) browserClient.commandDispatchers) {
            final Promise promise = dispatcher.handleCommand(s);
            if (promise != null) {
                promise.then(new PromiseHandler(new BrowserResultCallback(browserClient, n)),
                        new PromiseHandler((Callback<Exception>) error -> sendAsyncError(browserClient, n, error)));
                return;
            }
        }
        browserClient.nrawm(n, "", "Invalid call");
    }

    /**
     * Reached through onNeedProxyAuthenticationNativeCallback with host, port, auth type and
     * realm. For a proxy other than proxyKey it first reads stored credentials through lcd. Only
     * when both are non-empty are they sent and proxyKey set. Example: host h, port 8080 and a
     * null proxyKey read the keys "h:8080:U" and "h:8080:P".
     */
    public static void handleProxyAuth(BrowserClient browserClient, final String s, final int n, final int n2, final String s2) {
        final String joinKey = s + ":" + n;
        final String proxyKey = browserClient.proxyKey;
        if (proxyKey == null || !joinKey.equals(proxyKey)) {
            final String lcd = browserClient.lcd(joinKey + ":U");
            final String lcd2 = browserClient.lcd(joinKey + ":P");
            if (!lcd.isEmpty() && !lcd2.isEmpty()) {
                browserClient.proxyKey = joinKey;
                browserClient.nativeSetProxyAuthentication(lcd, lcd2);
                return;
            }
        }
        // No usable stored credentials. Each controller records the request in its dialog state
        // with a new AuthDismissCallback, and every current activity of that controller shows the
        // proxy dialog with that same callback.
        for (AppController appController : (ObserverList<AppController>) browserClient.appControllers) {
            final DialogState r = appController.dialogState;
            r.proxyAuthRequired = true;
            r.proxyAuthType = n2;
            r.proxyHost = s;
            r.proxyPort = n;
            r.proxyRealm = s2;
            r.proxyAuthCallback = new AuthDismissCallback(appController, 0);
            for (PuffinActivity activity : (ArrayList<PuffinActivity>) appController.activities) {
                activity.showProxyAuthDialog(n2, s, n, s2, r.proxyAuthCallback);
            }
        }
    }

    /**
     * The success counterpart of sendAsyncError: the result with an empty error.
     */
    public static void sendAsyncResult(final long n, final BrowserClient browserClient, final String s) {
        browserClient.nrawm(n, s, "");
    }

    /**
     * Builds the "origin:permission" keys used by setHasRequestedSitePermission.
     */
    public static String joinKey(final String s, final String s2) {
        return CommonUtils.concat(s, ":", s2);
    }

    /**
     * Sends the native side an OnBackPressed event with an empty JSON object under the "puffintv"
     * tag.
     */
    public static void onBackPressed() {
        spde("puffintv", "OnBackPressed,{}");
    }

    /**
     * Only prints a Java stack trace that includes the current thread id. It throws nothing and
     * returns normally.
     */
    public static void nativeCrashedNativeCallback() {
        new RuntimeException("crashed here (native trace should follow after the Java trace. Please use gdb to attach the process now. TID="
                + android.os.Process.myTid() + " )").printStackTrace();
    }

    @CalledByNative
    private void notifyServerNotResponding(final boolean b) {
        final ObserverList appControllers = this.appControllers;
        if (appControllers.size() > 0) {
            for (AppController appController : (ObserverList<AppController>) appControllers) {
                final DialogState r = appController.dialogState;
                r.serverNotResponding = true;
                r.serverNotRespondingState = b;
                r.serverNotRespondingCallback = new DialogDismissCallback(appController);
                for (PuffinActivity activity : (ArrayList<PuffinActivity>) appController.activities) {
                    activity.showServerNotRespondingDialog(b, r.serverNotRespondingCallback);
                }
            }
            return;
        }
        this.nativeRespodServerNotResponding(b, true);
    }

    @CalledByNative
    private void onCloseNotification(final String s) {
        ((NotificationManager) this.taskHolder.owner).cancel(s, -1);
    }

    @CalledByNative
    private void onDisplayNotification(final String s, final String s2, final String s3, final String s4, final int[] array, final long n, final boolean b, final boolean b2, final Bitmap bitmap, final Bitmap bitmap2, final Bitmap badge, final ActionInfo[] array2) {
        final int sdk_INT = Build.VERSION.SDK_INT;
        final TaskHolder taskHolder = this.taskHolder;
        final NotificationManager notificationManager = (NotificationManager) taskHolder.owner;
        // On API 26 and later a notification needs a channel. It is created only when the manager
        // does not have it yet.
        if (sdk_INT >= 26 && NotificationChannels.getChannel(notificationManager) == null) {
            notificationManager.createNotificationChannel(NotificationChannels.createChannel());
        }
        final PuffinTVApplication puffinTVApplication = (PuffinTVApplication) taskHolder.data;
        final PendingIntent createNotificationIntent = TaskHolder.createNotificationIntent(puffinTVApplication, "notifications.CLICK_NOTIFICATION", s, s2, -1);
        final PendingIntent createNotificationIntent2 = TaskHolder.createNotificationIntent(puffinTVApplication, "notifications.CLOSE_NOTIFICATION", s, s2, -1);
        final Notification.Builder builder = new Notification.Builder(puffinTVApplication);
        // Title, text and sub text are each passed through TaskHolder.truncate.
        // setOnlyAlertOnce(!b) means an update alerts again only when b is true.
        builder.setContentTitle(TaskHolder.truncate(s3)).setContentText(TaskHolder.truncate(s4)).setSubText(TaskHolder.truncate(s2))
                .setSmallIcon(R.drawable.infobar_puffin).setContentIntent(createNotificationIntent).setDeleteIntent(createNotificationIntent2).setWhen(n)
                .setShowWhen(true).setOnlyAlertOnce(!b);
        if (sdk_INT >= 26) {
            NotificationChannels.applyChannel(builder);
        }
        // At most two actions are allowed. A third makes the whole call throw before anything is
        // posted.
        if (array2.length > 2) {
            throw new IllegalStateException("Cannot add more than 2 actions.");
        }
        for (int i = 0; i < array2.length; ++i) {
            final PendingIntent createNotificationIntent3 = TaskHolder.createNotificationIntent(puffinTVApplication, "notifications.CLICK_NOTIFICATION", s, s2, i);
            final ActionInfo actionInfo = array2[i];
            final int type = actionInfo.type;
            final String title = actionInfo.title;
            Bitmap actionIcon;
            Notification.Action.Builder action;
            // An action gets a bitmap icon only when it is type 0, has an icon, and no big picture
            // is shown. Every other action is built with icon resource 0.
            if (type == 0 && bitmap == null && (actionIcon = actionInfo.icon) != null) {
                final Icon with = Icon.createWithBitmap(actionIcon);
                action = new Notification.Action.Builder(with, TaskHolder.truncate(title), createNotificationIntent3);
            } else {
                action = new Notification.Action.Builder(0, TaskHolder.truncate(title), createNotificationIntent3);
                // Type 1 actions accept a typed reply under the key "key_text_reply", with the
                // action's placeholder as its label.
                if (actionInfo.type == 1) {
                    action.addRemoteInput(new RemoteInput.Builder("key_text_reply").setLabel(actionInfo.placeholder).build());
                }
            }
            builder.addAction(action.build());
        }
        if (s2 != null) {
            // Notifications that share the same s2 value are grouped together.
            builder.setGroup("PuffinWebPushGroup".concat(s2));
        }
        if (bitmap2 != null) {
            builder.setLargeIcon(bitmap2);
        }
        int n2;
        // With b2 set, no defaults are used (0). Otherwise the value is DEFAULT_ALL (-1), or -3
        // when a vibration pattern exists. -3 is DEFAULT_ALL with the DEFAULT_VIBRATE bit (2)
        // cleared, so the custom pattern is used in place of the system one.
        if (!b2) {
            if (array.length > 0) {
                n2 = -3;
            }
            else {
                n2 = -1;
            }
        }
        else {
            n2 = 0;
        }
        // The first vibration entry is the initial delay.
        final long[] vibrate = new long[array.length + 1];
        // Example: the pattern {200, 100} becomes {0, 200, 100}. An empty pattern becomes {0}.
        for (int j = 0; j < array.length; ++j) {
            vibrate[j + 1] = array[j];
        }
        builder.setDefaults(n2).setVibrate(vibrate);
        // With a big picture, the text becomes its summary. Without one, the full text is shown in
        // expanded big-text style.
        if (bitmap != null) {
            final Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle().bigPicture(bitmap);
            bigPictureStyle.setSummaryText(s4);
            builder.setStyle(bigPictureStyle);
        }
        else {
            builder.setStyle(new Notification.BigTextStyle().bigText(s4));
        }
        if (badge != null) {
            // The badge replaces the small icon set above. A mutable copy of the bitmap is
            // wrapped, not the caller's bitmap.
            builder.setSmallIcon(Icon.createWithBitmap(badge.copy(badge.getConfig(), true)));
        }
        notificationManager.notify(s, -1, builder.build());
    }

    @CalledByNative
    private void onMediaSessionInfoChangedNativeCallback(final int n, final boolean a, final boolean b, final boolean c, final boolean d, final String e, final String f, final String g, final String h, final Bitmap i, final int[] array) {
        final MediaSessionInfo d2 = new MediaSessionInfo();
        d2.active = a;
        d2.playing = b;
        d2.seekable = c;
        d2.hasVideo = d;
        d2.title = e;
        d2.artist = f;
        d2.album = g;
        d2.sourceTitle = h;
        d2.artwork = i;
        for (int action : array) {
            d2.actions.add(Integer.valueOf(action));
        }
        final MediaSessionController mediaSessionController = (MediaSessionController) this.downloadHandler.third;
        if (mediaSessionController == null) {
            return;
        }
        final MediaSessionInfo d3 = mediaSessionController.mediaInfo;
        mediaSessionController.mediaInfo = d2;
        mediaSessionController.updateMediaSession();
        mediaSessionController.updateNotification();
        final MediaSessionInfo d4 = mediaSessionController.mediaInfo;
        final boolean active = d4.active;
        final AppController c2 = mediaSessionController.controller;
        // For an active new state: a controller not yet active is activated and callHms is called.
        // An active controller whose previous state was active and playing, and is now paused, is
        // set active again. In every case the controller's AppController then learns whether it is
        // playing.
        if (active) {
            if (!mediaSessionController.active) {
                mediaSessionController.setActive(true);
                c2.browserClient.callHms();
            }
            else if (d3.active && d3.playing && !d4.playing) {
                mediaSessionController.setActive(true);
            }
        }
        c2.updateMediaSession(mediaSessionController.isPlaying());
    }

    @CalledByNative
    private void onNotifyFreemiumEvent(final int n, final long b) {
        // n picks entry n of CommonUtils.enumValues(5), so a value outside that array throws. The
        // event is posted with value b.
        final SubscriberRegistry registry = SubscriberRegistry.forSubscriber(LemonUtilities.context);
        final FreemiumEvent event = new FreemiumEvent();
        event.type = CommonUtils.enumValues(5)[n];
        event.value = b;
        registry.post(event);
    }

    @CalledByNative
    private void onNotifyIAPSubscriptionVerificationResult(final int n, final long b) {
        // Posts the verification result code and time unchanged.
        final SubscriberRegistry registry = SubscriberRegistry.forSubscriber(LemonUtilities.context);
        final PurchaseUpdateEvent event = new PurchaseUpdateEvent();
        event.result = n;
        event.time = b;
        registry.post(event);
    }

    @CalledByNative
    private void onReceiveAsyncWebMessageNativeCallback(final String s, final long n) {
        // Moves the message to the handler's looper. The reply comes later through nrawm with the
        // same id n.
        this.handler.post(() -> handleAsyncMessage(n, this, s));
    }

    @CalledByNative
    private void onReportWebappDataSavingStats(final String s, long original, long downloaded) {
    }

    @CalledByNative
    private void onSubscriptionActivate(final String s, final String s2) {
        final SubscriberRegistry registry = SubscriberRegistry.forSubscriber(LemonUtilities.context);
        final SubscriptionChangedEvent event = new SubscriptionChangedEvent();
        event.active = true;
        registry.post(event);
    }

    @CalledByNative
    private void onSubscriptionDeactivate() {
        final SubscriberRegistry registry = SubscriberRegistry.forSubscriber(LemonUtilities.context);
        final SubscriptionChangedEvent event = new SubscriptionChangedEvent();
        event.active = false;
        registry.post(event);
    }

    /**
     * Returns the Base64 SHA-256 digest of the signing certificate's encoded form. Flag 0 is
     * Base64.DEFAULT, which appends a newline that trim removes, so 32 digest bytes become 44
     * characters. If the bytes do not parse as X.509, the zero-length array is encoded, so the
     * result is empty. Digest and encoding errors also return an empty string.
     */
    public String computeAppSignatureDigestNativeCallback(final Signature signature) {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signature.toByteArray());
        Certificate certificate = null;
        CertificateFactory instance;
        try {
            instance = CertificateFactory.getInstance("X509");
        } catch (CertificateException ex) {
            ex.printStackTrace();
            instance = null;
        }
        if (instance != null) {
            try {
                certificate = (X509Certificate) instance.generateCertificate(byteArrayInputStream);
            } catch (CertificateException ex) {
                ex.printStackTrace();
            }
        }
        try {
            final MessageDigest instance2 = MessageDigest.getInstance("SHA-256");
            final byte[] empty = new byte[0];
            return Base64.encodeToString(certificate != null ? instance2.digest(certificate.getEncoded()) : empty, 0).trim();
        } catch (NoSuchAlgorithmException | CertificateEncodingException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Supplies a page for a new tab. A pendingPage is used first and consumed. Otherwise the first
     * activity already showing a page hosts it, then the main activity unless the controller is
     * paused. If neither applies, null is returned and no page is made.
     */
    public PuffinPage createBrowserPageNativeCallback(final boolean b, final int n, final boolean b2, final boolean b3) {
        final PuffinPage pendingPage = this.pendingPage;
        if (pendingPage != null) {
            this.pendingPage = null;
            return pendingPage;
        }
        final AppController appController = (AppController) this.downloadHandler.second;
        final Iterator iterator = appController.activities.iterator();
        PuffinActivity puffinActivity;
        // Prefer the first activity that currently shows a page.
        do {
            if (!iterator.hasNext()) {
                puffinActivity = null;
                break;
            }
            puffinActivity = (PuffinActivity) iterator.next();
        } while (puffinActivity.getActivePage() == null);
        if (puffinActivity == null) {
            if (appController.paused) {
                puffinActivity = null;
            } else {
                puffinActivity = appController.mainActivity;
            }
        }
        if (puffinActivity == null) {
            return null;
        }
        final TabPageClient tabPageClient = new TabPageClient(puffinActivity, puffinActivity.getTabContainer(), b);
        // The second flag picks the constructor flags: with it they are false and
        // (sPageOptionEnabled and not b3); without it they are true and false.
        if (b2) {
            return new PuffinPage(tabPageClient, null, false, BrowserClient.sPageOptionEnabled && !b3);
        }
        return new PuffinPage(tabPageClient, null, true, false);
    }

    /**
     * Starts or stops location updates for the native side. Fine mode (b) asks for updates every 5
     * s or 1 m; coarse mode asks for every 10 s or 100 m.
     */
    public void enableLocationProviderNativeCallback(final boolean listening, final boolean b) {
        if (listening) {
            long n;
            float n2;
            if (b) {
                n = 5000L;
                n2 = 1.0f;
            }
            else {
                n = 10000L;
                n2 = 100.0f;
            }
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) this.application.getSystemService(Context.LOCATION_SERVICE);
            }
            // Outside TV, GPS is used when fine updates are wanted or the network provider is off;
            // otherwise the network provider is used. On TV it is always the network provider.
            final String s = !LemonUtilities.isTV() && (b || !this.locationManager.isProviderEnabled("network")) ? "gps" : "network";
            try {
                // A disabled provider means nothing is requested and no error is raised.
                if (this.locationManager.isProviderEnabled(s)) {
                    final Location lastKnownLocation = this.locationManager.getLastKnownLocation(s);
                    Objects.toString(lastKnownLocation);
                    final long currentTimeMillis = System.currentTimeMillis();
                    // A cached fix is sent at once only if it is younger than the update interval.
                    // Example in fine mode: a fix 3000 ms old is sent, while one 7000 ms old waits
                    // for the first update.
                    if (lastKnownLocation != null && currentTimeMillis - lastKnownLocation.getTime() < n) {
                        this.sp(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), lastKnownLocation.getAltitude(), lastKnownLocation.getAccuracy(), lastKnownLocation.getBearing(), lastKnownLocation.getSpeed(), lastKnownLocation.getTime());
                    }
                    this.locationManager.requestLocationUpdates(s, n, n2, this);
                    return;
                }
            }
            catch (SecurityException ex) {
                // Location permission is missing. Any registration is removed and the manager
                // cleared, so the next call fetches the service again.
                this.locationManager.removeUpdates(this);
                this.locationManager = null;
            }
        }
        else {
            // Stopping is harmless when updates were never started.
            final LocationManager locationManager = this.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
    }

    @CalledByNative
    public void executeFaviconCallback(final int n, final int i, final String s) {
        synchronized (this.faviconLock) {
            if (this.faviconCache.get(n) != null) {
                throw new ClassCastException();
            }
        }
    }

    public boolean getAdBlockerSettingNativeCallback() {
        return this.settings.adBlocker;
    }

    public boolean getAutoSaveCookieSettingNativeCallback() {
        return this.settings.autoSaveCookie;
    }

    public int getCheckNativeCallback() {
        // A counter shared with setCheckNativeCallback under "li_check_times". It reads 0 until it
        // is first set.
        return PreferenceManager.getDefaultSharedPreferences(this.application).getInt("li_check_times", 0);
    }

    public String getClientVersionNativeCallback() {
        return LemonUtilities.getClientVersion();
    }

    public int getCustomizedFontSizeNativeCallback() {
        return this.settings.fontSize;
    }

    public boolean getDNTSettingNativeCallback() {
        return this.settings.doNotTrack;
    }

    @CalledByNative
    public String getDefaultServerAddressDataForEnterpriseNativeCallback() {
        final DownloadHandler2 downloadHandler = this.downloadHandler;
        if (downloadHandler != null) {
            final AssetManager assets = ((PuffinTVApplication) downloadHandler.first).getResources().getAssets();
            StringBuffer buffer = new StringBuffer();
            InputStream stream = null;
            try {
                stream = assets.open("server_addresses");
                final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                while (true) {
                    final String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                    buffer.append('\n');
                }
            } catch (IOException e) {
                buffer = new StringBuffer();
            } finally {
                LemonUtilities.closeQuietly(stream);
            }
            return buffer.toString();
        }
        return "";
    }

    public float getDefaultZoomFactorSettingNativeCallback() {
        return this.settings.defaultZoomFactor;
    }

    @CalledByNative
    public int getDeviceHeightNativeCallback() {
        final int sdk_INT = Build.VERSION.SDK_INT;
        final Context application = this.application;
        if (sdk_INT >= 30) {
            return ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics().getBounds().height();
        }
        final Display defaultDisplay = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point.y;
    }

    public String getDeviceIdNativeCallback() {
        return LemonUtilities.getDeviceId();
    }

    @CalledByNative
    public int getDeviceWidthNativeCallback() {
        final int sdk_INT = Build.VERSION.SDK_INT;
        final Context application = this.application;
        if (sdk_INT >= 30) {
            return ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics().getBounds().width();
        }
        final Display defaultDisplay = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point.x;
    }

    public boolean getDoubleTapToZoomSettingNativeCallback() {
        // Double-tap zoom is always reported off, as is text reflow below, whatever the
        // preferences say.
        return false;
    }

    public boolean getEnableFixedPositionSettingNativeCallback() {
        return this.settings.fixedPosition;
    }

    public boolean getEnableImgCompressionNativeCallback() {
        return this.settings.imageCompression;
    }

    public int getFlashModeSettingNativeCallback() {
        return this.settings.flashMode;
    }

    public int getFlashQualitySettingNativeCallback() {
        return this.settings.flashQuality;
    }

    public boolean getForceEnableZoomSettingNativeCallback() {
        return this.settings.forceEnableZoom;
    }

    public boolean getHttpTunnelFallbackSettingNativeCallback() {
        return this.settings.httpTunnelFallback;
    }

    public boolean getHttpTunnelSettingNativeCallback() {
        return this.settings.httpTunnel;
    }

    public int getImgCompressionLevelNativeCallback() {
        return this.settings.imageCompressionLevel;
    }

    public int getImgCompressionOccasionNativeCallback() {
        return this.settings.imageCompressionOccasion;
    }

    public boolean getMobileBrowserSettingNativeCallback() {
        return this.settings.mobileBrowser;
    }

    public boolean getOverflowScrollSettingNativeCallback() {
        return this.settings.overflowScroll;
    }

    public boolean getPopupBlockSettingNativeCallback() {
        return this.settings.popupBlock;
    }

    public boolean getProxyErrorFallbackSettingNativeCallback() {
        return this.settings.proxyErrorFallback;
    }

    public boolean getSavePasswordSettingNativeCallback() {
        return this.settings.savePassword;
    }

    public float getScreenDensityNativeCallback() {
        return LemonUtilities.getDensity();
    }

    public int getScreenSizeNativeCallback() {
        // Masking screenLayout with 0xF (SCREENLAYOUT_SIZE_MASK) leaves the size class: 1 small, 2
        // normal, 3 large, 4 xlarge, 0 undefined.
        return LemonUtilities.context.getResources().getConfiguration().screenLayout & 0xF;
    }

    public String getSearchEngineNativeCallback() {
        // The academy build always uses its fixed search URL with a {keywords} placeholder. Other
        // builds use the stored URL, which is empty if never set.
        if (LemonUtilities.isAcademy()) {
            return "http://search.example/PuffinAcademy/search/?q={keywords}";
        }
        return this.settings.searchEngineUrl;
    }

    public boolean getTextReflowSettingNativeCallback() {
        return false;
    }

    public final boolean isConnectedState() {
        // 2 is one of the two connection codes that onClientDidConnectNativeCallback treats as
        // connected.
        return this.gcs() == 2;
    }

    public boolean isNightModeNativeCallback() {
        return this.settings.nightMode;
    }

    public final void setMode(final int n) {
        this.dmsa(n);
    }

    /**
     * Called by MediaSessionController through its AppController when a media session becomes
     * active.
     */
    public final void callHms() {
        this.hms();
    }

    public final void callLcf() {
        this.lcf();
    }

    public void licenseCheckFailedNativeCallback(final boolean expired, final boolean revoked) {
        // Both reasons are ignored; any failure only clears licenseValid.
        this.licenseValid = false;
    }

    @CalledByNative
    public boolean needToShowVideoGestureTutorialNativeCallback() {
        // Shows the tutorial at most once. The first query off TV and desktop reads true and
        // stores false, so later queries return false. TV and desktop builds always get false.
        if (!LemonUtilities.isTV() && !LemonUtilities.isDesktop()) {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.application);
            final boolean boolean1 = defaultSharedPreferences.getBoolean("show_video_gesture_tutorial", true);
            if (boolean1) {
                final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putBoolean("show_video_gesture_tutorial", false);
                edit.apply();
            }
            return boolean1;
        }
        return false;
    }

    public void onBookmarkExportNativeCallback() {
    }

    public boolean onBookmarkImportNativeCallback(final String s) {
        // Bookmark import is not handled and always reports false.
        return false;
    }

    public boolean onBrowserClientDeleteCredentialNativeCallback(final String s) {
        // In incognito mode credentials live only in credentialBundle; otherwise they live in the
        // "credential" preferences. Returns true only when something was removed. In preferences,
        // a stored empty string counts as absent and is left in place.
        if (LemonUtilities.isIncognito()) {
            final Bundle credentialBundle = this.credentialBundle;
            if (credentialBundle.containsKey(s)) {
                credentialBundle.remove(s);
                return true;
            }
        }
        else {
            final SharedPreferences sharedPreferences = this.application.getSharedPreferences("credential", 0);
            if (!sharedPreferences.getString(s, "").equals("")) {
                final SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.remove(s);
                edit.apply();
                return true;
            }
        }
        return false;
    }

    public String onBrowserClientLoadCredentialNativeCallback(final String s) {
        if (LemonUtilities.isIncognito()) {
            // A missing key reads as an empty string in both stores.
            return this.credentialBundle.getString(s, "");
        }
        return this.application.getSharedPreferences("credential", 0).getString(s, "");
    }

    public void onBrowserClientSaveCredentialNativeCallback(final String s, final String s2) {
        // Incognito saves never reach disk.
        if (LemonUtilities.isIncognito()) {
            this.credentialBundle.putString(s, s2);
            return;
        }
        final SharedPreferences.Editor edit = this.application.getSharedPreferences("credential", 0).edit();
        edit.putString(s, s2);
        edit.apply();
    }

    public void onBrowserClientSetDownloadProgressNativeCallback(final String s, final long n, final float n2) {
        // Progress and state updates are forwarded unchanged to every download listener, in list
        // order.
        for (DownloadListener listener : (ObserverList<DownloadListener>) this.downloadListeners) {
            listener.onNativeMetric(s, n, n2);
        }
    }

    public void onBrowserClientSetDownloadStateNativeCallback(final String s, final String s2, final String s3, final String s4, final String s5) {
        for (DownloadListener listener : (ObserverList<DownloadListener>) this.downloadListeners) {
            listener.onNativeEvent(s, s2, s3, s4, s5);
        }
    }

    public void onClientDidConnectNativeCallback(final int n) {
        // A fresh connection clears proxyKey, so stored proxy credentials get another try. Codes 0
        // and 2 count as connected.
        this.proxyKey = null;
        for (AppController appController : (ObserverList<AppController>) this.appControllers) {
            final boolean connected = n == 0 || n == 2;
            // Any pending server-not-responding question is cleared and connection dialogs are
            // closed before each activity learns the result.
            final DialogState r = appController.dialogState;
            r.serverNotResponding = false;
            r.serverNotRespondingCallback = null;
            for (PuffinActivity puffinActivity : (ArrayList<PuffinActivity>) appController.activities) {
                final Dialog dialog = puffinActivity.connectionDialog;
                if (dialog != null) {
                    dialog.cancel();
                    puffinActivity.connectionDialog = null;
                }
                puffinActivity.onClientConnected(connected);
            }
            final Context context = appController.context;
            final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Re-checks the default display. sdo is called only if the rotation differs from the
            // stored one.
            appController.browserClient.onDisplayChanged(defaultDisplay);
            // If any download row has a time before now, the download service is started in the
            // foreground to resume interrupted downloads. The database helper is closed by
            // try-with-resources. This check runs once per controller.
            try (SQLiteOpenHelper downloadDatabase = new DownloadDatabase(context)) {
                if (!DownloadDatabase.queryDownloads(downloadDatabase.getReadableDatabase(), "time < ?",
                        new String[] { String.valueOf(System.currentTimeMillis()) }).isEmpty()) {
                    final Intent intent = new Intent(context, PuffinDownloadService.class);
                    intent.setAction("resumeInterruptedDownload");
                    ForegroundServices.startForegroundService(context, intent);
                }
            }
            // When connected, rows matching the four conditions, bound in order to 0, 1, 2 and 4,
            // are set to state 4. The same filter and arguments serve the query and the update. An
            // empty result skips the update and moves on to the next controller.
            if (connected) {
                final String[] columns = DownloadDatabase2.columns;
                final SQLiteOpenHelper repositoryHelper = DownloadRepositoryHolder.instance;
                final ArrayList ids = new ArrayList<>();
                final SQLiteDatabase writableDatabase = repositoryHelper.getWritableDatabase();
                final ActionHandler builder = new ActionHandler(19, false);
                builder.appendCondition("cloudProvider != ?");
                builder.appendCondition("state != ?");
                builder.appendCondition("state != ?");
                builder.appendCondition("state != ?");
                final String string = ((StringBuilder) builder.target).toString();
                final String[] array = { String.valueOf(0), String.valueOf(1), String.valueOf(2), String.valueOf(4) };
                final Cursor query = writableDatabase.query("downloads", new String[] { "_id" }, string, array, null, null, null);
                if (!query.moveToFirst()) {
                    query.close();
                    continue;
                }
                do {
                    ids.add(Long.valueOf(query.getLong(query.getColumnIndex("_id"))));
                } while (query.moveToNext());
                query.close();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("state", Integer.valueOf(4));
                writableDatabase.update("downloads", contentValues, string, array);
            }
        }
        // Native listeners hear onBrowserReady once per call, after every controller has been
        // updated.
        if (n == 0 || n == 2) {
            for (NativeEventListener listener : (ObserverList<NativeEventListener>) this.nativeListeners) {
                listener.onBrowserReady();
            }
        }
    }

    public void onClientDidRemovePageNativeCallback(final PuffinPage page) {
        // The removed page is only turned into text; nothing else happens.
        Objects.toString(page);
    }

    public boolean onClientPollNetworkConnectionNativeCallback() {
        // Caches the answer in networkAvailable. A missing connectivity service, or no active
        // network, counts as offline.
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            this.networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        }
        else {
            this.networkAvailable = false;
        }
        this.toString();
        return this.networkAvailable;
    }

    public void onConnectionStateChangedNativeCallback(final int n) {
        for (NativeEventListener listener : (ObserverList<NativeEventListener>) this.nativeListeners) {
            listener.onStateChanged(n);
        }
        this.lastConnectionState = n;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        Objects.toString(location);
        this.sp(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime());
    }

    @CalledByNative
    public void onMemoryPressureNativeCallback() {
        final Iterator iterator = this.appControllers.iterator();
        while (iterator.hasNext()) {
            for (PuffinActivity activity : (ArrayList<PuffinActivity>) ((AppController) iterator.next()).activities) {
                // 15 is TRIM_MEMORY_RUNNING_CRITICAL, so every activity of every controller trims
                // as if memory were critically low.
                activity.onTrimMemory(15);
            }
        }
    }

    public void onNeedProxyAuthenticationNativeCallback(final int n, final String s, final int n2, final String s2) {
        // The native order is type, host, port, realm, while handleProxyAuth takes host, port,
        // type, realm, so n and n2 swap places here. The work runs later on the handler's looper.
        this.handler.post(() -> handleProxyAuth(this, s, n2, n, s2));
    }

    public void onPivotDataChangedNativeCallback() {
        for (PivotDataListener listener : (ObserverList<PivotDataListener>) this.pivotListeners) {
            listener.onPivotDataChanged();
        }
    }

    public void onPivotPuffinIdChangedNativeCallback() {
        // Proxy credentials are sent to the native side again before the listeners are checked.
        this.sendProxyAuthentications();
        final Iterator iterator = this.pivotPuffinListeners.iterator();
        if (iterator.hasNext()) {
            throw CommonUtils.unexpectedElement(iterator);
        }
    }

    public String onReceiveWebMessageNativeCallback(final String s) {
        // Answers synchronous web queries. Data savings queries carry ';'-separated key=value
        // entries after the command, with start_date and end_date in yyyy-MM-dd form. Entries
        // without exactly one '=', or with other keys, are skipped. Other commands return the
        // first launch time, an empty advertising id, or the Play services status, or else go to
        // the command dispatchers; the result is null when none answers.
        final boolean startsWith = s.startsWith("QueryDataSavingsSummary");
        Date parse = null;
        boolean userResolvable = false;
        if (!startsWith && !s.startsWith("QueryDataSavingsDetails")) {
            if (s.startsWith("QueryFirstLaunchTime")) {
                return PreferenceManager.getDefaultSharedPreferences(this.application).getString("first_launch_time", "");
            }
            if (s.equalsIgnoreCase("GetADID")) {
                return "";
            }
            // Returns the ConnectionResult code as JSON. Codes 1, 2, 3 and 9 (missing, update
            // required, disabled, invalid) are marked as resolvable by the user. Any exception
            // reports 8, INTERNAL_ERROR, as not resolvable. Example:
            // {"resultCode":2,"isUserResolvableError":true}.
            if (s.equalsIgnoreCase("IsGooglePlayServicesAvailable")) {
                int availability;
                try {
                    availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LemonUtilities.context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                    if (availability != 0) {
                        final int defaultCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                        userResolvable = availability == 1 || availability == 2 || availability == 3 || availability == 9;
                    }
                }
                catch (Exception ex) {
                    availability = 8;
                }
                return "{\"resultCode\":" + availability + ",\"isUserResolvableError\":" + userResolvable + "}";
            }
            // Unknown commands go to the dispatchers in order, and the first non-null answer is
            // returned.
            for (CommandDispatcher dispatcher : (ObserverList<CommandDispatcher>) this.commandDispatchers) {
                final String result = dispatcher.handleQuery(s);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        final String[] split = s.split(";");
        final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date parse2 = null;
        for (int i = 1; i < split.length; ++i) {
            final String[] split2 = split[i].split("=");
            if (split2.length == 2) {
                if (split2[0].equalsIgnoreCase("start_date")) {
                    try {
                        parse = simpleDateFormat.parse(split2[1]);
                    }
                    catch (ParseException ex) {
                        // An unparsable date leaves the range open.
                    }
                }
                else if (split2[0].equalsIgnoreCase("end_date")) {
                    try {
                        parse2 = simpleDateFormat.parse(split2[1]);
                    }
                    catch (ParseException ex) {
                        // An unparsable date leaves the range open.
                    }
                }
            }
        }
        String queryDataUsageJSON;
        // Sums per-day counters from the "DataUsageLogger" preferences over days in range. Each
        // "log_data_client_used_date_" value adds to DownloadBytes. The matching
        // "log_data_server_used_date_" value, 0 when absent, adds to OriginalBytes.
        if (s.startsWith("QueryDataSavingsSummary")) {
            DataUsageStats.getInstance();
            Objects.toString(parse);
            Objects.toString(parse2);
            final SharedPreferences sharedPreferences = LemonUtilities.context.getSharedPreferences("DataUsageLogger", 0);
            long n = 0L;
            long n2 = 0L;
            for (Map.Entry entry : sharedPreferences.getAll().entrySet()) {
                if (((String) entry.getKey()).startsWith("log_data_client_used_date_")) {
                    // 26 is the length of the "log_data_client_used_date_" prefix, so the rest of
                    // the key is the day text handed to isInRange.
                    final String substring = ((String) entry.getKey())
                            .substring(((String) entry.getKey()).indexOf("log_data_client_used_date_") + 26);
                    if (DataUsageStats.isInRange(substring, parse, parse2)) {
                        // The client counter is read as text and parsed, so any stored numeric
                        // type works. A non-numeric value throws NumberFormatException.
                        final long longValue = Long.parseLong(entry.getValue().toString());
                        final long long1 = sharedPreferences.getLong("log_data_server_used_date_" + substring, 0L);
                        n2 += longValue;
                        n += long1;
                    }
                }
            }
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OriginalBytes", n);
                jsonObject.put("DownloadBytes", n2);
            }
            catch (JSONException obj) {
                obj.printStackTrace();
            }
            jsonObject.toString();
            queryDataUsageJSON = jsonObject.toString();
        }
        else {
            DataUsageStats.getInstance();
            Objects.toString(parse);
            Objects.toString(parse2);
            // Builds one JSON object per day in range. They come in the unordered iteration order
            // of the preferences map, not sorted by date.
            final JSONArray jsonArray = new JSONArray();
            final SharedPreferences sharedPreferences2 = LemonUtilities.context.getSharedPreferences("DataUsageLogger", 0);
            for (Map.Entry entry2 : sharedPreferences2.getAll().entrySet()) {
                if (((String) entry2.getKey()).startsWith("log_data_client_used_date_")) {
                    final String substring2 = ((String) entry2.getKey())
                            .substring(((String) entry2.getKey()).indexOf("log_data_client_used_date_") + 26);
                    if (DataUsageStats.isInRange(substring2, parse, parse2)) {
                        final long longValue2 = Long.parseLong(entry2.getValue().toString());
                        final long long2 = sharedPreferences2.getLong("log_data_server_used_date_" + substring2, 0L);
                        final JSONObject jsonObject3 = new JSONObject();
                        try {
                            jsonObject3.put("Date", substring2);
                            jsonObject3.put("OriginalBytes", long2);
                            jsonObject3.put("DownloadBytes", longValue2);
                            jsonArray.put(jsonObject3);
                        }
                        catch (JSONException obj2) {
                            obj2.printStackTrace();
                        }
                    }
                }
            }
            jsonArray.toString();
            queryDataUsageJSON = jsonArray.toString();
        }
        return queryDataUsageJSON;
    }

    @CalledByNative
    public void onReceiveWebNotification(final String s) {
        final Handler handler = this.handler;
        // Four page commands, matched without regard to case, are posted to the handler; any other
        // text is ignored.
        if (s.equalsIgnoreCase("EnterTheaterMode")) {
            handler.post(new EnterTheaterModeRunnable(this, 1));
            return;
        }
        if (s.equalsIgnoreCase("LeaveTheaterMode")) {
            handler.post(new MultiTaskRunnable(this, 0));
            return;
        }
        if (s.equalsIgnoreCase("ShowKeyboard")) {
            handler.post(new ShowKeyboardRunnable(this, 0));
            return;
        }
        if (s.equalsIgnoreCase("HideKeyboard")) {
            handler.post(new TouchState(this, 0));
        }
    }

    public void onReportConnectionErrorNativeCallback(final int errorCode) {
        for (NativeEventListener listener : (ObserverList<NativeEventListener>) this.nativeListeners) {
            listener.onPageDismissed(errorCode);
        }
    }

    public void onRequireToUpdatePuffinSyncDataNativeCallback(final String s) {
        final Iterator iterator = this.syncListeners.iterator();
        if (iterator.hasNext()) {
            throw CommonUtils.unexpectedElement(iterator);
        }
    }

    public void onRequireUpgradeNativeCallback(final String s, final String s2) {
        // A required upgrade is recorded in each controller's dialog state and shown by every
        // activity. onSuggestUpgradeNativeCallback differs: it only asks the first activity of
        // each controller and records nothing.
        for (AppController appController : (ObserverList<AppController>) this.appControllers) {
            final DialogState r = appController.dialogState;
            r.upgradeRequired = true;
            r.upgradeMessage = s;
            r.upgradeLink = s2;
            for (PuffinActivity activity : (ArrayList<PuffinActivity>) appController.activities) {
                activity.showRequireUpgradeDialog(s, s2);
            }
        }
    }

    public void onSuggestUpgradeNativeCallback(final String s, final String s2) {
        for (AppController appController : (ObserverList<AppController>) this.appControllers) {
            final ArrayList activities = appController.activities;
            if (activities.size() > 0) {
                ((PuffinActivity) activities.get(0)).showSuggestUpgradeDialog(s, s2);
            }
        }
    }

    /**
     * A sub activity (PuffinSubActivity) stopped, or started again after a stop: the engine's
     * foreground work is paused or resumed with it.
     */
    public final void setSubActivityStopped(final boolean stopped) {
        if (stopped) {
            this.pause();
        } else {
            this.resume();
        }
    }

    /** The content view's surface changed size or format: the engine is told (native sswc). */
    public final void onContentSurfaceChanged() {
        this.sswc();
    }

    /** Another screen (a sub activity, the fullscreen player) covers the page: the engine pauses. */
    public final void pause() {
        this.playbackSuspended = true;
        this.pfsv();
    }

    /** The covering screen is gone: the engine resumes. */
    public final void resume() {
        this.playbackSuspended = false;
        this.rfsv();
    }

    public final void callNsmps() {
        this.nsmps();
    }

    public final void callNisvt(final String key, final String name, final String value) {
        this.nisvt(key, name, value);
    }

    public final void setHasRequestedSitePermission(final String origin, final String permission, final boolean requested) {
        // Stored as a boolean under the "origin:permission" key in its own preferences file.
        final String key = joinKey(origin, permission);
        this.application.getSharedPreferences("HasRequestedSitePermission", 0).edit().putBoolean(key, requested).apply();
    }

    /**
     * Public path to the same native answer that notifyServerNotResponding sends itself when no
     * controller exists.
     */
    public final void respondServerNotResponding(final boolean retry, final boolean confirmed) {
        this.nativeRespodServerNotResponding(retry, confirmed);
    }

    public void setCheckNativeCallback(final int n) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.application).edit();
        edit.putInt("li_check_times", n);
        edit.apply();
    }

    /**
     * True when the data partition's total size is at least 2048 MiB. The block count is cast to
     * float before multiplying, so the product cannot overflow int. Example: 4,000,000 blocks of
     * 4096 bytes make 16,384,000,000 bytes, about 15,625 MiB, so the result is true.
     */
    public boolean useLargeImageCacheNativeCallback() {
        final ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return (float) statFs.getBlockCount() * statFs.getBlockSize() / 1048576.0f >= 2048.0;
    }

    /**
     * Pushes every cached proxy setting to scd twice: the username under the "address:port:U" key
     * and the password under "address:port:P". These are the key shapes handleProxyAuth reads back
     * through lcd.
     */
    public final void sendProxyAuthentications() {
        final ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        for (int i = 0; i < proxySettings.size(); ++i) {
            this.scd(CommonUtils.appendAll(new StringBuilder().append(((ProxySetting) proxySettings.get(i)).mAddress).append(":"),
                    ((ProxySetting) proxySettings.get(i)).mPort, ":U"), ((ProxySetting) proxySettings.get(i)).mUsername);
            this.scd(CommonUtils.appendAll(new StringBuilder().append(((ProxySetting) proxySettings.get(i)).mAddress).append(":"),
                    ((ProxySetting) proxySettings.get(i)).mPort, ":P"), ((ProxySetting) proxySettings.get(i)).mPassword);
        }
    }

    /**
     * Updates the entry with the same address and port, keeping its type, or appends a new one.
     * Then all entries are sent again, and the given username and password also go straight to
     * nativeSetProxyAuthentication.
     */
    public final void addProxySetting(final int type, final String address, final int port, final String username, final String password) {
        final ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        int j = 0;
        while (true) {
            if (j >= proxySettings.size()) {
                final ProxySetting setting = new ProxySetting();
                setting.mType = type;
                setting.mAddress = address;
                setting.mPort = port;
                setting.mUsername = username;
                setting.mPassword = password;
                proxySettings.add(setting);
                break;
            }
            if (((ProxySetting) proxySettings.get(j)).mAddress.equals(address) && ((ProxySetting) proxySettings.get(j)).mPort == port) {
                ((ProxySetting) proxySettings.get(j)).mUsername = username;
                ((ProxySetting) proxySettings.get(j)).mPassword = password;
                break;
            }
            ++j;
        }
        this.sendProxyAuthentications();
        this.nativeSetProxyAuthentication(username, password);
    }

    /**
     * Reads preferences into settings. It runs in the constructor before nni and ends with the
     * native c call.
     */
    public final void loadSettings() {
        final Context application = this.application;
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        final String homePage = defaultSharedPreferences.getString("set_home_page", application.getString(R.string.default_homepage));
        final DisplaySettings settings = this.settings;
        settings.homePage = homePage;
        settings.searchEngineUrl = defaultSharedPreferences.getString("default_search_engine_url", "");
        LemonUtilities.getConfig();
        final String flashMode = defaultSharedPreferences.getString("flash_mode", "AUTO");
        final CharSequence[] flashModeValues = application.getResources().getTextArray(R.array.pref_flash_mode_values);
        // The flash mode is the index of the stored value in pref_flash_mode_values. A value not
        // in the array gives 1.
        int i = 0;
        while (true) {
            if (i >= flashModeValues.length) {
                i = 1;
                break;
            }
            if (flashModeValues[i].equals(flashMode)) {
                break;
            }
            i++;
        }
        settings.flashMode = i;
        final String flashQuality = defaultSharedPreferences.getString("flash_quality", "MEDIUM");
        final CharSequence[] flashQualityValues = application.getResources().getTextArray(R.array.pref_flash_quality_values);
        int index = 0;
        int quality;
        // Flash quality maps array index i to 5 - 2i: index 0 gives 5, 1 gives 3 and 2 gives 1. An
        // unknown value also gives 1.
        while (true) {
            if (index >= flashQualityValues.length) {
                quality = 1;
                break;
            }
            if (flashQualityValues[index].equals(flashQuality)) {
                quality = 5 - index * 2;
                break;
            }
            index++;
        }
        settings.flashQuality = quality;
        // The preference names desktop mode, so it is inverted. Academy and desktop builds default
        // to desktop mode.
        settings.mobileBrowser = !defaultSharedPreferences.getBoolean("request_desktop_mode", LemonUtilities.isAcademy() || LemonUtilities.isDesktop());
        settings.popupBlock = defaultSharedPreferences.getBoolean("block_popup_windows", true);
        // Ad blocking defaults to on only in incognito mode.
        settings.adBlocker = defaultSharedPreferences.getBoolean("enable_ad_blocker", LemonUtilities.isIncognito());
        settings.forceEnableZoom = defaultSharedPreferences.getBoolean("enable_force_enable_zoom", false);
        settings.savePassword = defaultSharedPreferences.getBoolean("enable_save_password", true);
        settings.doNotTrack = defaultSharedPreferences.getBoolean("enable_do_not_track", false);
        settings.overflowScroll = true;
        settings.httpTunnel = defaultSharedPreferences.getBoolean("enable_http_tunnel", false);
        settings.httpTunnelFallback = defaultSharedPreferences.getBoolean("enable_http_tunnel_fallback", false);
        settings.proxyErrorFallback = defaultSharedPreferences.getBoolean("enable_proxy_error_fallback", true);
        LemonUtilities.getConfig();
        // Only DEFAULT, OPTIMIZE and CUSTOMIZE are accepted, mapped to 1, 2 and 3. Any other
        // stored text throws IllegalArgumentException, which ends loadSettings and, during
        // construction, the constructor.
        final String savingsMode = defaultSharedPreferences.getString("settings_data_savings_mode", "DEFAULT");
        if (savingsMode == null) {
            throw new NullPointerException("Name is null");
        }
        int mode;
        if (savingsMode.equals("DEFAULT")) {
            mode = 1;
        } else if (savingsMode.equals("OPTIMIZE")) {
            mode = 2;
        } else {
            if (!savingsMode.equals("CUSTOMIZE")) {
                throw new IllegalArgumentException("No enum constant com.fenvoro.lemonade.DataSavingsMode."
                        .concat(savingsMode));
            }
            mode = 3;
        }
        settings.imageCompressionLevel = defaultSharedPreferences.getInt("image_compression_level", 30);
        // For ordinals 0 and 1, compression is forced on and the default occasions are 2 and 3.
        // Only ordinal 2 reads both the switch and the occasion from preferences, off and 0 by
        // default.
        final int ordinal = CommonUtils.ordinal(mode);
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    settings.imageCompression = defaultSharedPreferences.getBoolean("enable_image_compression", false);
                    settings.imageCompressionOccasion = defaultSharedPreferences.getInt("image_compression_occasion", 0);
                }
            } else {
                settings.imageCompression = true;
                settings.imageCompressionOccasion = defaultSharedPreferences.getInt("image_compression_occasion", 3);
            }
        } else {
            settings.imageCompression = true;
            settings.imageCompressionOccasion = defaultSharedPreferences.getInt("image_compression_occasion", 2);
        }
        settings.fixedPosition = defaultSharedPreferences.getBoolean("enable_fixed_position", true);
        if (LemonUtilities.isIncognito()) {
            // Incognito mode ignores the stored size and scales 16 by the system font scale: 1.15
            // gives 18.4, rounded to 18.
            settings.fontSize = Math.round(application.getResources().getConfiguration().fontScale * 16.0F);
        } else {
            try {
                settings.fontSize = Math.round(defaultSharedPreferences.getFloat("customized_font_size", 16.0F));
            } catch (ClassCastException e) {
                // Older versions stored the font size as an int.
                settings.fontSize = defaultSharedPreferences.getInt("customized_font_size", 16);
            }
        }
        settings.defaultZoomFactor = defaultSharedPreferences.getFloat("default_zoom_factor", 1.0F);
        settings.autoSaveCookie = defaultSharedPreferences.getBoolean("enable_auto_save_cookie", true);
        // uiMode masked with 0x30 (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES) only when the
        // system is in night mode.
        settings.nightMode = (((PuffinTVApplication) this.downloadHandler.first).getResources().getConfiguration().uiMode & 0x30) == 32;
        this.c();
    }

    public final void callUci() {
        this.uci();
    }

    /**
     * Only display 0, the default display, is handled. Rotation constants map to degrees:
     * ROTATION_0 to 0, ROTATION_90 to -90, ROTATION_180 to 180 and ROTATION_270 to 90, with any
     * other value giving 0. sdo runs only when the rotation differs from the stored one.
     */
    public final void onDisplayChanged(final Display display) {
        if (display.getDisplayId() == 0) {
            final int rotation = display.getRotation();
            if (rotation != this.rotation) {
                this.rotation = rotation;
                if (rotation != 0) {
                    if (rotation != 1) {
                        if (rotation != 2) {
                            if (rotation != 3) {
                                this.sdo(0);
                                return;
                            }
                            this.sdo(90);
                            return;
                        }
                        this.sdo(180);
                        return;
                    }
                    this.sdo(-90);
                    return;
                }
                this.sdo(0);
            }
        }
    }

    /**
     * The user agent of the page in front; null with no page.
     */
    public String getUserAgent() {
        // TabManager.instance must already be set, or this throws NullPointerException.
        final PuffinPage page = TabManager.instance.getCurrentPage();
        return page == null ? null : page.nativeGetUserAgent();
    }

    /**
     * The index of the selected tab; -1 with none.
     */
    public int getActiveTabId() {
        // Reads the same TabManager.instance, with the same requirement.
        return TabManager.instance.currentIndex;
    }

    public static native void ad(final String event);

    public static native boolean cv(final String value);

    private native void dmsa(final int mode);

    private native PermissionInfo[] ep(final int type);

    public static native String gct();

    private native String gli();

    private native String glt();

    public static native int gpl();

    private native ServerInfo gsi();

    private native void hms();

    private static native void ibp(final String path);

    private native void lcf();

    private native void nativeClearAutocompleteData();

    public static native String nativeGetClientInfoSubscriptionEmail();

    public static native String nativeGetNPServer();

    public static native String nativeGetThemeStoreServer();

    public static native String nativeGetWebHostServer();

    private native void nativeGrantPermission(final int permission);

    /**
     * Called by notifyServerNotResponding when no controller exists, and through
     * respondServerNotResponding.
     */
    private native void nativeRespodServerNotResponding(final boolean retry, final boolean confirmed);

    private native void nativeRevokePermission(final int permission);

    /**
     * Receives stored credentials from handleProxyAuth and freshly entered ones from
     * addProxySetting.
     */
    private native void nativeSetProxyAuthentication(final String username, final String password);

    private native void nativeSetWindow(final long window);

    private native void nisvt(final String key, final String name, final String value);

    /**
     * sendAsyncResult and sendAsyncError always leave the string they do not fill empty.
     */
    private native void nrawm(final long id, final String result, final String error);

    private native void nsmps();

    private native void onfclk(final String tag, final String origin, final int actionIndex, final String reply);

    private native void onfclz(final String tag, final String origin, final boolean byUser);

    private native void pfsv();

    public static native boolean qev(final String value);

    private native void rfsv();

    private static native void scf(final boolean enabled);

    private native void soiip(final boolean enabled);

    private native void sp(final int type, final String text, final int value);

    private static native void spde(final String tag, final String event);

    private native void uci();

    private native void upsd(final String key, final String value);

    public native void a();

    public native void a(final String url, final int type, final int x, final int y, final int width, final int height, final boolean enabled, final boolean visible);

    public native void aa();

    public native String ab();

    public native int ac();

    public native void ae(final boolean enabled);

    public native void b();

    public native void c();

    public native void cat();

    public native void cd2ct();

    public native void cfs(final String key, final String value);

    public native void csp();

    public native void d();

    public native void e();

    public native void enp(final boolean enabled);

    public native void f(final int value);

    public native void ffav(final int id, final String url, final String iconUrl);

    public native void g();

    public native long gcdu();

    public native String gcl();

    public native byte[] gcle();

    /**
     * isConnectedState compares its result with 2.
     */
    public native int gcs();

    public native int gds();

    public native boolean gfs();

    public native String ggd();

    public native String gpi();

    public native long gsdu();

    public native int gus();

    public native boolean iire();

    public native boolean iprq();

    /**
     * handleProxyAuth treats an empty return as no stored value.
     */
    public native String lcd(final String key);

    public native String n();

    /**
     * Called from the constructor after loadSettings.
     */
    public native void nni(final String path, final Context context, final boolean enabled);

    public native String o();

    @CalledByNative
    public boolean onInstallAppNativeCallback(final String s) {
        return false;
    }

    @CalledByNative
    public boolean onIsAppInstalledNativeCallback(final String s) {
        return false;
    }

    public void onPivotPuffinFBInstallReferrerSetNativeCallback() {
    }

    @Override
    public final void onProviderDisabled(final String provider) {
    }

    @Override
    public final void onProviderEnabled(final String provider) {
    }

    @CalledByNative
    public void onServerAddressUpdateNativeCallback() {
    }

    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @CalledByNative
    public boolean onUninstallAppNativeCallback(final String s) {
        return false;
    }

    /**
     * Memory limit warnings are ignored. Activities trim only through
     * onMemoryPressureNativeCallback.
     */
    public void onWarnMemoryLimitNativeCallback(final int level) {
    }

    public native void orc();

    public native boolean pfe();

    public native void pic(final boolean enabled);

    public native boolean q();

    public native boolean qee();

    public native void qfav(final int id, final String url, final String iconUrl);

    public native boolean qpage();

    public native int qpat();

    public native String[] qpd(final String key);

    public native boolean qve();

    public native void rbe(final String cause);

    public native void rc();

    public native void rd(final String key, final String name, final String value);

    public native void rpa(final String origin, final String permission, final boolean granted);

    public native void rpd();

    public native void rspa();

    public native void rstsrp(final int type, final String[] names, final String[] values, final int left, final int top, final int right, final int bottom, final boolean enabled);

    public native void sc();

    public native boolean sc(final String key, final String value);

    /**
     * sendProxyAuthentications passes proxy usernames and passwords here under the "host:port:U"
     * and ":P" keys.
     */
    public native void scd(final String key, final String value);

    /**
     * Receives the degrees chosen by onDisplayChanged: 0, -90, 180 or 90.
     */
    public native void sdo(final int degrees);

    public native void siga(final String key, final String value);

    /**
     * Signature check failures are ignored.
     */
    public void signatureCheckFailedNativeCallback() {
    }

    public native void sklc(final String key, final String value);

    public native void soga();

    /**
     * Location fixes from enableLocationProviderNativeCallback and onLocationChanged arrive here,
     * with the time in milliseconds since the epoch as Location reports it.
     */
    public native void sp(final double latitude, final double longitude, final double altitude, final double accuracy, final double bearing, final double speed, final long time);

    public native void spfbir(final String referrer);

    public native void sswc();

    public native boolean t();

    public native void u();

    public native void wsl(final String key, final String value);

    public native void x(final int value);

    public native void z(final boolean enabled);
}
