/*
 * Single shared client for a remote REST service, built with Retrofit over OkHttp, that supplies
 * page Open Graph data, site lists, promotion, remote-control and pushed-URL information. The
 * endpoint is resolved once from the "server" preference and a host name taken from native code,
 * and it needs LemonUtilities.context to be set first, which init does. Open Graph results are
 * looked up in two version-keyed caches built by initCaches; init rebuilds them if an earlier
 * attempt left them missing. Calls that need an account token get it through hasToken, which
 * lazily loads a stored token from shared preferences. Each request hands its result to a
 * JicamaClient callback wrapper.
 */
package com.fenvoro.appTV.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import unnamed.ActionHandler;
import unnamed.ByteStreamAdapter;
import unnamed.DispatchWorker;
import unnamed.FlexibleDispatcher;
import unnamed.MemoryCache;
import unnamed.SettingsStore;
import unnamed.TVMainFragmentCallbacks;

public final class JicamaManager {

    /**
     * Cached endpoint; once it is set, getServerUrl returns it without rereading preferences, so
     * later preference changes do not alter it.
     */
    public String baseUrl = null;

    /**
     * deleteRemoteUrl only sends a delete for URLs contained here; while this is null every delete
     * is refused.
     */
    public List remoteUrls;

    public JicamaClient.JicamaService service = null;

    public long tokenTimestamp = 0L;
    /**
     * In-memory token; hasToken fills it, together with tokenTimestamp, from shared preferences
     * the first time a matching stored token is found.
     */
    public String token = null;

    public SettingsStore pageDataCache;
    public SettingsStore siteCache;

    public final ReentrantLock tokenLock = new ReentrantLock();

    public static JicamaManager instance = null;

    public static synchronized JicamaManager getInstance() {
        if (instance == null) {
            instance = new JicamaManager();
        }
        return instance;
    }

    /**
     * The key is the prefix plus the URL's String hash, so the URL "a" (hash 97) maps to
     * "jicama_ogdata_97"; URLs with equal hashes share one key.
     */
    public static String cacheKey(String aURL) {
        return "jicama_ogdata_" + aURL.hashCode();
    }

    public static String themeStoreServer = null;

    public JicamaManager() {
        // Building the service calls getServerUrl, which reads preferences through
        // LemonUtilities.context, so the context has to be set before the first getInstance.
        service = new RestAdapter.Builder()
                .setEndpoint(getServerUrl())
                .setClient(new OkClient(new OkHttpClient()))
                .build()
                .create(JicamaClient.JicamaService.class);
        initCaches();
    }

    public static synchronized void init(Context context) {
        LemonUtilities.context = context;

        // Re-create the caches if they are not ready.
        JicamaManager current = instance;
        // initCaches swallows every exception, so a call made before the context existed leaves
        // the caches null; this retry fills them once a context is available. A missing instance
        // is left for getInstance to create.
        if (current != null && !current.isCachesReady()) {
            instance.initCaches();
        }
    }

    public static boolean isDefaultServer() {
        return PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getString("server", "").length() == 0;
    }

