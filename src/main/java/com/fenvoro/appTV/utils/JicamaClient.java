/*
 * Lazily builds one shared client that talks to the Jicama web endpoints through a Retrofit
 * service and keeps two caches, one of Open Graph page data and one marking sites as opened. The
 * constructor resolves the base URL from the native theme store server and the "server"
 * preference, builds the service on it, then creates the caches, which init(Context) retries if
 * they are missing. Token state lives in memory and in default SharedPreferences, and
 * hasValidToken restores it from there when the stored base URL and version match.
 * fetchPageOpenGraphData reads the opened-site cache, then the Open Graph cache, and only then
 * asks the server, filling the cache from the reply.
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
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import unnamed.ActionHandler;
import unnamed.MemoryCache;
import unnamed.SettingsStore;

/**
 * Class for client-side Jicama data fetch and cache
 * - JicamaClient.init(context) sets the context used by the caches
 * - currently, caches Open Graph data and opened sites
 */
public class JicamaClient {

    /**
     * getInstance assigns this only while it is null.
     */
    public static JicamaClient instance;
    /**
     * Host name read from the native browser library and substituted into the URL templates by
     * getBaseUrl; being static, it is shared by every instance.
     */
    public static String themeStoreServer;

    /**
     * Get singleton instance.
     */
    public static synchronized JicamaClient getInstance() {
        // Building the client calls getBaseUrl, which needs the native browser library and
        // LemonUtilities.context to be set already.
        if (instance == null) {
            // The method is synchronized, so concurrent first calls still build only one client.
            instance = new JicamaClient();
        }
        return instance;
    }

    /**
     * Some initialization, e.g., caches
     *
     * @param context context
     */
    public static synchronized void init(Context context) {
        // The context is stored before the cache check because initCaches reads
        // LemonUtilities.context for the package name and version code.
        LemonUtilities.context = context;
        // If no instance exists yet nothing else happens, since the constructor builds the caches
        // itself; an existing instance whose earlier attempt left a cache null gets another try.
        if (instance != null && !instance.hasCaches()) {
            instance.initCaches();
        }
    }

    // A result callback
    public interface OnResultCallback<T> {

        /**
         * Each Retrofit adapter in this package calls exactly one of the two methods per response,
         * and only when a callback was supplied.
         */
        public void onResult(T result);

        /**
         * Receives a readable message, either the bare RetrofitError text or one with a fixed
         * prefix, depending on which adapter reports it.
         */
        public void onError(String errorMessage);
    }

    // Site list structs
    public static class SiteListData {

        /**
         * Category list that JicamaClient$3 hands to callers in place of this wrapper.
         */
        public List<SiteListCategoryData> recommendedsites;

        public SiteListData(List<SiteListCategoryData> recommendedsites) {
            this.recommendedsites = recommendedsites;
        }
    }

    public static class SiteListCategoryData {

        public final String category;
        public final List<SiteListCategoryItemData> sites;

        public SiteListCategoryData(String category, List<SiteListCategoryItemData> sites) {
            this.category = category;
            this.sites = sites;
        }
    }

    public static class SiteListCategoryItemData {

        public final String title;
        public final String url;
        public final String description;
        public final String color;

        public SiteListCategoryItemData(String title, String url, String description, String color) {
            this.title = title;
            this.url = url;
            this.description = description;
            this.color = color;
        }
    }

    // Promote struct
    public static class ProemoteInfo {

        /**
         * Version number and image list from getPromoteInfo; JicamaClient$13 forwards the whole
         * object.
         */
        public Integer version;
        public List<String> images;

        public ProemoteInfo(Integer version, List<String> images) {
            this.version = version;
            this.images = images;
        }
    }

    // Open Graph data struct
    public static class PageOpenGraphData {

        public final String title;
        public final String type;
        public final String url;
        public final String image;
        public final String site_name;

        /**
         * Jackson annotations name the JSON key each argument binds to, so a JSON object with
         * these five keys can be built into this class, and a missing key leaves its field null.
         */
        @JsonCreator
        public PageOpenGraphData(
                @JsonProperty("title") String title,
                @JsonProperty("type") String type,
                @JsonProperty("url") String url,
                @JsonProperty("image") String image,
                @JsonProperty("site_name") String site_name
                ) {
            this.title = title;
            this.type = type;
            this.url = url;
            this.image = image;
            this.site_name = site_name;
        }

        /**
         * Feeds the debug strings built in fetchPageOpenGraphData; the brackets make null or empty
         * fields visible, e.g. title=[null].
         */
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("{PageOpenGraphData");
            s.append(" title=[").append(title).append("]");
            s.append(" type=[").append(type).append("]");
            s.append(" url=[").append(url).append("]");
            s.append(" image=[").append(image).append("]");
            s.append(" site_name=[").append(site_name).append("]");
            s.append("}");
            return s.toString();
        }
    }

    // Retrofit-derived service for Jicama
    public interface JicamaService {

        /**
         * Each method has a Callback as its last parameter and no return value, so Retrofit runs
         * the request asynchronously and reports through that Callback; query parameters are
         * appended to the base URL from getBaseUrl.
         */
        @GET("/depot/api/get.php")
        public void getSiteList(@Query("brand") String brand,
                @Query("manufacturer") String manufacturer,
                @Query("model") String model,
                @Query("country") String country,
                @Query("override") String siteListOverride,
                @Query("timestamp") long timestamp,
                Callback<SiteListData> retrofitCallback);



        @GET("/remote/api/getChatbotURL.php")
        public void getChatbotURL(Callback<String> retrofitCallback);
        
        @GET("/remote/api/getRemoteControllerURL.php")
        public void getRemoteControllerURL(Callback<String> retrofitCallback);

        @GET("/remote/api/getVerifyCode.php")
        public void getRemoteVerifyCode(@Query("deviceId") String deviceId, Callback<String> retrofitCallback);

        /**
         * Sends a token as well as the device id, unlike getRemoteVerifyCode, which sends the
         * device id alone.
         */
        @GET("/remote/api/getPushedURL.php")
        public void getRemotePushedURLs(@Query("deviceId") String deviceId,
                @Query("token") String token,
                Callback<List<String>> retrofitCallback);

        @GET("/remote/api/getBindedAccounts.php")
        public void getRemoteBindedAccounts(@Query("deviceId") String deviceId, Callback<List<String>> retrofitCallback);

        @GET("/remote/api/unbindDevice.php")
        public void unbindRemoteDevice(
                @Query("deviceId") String deviceId,
                @Query("account") String account,
                @Query("authToken") String authToken, Callback<String> retrofitCallback);

        @GET("/remote/api/clearPushedURL.php")
        public void clearRemotePushedURLs(@Query("deviceId") String deviceId,
                @Query("token") String token,
                Callback<Integer> retrofitCallback);
                
        /**
         * Answered through JicamaClient$5, which also trims and reloads the cached pushed URL
         * list.
         */
        @GET("/push/api/deleteURL.php")
        public void deleteURL(@Query("clientType") String clientType,
                @Query("token") String token,
                @Query("url") String url,
                Callback<Boolean> retrofitCallback);

        @GET("/push/api/getCount.php")
        public void getCount(@Query("clientType") String clientType,
                @Query("token") String token,
                Callback<Integer> retrofitCallback);

        /**
         * The only push call without a token, because it is the one that obtains it;
         * JicamaClient$15 stores the result.
         */
        @GET("/push/api/getToken.php")
        public void getToken(@Query("clientType") String clientType,
                Callback<String> retrofitCallback);

        /**
         * The delete value goes out as an integer query parameter; JicamaClient$5 passes 0 when it
         * reloads the list.
         */
        @GET("/push/api/getURLs.php")
        public void getURLs(@Query("clientType") String clientType,
                @Query("token") String token,
                @Query("delete") int delete,
                Callback<List<String>> retrofitCallback);

        @GET("/promote/api/getPromoteInfo.php")
        public void getPromoteInfo(Callback<ProemoteInfo> retrofitCallback);

        /**
         * The key is computed per URL and per month by fetchPageOpenGraphData.
         */
        @GET("/og/api/fetch.php")
        public void getOpenGraphDataForPage(
                @Query("url") String url,
                @Query("key") int key,
                Callback<PageOpenGraphData> retrofitCallback);
    }

    /**
     * Returns a fixed brand on Fire OS, otherwise Build.BRAND URL-encoded as UTF-8, e.g. "My
     * Brand" becomes "My+Brand"; "Unknown" is reached only if encoding throws, which Java's
     * required UTF-8 support rules out.
     */
    public static String getBrand() {
        if (LemonUtilities.isFireOs(false)) {
            return "Amazon";
        } else {
            try {
                return URLEncoder.encode(android.os.Build.BRAND, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // impossible
            }
        }
        return "Unknown";
    }

    public static String getSiteListOverride() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
        // Empty string when the preference was never set.
        return pref.getString("site_list_override", "");
    }

    public static boolean isServerUnset() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
        // A missing key and an empty value both count as unset, and both select the production URL
        // in getBaseUrl.
        return (pref.getString("server", "").length() == 0);
    }

    /**
     * Built once in the constructor against the base URL of that moment.
     */
    public JicamaService service = null;
    /**
     * Cached by getBaseUrl on its first call, so later changes to the "server" preference affect
     * neither this value nor the service already built.
     */
    public String baseUrl = null;
    /**
     * In-memory token; hasValidToken fills it from SharedPreferences when it is still null.
     */
    public String token = null;
    public long tokenTimestamp = 0;
    public List<String> pushedURLs;

    public Lock lock = new ReentrantLock();

    public String getBaseUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }
        // The native lookup is skipped once themeStoreServer holds a non-null value.
        if (themeStoreServer == null) {
            themeStoreServer = BrowserClient.nativeGetThemeStoreServer();
        }
        // Both templates go through the same host substitution; which one is used depends only on
        // whether the "server" preference is empty.
        if (isServerUnset()) {
            baseUrl = JICAMA_URL_STRING_PRODUCTION.replace(DEFAULT_JICAMA_SERVER, themeStoreServer);
        } else {
            baseUrl = JICAMA_URL_STRING_TEST.replace(DEFAULT_JICAMA_SERVER, themeStoreServer);
        }
        return baseUrl;
    }

    public final String appendToken(String url, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        // Every {{TOKEN}} placeholder is replaced, with an empty string when no token is held, and
        // the result is put after prefix, e.g. url "a?t={{TOKEN}}", prefix "p/" and no token give
        // "p/a?t=".
        return builder.append(url.replace("{{TOKEN}}", (token != null ? token : ""))).toString();
    }

    public JicamaClient() {
        // Order matters: getBaseUrl has to succeed before the adapter is built, and the caches are
        // set up afterwards; if initCaches fails, the service still works and hasCaches reports
        // false.
        service = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setClient(new OkClient(new OkHttpClient()))
                .build()
                .create(JicamaService.class);

        initCaches();
    }

    // Caches
    public SettingsStore pageOpenGraphCache;

    public SettingsStore openedSiteCache;

    public final void initCaches() {
        try {
            // Fallback cache version, kept only if the package lookup fails: seconds since the
            // epoch at this call.
            int version = (int) (System.currentTimeMillis() / 1000);
            String cachePrefix = "PuffinTV";
            PackageInfo pInfo = null;
            try {
                Context context = LemonUtilities.context;
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Package name and version code replace the fallbacks only when the lookup
                // succeeds; both feed the two SettingsStore instances below.
                cachePrefix = context.getPackageName();
                version = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                //impossible
            }

            // Open Graph data cache
            {
                SettingsStore c_c = new SettingsStore(
                        version,
                        PageOpenGraphData.class,
                        cachePrefix + "_PageOpenGraphData");
                // Memory budget of 10 MiB; the disk budget set below is 50 MiB.
                c_c.memoryCache = new MemoryCache(10 * 1024 * 1024); // in-memory cache size
                ActionHandler m = new ActionHandler(9, false);
                m.target = c_c;
                // The opened disk cache becomes the field value; if any step throws, the catch
                // below leaves it unset and hasCaches stays false.
                pageOpenGraphCache = m.openDiskCache((50 * 1024 * 1024)); // disk cache size
            }

            // Opened site cache (just hit/no hit)
            {
                // Values are plain Booleans, and fetchPageOpenGraphData tests only whether an
                // entry exists.
                SettingsStore c_c = new SettingsStore(
                        version,
                        Boolean.class,
                        cachePrefix + "_SiteOpenedData");
                // Smaller budgets here, 1 MiB in memory and 5 MiB on disk, as each entry holds
                // just a flag.
                c_c.memoryCache = new MemoryCache(1 * 1024 * 1024); // in-memory cache size
                ActionHandler m = new ActionHandler(9, false);
                m.target = c_c;
                openedSiteCache = m.openDiskCache((5 * 1024 * 1024)); // disk cache size
            }

            ArrayList proxySettings = LemonUtilities.proxySettingsCache;

        } catch (Exception e) {
        }
    }

    public final boolean hasCaches() {
        // Both caches must exist; every cache access in this class checks this first.
        return (pageOpenGraphCache != null && openedSiteCache != null);
    }

    // Push/token related
    public boolean hasValidToken() {
        // A token already in memory is accepted without looking at its timestamp or at the
        // preferences.
        if (token != null) {
            // token already in memory
            long now = System.currentTimeMillis();
            return true;
        }

        // no token in memory - check SharedPreferences
        Context context = LemonUtilities.context;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // These keys must match what JicamaClient$15 writes after a token fetch.
        String token = pref.getString(SP_KEY_TOKEN, null);
        String baseUrl = pref.getString(SP_KEY_TOKEN_BASE_URL, "");
        int version = pref.getInt(SP_KEY_TOKEN_VERSION, 0);
        long tokenTimestamp = pref.getLong(SP_KEY_TOKEN_TIMESTAMP, 0);
        long now = System.currentTimeMillis();

        // A stored token is accepted only if it was saved for the same base URL and under token
        // version 1, so switching between the test and production servers makes an old token
        // invalid.
        if (token != null && baseUrl.compareTo(getBaseUrl()) == 0 && version == SP_VALUE_TOKEN_VERSION) {
            // Adopts the stored token and its timestamp, so later calls return at the first check.
            if (this.token == null) {
                this.token = token;
                this.tokenTimestamp = tokenTimestamp;
            }
            return true;
        }
        return false;
    }

    public void fetchPageOpenGraphData(final String url, final OnResultCallback<PageOpenGraphData> callback, boolean mustBeOpened) {
        // check opened site cache first
        Boolean open;
        // Keyed by a prefix plus url.hashCode(), the same key markSiteOpened writes; without
        // caches the value is null.
        open = (hasCaches()) ? (Boolean) openedSiteCache.get(CACHE_PREFIX_OPENED_SITE + url.hashCode()) : null;
        // With mustBeOpened set, a URL not marked through markSiteOpened, or any URL while the
        // caches are missing, ends in onError with no network call.
        if (mustBeOpened) {
            if (open == null) {
                callback.onError("site has not been opened yet: " + url);
                return;
            }
        }

        // check cache first
        PageOpenGraphData data;
        // A cache hit answers at once through onResult without contacting the server.
        data = (hasCaches()) ? (PageOpenGraphData) pageOpenGraphCache.get(CACHE_PREFIX_OPEN_GRAPH_DATA + url.hashCode()) : null;
        if (data != null) {
            String dbg_content = "getOpenGraphDataForPage cache hit: " + data;
            callback.onResult(data);
            return;
        }

        long hash = 0;
        char chars[] = url.toCharArray();
        for (char c : chars) {
            if (c == '.' || c == '/' || c == 'h' || c == 't') {
                ++hash;
            }
        }

        // Formatting and then reparsing with a pattern whose day and time are literal text gives
        // the start of the current month in GMT, so ts changes once a month.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01 00:00:00");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // If parsing fails, ts stays 0 and the key depends on hash alone.
        long ts = 0;
        try {
            ts = sdf.parse(sdf.format(new Date())).getTime() / 1000;
        } catch (Exception ex) {
        }
        // The arithmetic is done in long and the remainder is below the divisor, so the int cast
        // keeps the value; with hash 6 and ts 0 the key is 118863132 % 20131121 = 18207527.
        int key = (int) ((19810522 * hash + ts) % 20131121);

        // check server next
        service.getOpenGraphDataForPage(url, key, new Callback<PageOpenGraphData>() {

            @Override
            public void success(PageOpenGraphData data, Response response) {
                String dbg_content = "getOpenGraphDataForPage success: content=" + data
                        + " responseBody=" + response.getBody();

                if (hasCaches()) {
                    // Stored under the same hash-based key read above, so the next call for this
                    // URL is served from the cache.
                    pageOpenGraphCache.put(data, CACHE_PREFIX_OPEN_GRAPH_DATA + url.hashCode());
                    PageOpenGraphData cached = (PageOpenGraphData) pageOpenGraphCache.get(CACHE_PREFIX_OPEN_GRAPH_DATA + url.hashCode());
                }
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                String dbg_content = error.getMessage();
                if (callback != null) {
                    // The caller sees a prefixed message, and nothing is cached on failure.
                    callback.onError("error fetching page OpenGraph data: " + error.getMessage());
                }
            }
        });
    }

    /**
     * Mark site as opened (in cache)
     */
    public void markSiteOpened(String url) {
        if (hasCaches()) {
            // Only a true marker is stored, since fetchPageOpenGraphData checks only that an entry
            // exists; without caches the call does nothing.
            openedSiteCache.put(true, CACHE_PREFIX_OPENED_SITE + url.hashCode());
        }
    }

    /**
     * Preference keys for the saved token; JicamaClient$15 writes the same four keys.
     */
    private static final String SP_KEY_TOKEN = "Jicama_Token";
    private static final String SP_KEY_TOKEN_BASE_URL = "Jicama_TokenForApiBaseUrl";
    private static final String SP_KEY_TOKEN_VERSION = "Jicama_TokenForApiVersion";
    private static final String SP_KEY_TOKEN_TIMESTAMP = "Jicama_Token_Timestamp";
    /**
     * Tokens saved under any other version are rejected by hasValidToken.
     */
    private static final int SP_VALUE_TOKEN_VERSION = 1;

    /**
     * Prepended to url.hashCode() to form keys in the Open Graph cache.
     */
    private static final String CACHE_PREFIX_OPEN_GRAPH_DATA = "jicama_ogdata_";
    /**
     * Prepended to url.hashCode() to form keys in the opened-site cache.
     */
    private static final String CACHE_PREFIX_OPENED_SITE = "jicama_opened_";

    /**
     * Host text in the URL templates that getBaseUrl replaces with themeStoreServer.
     */
    private static final String DEFAULT_JICAMA_SERVER = "jicama.example";
    /**
     * Used when the "server" preference has any non-empty value.
     */
    private static final String JICAMA_URL_STRING_TEST = "https://test-server.example/~jicama/jicama/html";
    /**
     * Used when the "server" preference is missing or empty.
     */
    private static final String JICAMA_URL_STRING_PRODUCTION = "https://jicama.example/jicama";
}