    public final String getServerUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }

        if (themeStoreServer == null) {
            themeStoreServer = BrowserClient.nativeGetThemeStoreServer();
        }

        // An empty or absent "server" preference selects the default template, whose fixed host is
        // replaced by the native host name.
        if (isDefaultServer()) {
            baseUrl = "https://api.service.example/jicama".replace("api.service.example", themeStoreServer);
        } else {
            baseUrl = "https://dev.service.example/~jicama/jicama/html".replace("api.service.example", themeStoreServer);
        }
        return baseUrl;
    }

    public final void fetchOpenGraphData(String aURL, JicamaClient.OnResultCallback callback) {
        if (isCachesReady()) {
            Boolean prevOpened = (Boolean) siteCache.get("jicama_opened_" + aURL.hashCode());
        }

        // A cached result is returned synchronously through the callback and no request is sent;
        // without ready caches every call goes to the network.
        JicamaClient.PageOpenGraphData data = isCachesReady() ? (JicamaClient.PageOpenGraphData) pageDataCache.get(cacheKey(aURL)) : null;
        if (data != null) {
            data.toString();
            callback.onResult(data);
            return;
        }

        // Request checksum derived from URL characters and the start of the current month (GMT).
        long nextCount;
        char[] toCharArray = aURL.toCharArray();
        int length = toCharArray.length;
        long symbolCount = 0;
        int i = 0;
        while (i < length) {
            char c = toCharArray[i];
            if (c == '.' || c == '/' || c == 'h' || c == 't') {
                nextCount = symbolCount + 1;
            } else {
                nextCount = symbolCount;
            }
            i++;
            symbolCount = nextCount;
        }
        // Digits and colons in the pattern are literals, so formatting and reparsing in GMT yields
        // midnight on the first day of the current month; the value changes only once a month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-01 00:00:00");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        long seconds = 0L;
        try {
            // If parsing fails, seconds stays 0 and the checksum depends only on the URL.
            seconds = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime() / 1000;
        } catch (Exception ee) {
        }
        // Computed in long, then reduced modulo 20131121, so the result fits an int and is
        // non-negative for dates after 1970; with 6 counted characters the first term is
        // 118863132, which alone leaves 18207527.
        int prime = (int) ((symbolCount * 19810522 + seconds) % 20131121);
        service.getOpenGraphDataForPage(aURL, prime, new JicamaClient$1(this, aURL, callback));
    }

    public final void fetchPromoteInfo(JicamaClient.OnResultCallback actionHandler) {
        service.getPromoteInfo(new JicamaClient$13(this, actionHandler));
    }

    public final void fetchSiteList(FlexibleDispatcher consumer) {
        String encodedBrand;
        String country;
        String encodedManufacturer;
        // When isFireOs reports true the brand is a fixed value; elsewhere Build.BRAND is
        // URL-encoded, keeping "Unknown" if encoding throws.
        if (LemonUtilities.isFireOs(false)) {
            encodedBrand = "Amazon";
        } else {
            encodedBrand = "Unknown";
            try {
                encodedBrand = URLEncoder.encode(Build.BRAND, "UTF-8");
            } catch (UnsupportedEncodingException e2) {
            }
        }
        encodedManufacturer = "Unknown";
        try {
            encodedManufacturer = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
        } catch (UnsupportedEncodingException e3) {
        }
        String encodedModel = "Unknown";
        try {
            encodedModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e4) {
        }
        // An empty device country falls back to "US"; the "site_list_override" preference is sent
        // as it is, empty when unset.
        country = Locale.getDefault().getCountry();
        if (country == null || country.isEmpty()) {
            country = "US";
        }
        String lang = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getString("site_list_override", "");
        long now = System.currentTimeMillis();
        service.getSiteList(encodedBrand, encodedManufacturer, encodedModel, country, lang, now, new JicamaClient$3(this, consumer));
    }

    public final void initCaches() {
        try {
            Context context = LemonUtilities.context;
            String aString = "PuffinTV";
            // If the package lookup fails, the caches use the fixed fallback name and the current
            // epoch seconds as their version.
            int apkVersionCode = (int) (System.currentTimeMillis() / 1000);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                aString = context.getPackageName();
                apkVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Each store gets a memory cache and a disk cache opened through an ActionHandler; the
            // page store's limits are ten times the site store's (10485760 vs 1048576 in memory,
            // 52428800 vs 5242880 on disk).
            SettingsStore pageStore = new SettingsStore(apkVersionCode, JicamaClient.PageOpenGraphData.class, aString + "_PageOpenGraphData");
            pageStore.memoryCache = new MemoryCache(10485760);
            ActionHandler pageLoader = new ActionHandler(9, false);
            pageLoader.target = pageStore;
            this.pageDataCache = pageLoader.openDiskCache(52428800);

            SettingsStore siteStore = new SettingsStore(apkVersionCode, Boolean.class, aString + "_SiteOpenedData");
            siteStore.memoryCache = new MemoryCache(1048576);
            ActionHandler siteLoader = new ActionHandler(9, false);
            siteLoader.target = siteStore;
            this.siteCache = siteLoader.openDiskCache(5242880);

            ArrayList proxySettings = LemonUtilities.proxySettingsCache;
        } catch (Exception e2) {
        }
    }

    public final boolean isCachesReady() {
        // Both caches have to exist; initCaches can set pageDataCache and then fail before
        // siteCache, which still counts as not ready.
        return (this.pageDataCache == null || this.siteCache == null) ? false : true;
    }

    public final boolean hasToken() {
        if (this.token != null) {
            System.currentTimeMillis();
            return true;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
        String savedToken = defaultSharedPreferences.getString("Jicama_Token", null);
        String savedBaseUrl = defaultSharedPreferences.getString("Jicama_TokenForApiBaseUrl", "");
        int apiVersion = defaultSharedPreferences.getInt("Jicama_TokenForApiVersion", 0);
        long savedTimestamp = defaultSharedPreferences.getLong("Jicama_Token_Timestamp", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // A stored token is accepted only if it was saved for the current server URL and API
        // version 1, so switching servers makes it unusable.
        if (savedToken != null && savedBaseUrl.compareTo(getServerUrl()) == 0 && apiVersion == 1) {
            if (this.token == null) {
                this.token = savedToken;
                this.tokenTimestamp = savedTimestamp;
            }
            return true;
        }
        return false;
    }

    public final void deleteRemoteUrl(String aURL, final ActionHandler actionHandler) {
        // Both refusals report false at once, without a network call.
        if (!hasToken()) {
            actionHandler.onResult(false);
            return;
        } else if (remoteUrls == null || !remoteUrls.contains(aURL)) {
            actionHandler.onResult(false);
            return;
        } else {
            service.deleteURL(LemonUtilities.getClientType(), token, aURL, new JicamaClient$5(this, aURL, actionHandler));
            return;
        }
    }

    public final void fetchChatbotUrl(JicamaClient.OnResultCallback callback) {
        service.getChatbotURL(new JicamaClient$11(this, callback));
    }

    public final void fetchControllerUrl(ByteStreamAdapter actionHandler) {
        service.getRemoteControllerURL(new JicamaClient$12(this, actionHandler));
    }

    public final void fetchVerifyCode(ByteStreamAdapter actionHandler) {
        service.getRemoteVerifyCode(LemonUtilities.getDeviceId(), new JicamaClient$6(this, actionHandler));
    }

    public final void fetchPushedUrls(TVMainFragmentCallbacks callbacks) {
        String deviceId = LemonUtilities.getDeviceId();
        // hasToken runs first and may load the token from preferences, so reading token afterwards
        // sees it; otherwise the literal "noToken" is sent.
        String fetchToken = hasToken() != false ? token : "noToken";
        service.getRemotePushedURLs(deviceId, fetchToken, new JicamaClient$7(this, callbacks));
    }

    public final void clearPushedUrls(DispatchWorker consumer) {
        String deviceId = LemonUtilities.getDeviceId();
        String fetchToken = hasToken() != false ? token : "noToken";
        service.clearRemotePushedURLs(deviceId, fetchToken, new JicamaClient$8(this, consumer));
    }

    public final void fetchToken(FlexibleDispatcher consumer) {
        tokenLock.lock();
        JicamaClient.OnResultCallback<String> callback = new JicamaClient$14(this, consumer);
        // With a known token the callback runs synchronously on the caller's thread; otherwise the
        // service result passes through JicamaClient$15 into the same callback.
        if (hasToken() == false) {
            service.getToken(LemonUtilities.getClientType(), new JicamaClient$15(this, callback));
        } else {
            callback.onResult(token);
        }
    }

    public final void unbindDevice(String deviceId, JicamaClient.OnResultCallback callback) {
        String uuid = LemonUtilities.getDeviceId();
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // The device id plus a fixed suffix is hashed with MD5 and sent as a positive hex
            // number; BigInteger drops leading zeros, so a digest starting with byte 0x0f yields
            // 31 hex digits.
            instance.update((deviceId + "SALT_PLACEHOLDER").getBytes());
            String bigInteger = new BigInteger(1, instance.digest()).toString(16);
            service.unbindRemoteDevice(uuid, deviceId, bigInteger, new JicamaClient$9(this, callback));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public final void fetchBindedAccounts(DispatchWorker consumer) {
        service.getRemoteBindedAccounts(LemonUtilities.getDeviceId(), new JicamaClient$10(this, consumer));
    }

    public final void fetchCount(final ActionHandler actionHandler) {
        // Without a token the count is reported as 0 immediately.
        if (!hasToken()) {
            actionHandler.onResult(0);
            return;
        } else {
            service.getCount(LemonUtilities.getClientType(), token, new JicamaClient$2(this, actionHandler));
            return;
        }
    }
}
