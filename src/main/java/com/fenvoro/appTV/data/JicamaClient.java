/*
 * Client for a remote service reached through JicamaService, a Retrofit interface built once in
 * the constructor, fetching site lists, push tokens, pushed-URL counts and lists, and OpenGraph
 * data for pages. One shared instance comes from get(). Page data and a record of opened sites
 * live in two caches that initCaches fills and cachesReady checks before each use. The push token
 * is persisted by TokenCallback and restored by isTokenValid2, which fetchPushCount and
 * fetchPushedUrls call before each request.
 */
package com.fenvoro.appTV.data;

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
import java.util.Locale;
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

import unnamed.CacheBuilder;
import unnamed.ContextHolder;
import unnamed.DiskStorage;
import unnamed.Logger;
import unnamed.ObjectCache;

public class JicamaClient {

    /**
     * Used as the base URL when the "server" preference holds a non-empty value; it contains no
     * "api.example" host, so getBaseUrl's substitution leaves it unchanged.
     */
    private static final String SITES_URL =
            "https://dev.example/~jicama/jicama/html";

    /**
     * Used when the "server" preference is empty; getBaseUrl replaces its "api.example" host with
     * storeServer.
     */
    private static final String PUSH_URL =
            "https://api.example/jicama";

    public static String storeServer;
    public static JicamaClient sInstance;

    public JicamaService service = null;
    public String baseUrl = null;

    /**
     * Null until TokenCallback stores a fetched token or isTokenValid2 restores one from
     * preferences; withToken substitutes an empty string while it is null.
     */
    public String token = null;
    /**
     * Milliseconds since the epoch when the token was fetched; the validity checks here only log
     * it and never compare it against an expiry.
     */
    public long tokenTimestamp = 0;
    /**
     * Released by TokenLockCallback after it forwards a token result, so whoever locks it must do
     * so on the thread that later runs that callback.
     */
    public Lock tokenLock = new ReentrantLock();

    /**
     * Last list returned by getURLs; set to null when the token is invalid or the fetch fails, and
     * replaced by a trimmed copy in DeleteUrlCallback.
     */
    public List<String> pushedUrls;
    /**
     * Both caches stay null until initCaches completes without an exception.
     */
    public ObjectCache<PageOpenGraphData> pageDataCache;
    public ObjectCache<Boolean> openedSitesCache;

    /**
     * The endpoint is taken from getBaseUrl here, once, so later preference changes do not reach
     * this instance's service.
     */
    public JicamaClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        service = restAdapter.create(JicamaService.class);
        initCaches();
    }

    public static synchronized JicamaClient get() {
        if (sInstance == null)
            sInstance = new JicamaClient();
        return sInstance;
    }

    /**
     * Stores the context and, when an instance exists whose caches failed to build, retries
     * initCaches; initCaches itself reads LemonUtilities.appContext, not the context passed here.
     */
    public static synchronized void setContext(Context context) {
        ContextHolder.mContext = context;
        if (sInstance != null && !sInstance.cachesReady())
            sInstance.initCaches();
    }

    /**
     * Returns the "site_list_override" preference, or an empty string when it is unset or empty.
     */
    public static String getSiteListOverride() {
        String siteListOverride = PreferenceManager.
                getDefaultSharedPreferences(LemonUtilities.appContext).getString(
                "site_list_override", "");
        if (siteListOverride.isEmpty())
            return "";
        return siteListOverride;
    }

    /**
     * True exactly when the "server" preference is missing or empty; getBaseUrl and getPushUrl
     * branch on it.
     */
    public static boolean hasServerOverride() {
        return PreferenceManager
                .getDefaultSharedPreferences(LemonUtilities.appContext)
                .getString("server", "").length() == 0;
    }

    /**
     * Locale country codes such as "DE" pass through unchanged; a locale without a country yields
     * "US".
     */
    public static String getCountry2() {
        String c = Locale.getDefault().getCountry();
        if (c == null || c.isEmpty())
            return "US"; // force country if empty
        return c;
    }

    /**
     * Outside the device check the raw brand is URL-encoded, so a brand "Foo Bar" becomes
     * "Foo+Bar"; "Unknown" is kept only if encoding throws.
     */
    public static String getEncodedBrand() {
        if (LemonUtilities.isAmazonDevice())
            return "Amazon";
        else {
            String brand = "Unknown";
            try {
                brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            return brand;
        }
    }

    /**
     * Result channel of the fetch methods here: onResult carries the value, onError a message
     * built from the RetrofitError.
     */
    public interface OnResultCallback<T> {
        public void onResult(T result);

        public void onError(String errorMessage);
    }

    public static class SiteListCategoryItemData {
        public final String title;
        public final String description;
        public final String url;
        public final String color;

        /**
         * Parameter order is title, url, description, color, which differs from the field
         * declaration order.
         */
        public SiteListCategoryItemData(String title, String url, String description, String color) {
            this.title = title;
            this.url = url;
            this.description = description;
            this.color = color;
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

    public static class SiteListData {
        public List<SiteListCategoryData> recommendedsites;

        public SiteListData(List<SiteListCategoryData> recommendedsites) {
            this.recommendedsites = recommendedsites;
        }
    }

    public static class PageOpenGraphData {
        public final String title;
        public final String type;
        public final String url;
        public final String image;
        public final String site_name;

        /**
         * Jackson builds instances through this constructor from the JSON keys named in the
         * annotations; a key absent from the reply leaves its field null.
         */
        @JsonCreator
        public PageOpenGraphData(@JsonProperty("title") String title,
                                 @JsonProperty("type") String type,
                                 @JsonProperty("url") String url,
                                 @JsonProperty("image") String image,
                                 @JsonProperty("site_name") String site_name) {
            this.title = title;
            this.type = type;
            this.url = url;
            this.image = image;
            this.site_name = site_name;
        }

        @Override
        public String toString() {
            return Logger.finish(Logger.begin("{PageOpenGraphData title=[").append(title)
                            .append("] type=[").append(type)
                            .append("] url=[").append(url)
                            .append("] image=[").append(image)
                            .append("] site_name=["), site_name,
                            "]}");
        }
    }

    public interface JicamaService {
        @GET("/depot/api/get.php")
        public void getSiteList(
                @Query("brand") String deviceBrand,
                @Query("manufacturer") String deviceManufacturer,
                @Query("model") String deviceModel,
                @Query("country") String country2,
                @Query("override") String url,
                @Query("timestamp") long timestamp,
                Callback<SiteListData> callback);

        @GET("/push/api/getToken.php")
        public void getToken(
                @Query("clientType") String clientType,
                Callback<String> callback);

        @GET("/push/api/getCount.php")
        public void getCount(
                @Query("clientType") String clientType,
                @Query("token") String token,
                Callback<Integer> callback);

        /**
         * delete is sent as 1 or 0, mapped from fetchPushedUrls' passUrl flag.
         */
        @GET("/push/api/getURLs.php")
        public void getURLs(
                @Query("clientType") String clientType,
                @Query("token") String token,
                @Query("delete") int delete,
                Callback<List<String>> callback);

        @GET("/push/api/deleteURL.php")
        public void deleteURL(
                @Query("clientType") String clientType,
                @Query("token") String token,
                @Query("url") String url,
                Callback<Boolean> callback);

        @GET("/og/api/fetch.php")
        public void getOpenGraphDataForPage(
                @Query("url") String url,
                @Query("key") int key,
                Callback<PageOpenGraphData> callback);

    }

    /**
     * For a URL whose hashCode() is 42 the key is "jicama_ogdata_42"; URLs with colliding hashes
     * share one cache entry, and a null url throws.
     */
    public static String getOpenGraphDataKey(String url) {
        return "jicama_ogdata_" + "" + url.hashCode();
    }

    public final String withToken(String template, String baseUrl) {
        return Logger.begin(baseUrl).append(
                template.replace("{{TOKEN}}",token != null ? token : "")
        ).toString();
    }

    /**
     * Builds the page-data and opened-sites caches, each an ObjectCache with default serialization
     * and disk storage wrapped by CacheBuilder, named after the package and versioned by its
     * version code.
     */
    public final void initCaches() {
        try {
            Context context = LemonUtilities.appContext;
            String appName = "PuffinTV";
            // Fallback when the package lookup fails: the current time in seconds, which differs
            // between runs.
            int appVersion = (int) (System.currentTimeMillis() / 1000);
            try {
                PackageInfo pInfo = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0);
                appName = context.getPackageName();
                appVersion = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }

            String pageOpenGraphDataCacheName = appName + "_PageOpenGraphData";
            ObjectCache<PageOpenGraphData> pageOpenGraphDataObjectCache =
                    new ObjectCache<PageOpenGraphData>(
                            pageOpenGraphDataCacheName, appVersion, PageOpenGraphData.class);
            pageOpenGraphDataObjectCache.serializerMode =
                    ObjectCache.SerializerMode.ENABLE_WITH_DEFAULT_SERIALIZER;
            pageOpenGraphDataObjectCache.diskStorage = new DiskStorage(1024 * 1024 * 10);
            pageDataCache = new CacheBuilder<PageOpenGraphData>(
                    pageOpenGraphDataObjectCache).build(1024 * 1024 * 50, false);

            String siteOpenedDataCacheName = appName + "_SiteOpenedData";
            ObjectCache<Boolean> siteOpenedDataObjectCache =
                    new ObjectCache<Boolean>(
                            siteOpenedDataCacheName, appVersion, Boolean.class);
            siteOpenedDataObjectCache.serializerMode =
                    ObjectCache.SerializerMode.ENABLE_WITH_DEFAULT_SERIALIZER;
            siteOpenedDataObjectCache.diskStorage = new DiskStorage(1024 * 1024 * 1);
            // Both opened-sites sizes are a tenth of the page-data ones: 1,048,576 against
            // 10,485,760 for DiskStorage and 5,242,880 against 52,428,800 for build.
            openedSitesCache = new CacheBuilder<Boolean>(
                    siteOpenedDataObjectCache).build(1024 * 1024 * 5, false);
            // Reached only after both caches are assigned, so LemonUtilities is notified just when
            // cachesReady would return true.
            LemonUtilities.afterCacheInit();
        } catch (Exception ignored) {
        }
    }

    public final boolean cachesReady() {
        return pageDataCache != null && openedSitesCache != null;
    }

    /**
     * Does nothing until the caches exist, so fetchOpenGraphData with requireMarkSiteOpened keeps
     * reporting the site as unopened.
     */
    public void markSiteOpened(String url) {
        if (cachesReady())
            openedSitesCache.put("jicama_opened_" + "" + url.hashCode(), true);
    }

    /**
     * Checks in order: the opened-sites gate when requireMarkSiteOpened is set, then the page-data
     * cache, and only on a miss a network fetch whose result is cached and forwarded; each path
     * reports through callback when it is non-null.
     */
    public void fetchOpenGraphData(final String url,
                                   final OnResultCallback<PageOpenGraphData> callback,
                                   boolean requireMarkSiteOpened) {

        // Uses the same "jicama_opened_" plus hash form as markSiteOpened; with caches not ready
        // siteOpen is null, so a required gate fails.
        Boolean siteOpen = cachesReady() ? openedSitesCache.get(
                Logger.begin("jicama_opened_").append(url.hashCode()).toString()) : null;

        if (requireMarkSiteOpened && siteOpen == null) {
            if (callback != null)
                callback.onError("site has not been opened yet: " + url);
            return;
        }

        PageOpenGraphData pageOpenGraphData = cachesReady() ? pageDataCache.
                get(Logger.begin("jicama_ogdata_").append(url.hashCode()).toString()) : null;
        // found first level cache, return immediately
        if (pageOpenGraphData != null) {
            Logger.logObject("getOpenGraphDataForPage cache hit: ", pageOpenGraphData);
            if (callback != null)
                callback.onResult(pageOpenGraphData);
            return;
        }

        final char[] urlChars = url.toCharArray();
        long basicHash = 0L;
        for (char c : urlChars) {
            if (c == '.' || c == '/' || c == 'h' || c == 't')
                basicHash++;
        }
        int key;
        {
            long date = 0;
            {
                // The pattern prints the day and time as literals, so parsing the output back
                // yields midnight GMT on the first of the current month.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-01 00:00:00");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    String current = formatter.format(new Date());
                    Date now = formatter.parse(current);
                    date = now.getTime() / 1000; // start of the current month in seconds
                } catch (Exception ignored) {
                }
            }
            // With date left at 0 after a parse failure and basicHash 6: 6 × 19810522 = 118863132,
            // and 118863132 % 20131121 = 18207527; with a non-negative date the remainder stays
            // below 20131121 and fits an int.
            long sum = date + (basicHash * 19810522);
            key = (int) (sum % 20131121);
        }

        String logMessage = "getOpenGraphDataForPage url= " + url + " key=" + key;

        service.getOpenGraphDataForPage(url, key,
                new Callback<PageOpenGraphData>() {
                    @Override
                    public void success(PageOpenGraphData info, Response response) {
                        Logger.beginWith("getOpenGraphDataForPage success: content=", info, " responseBody=").
                                append(response.getBody()).toString();
                        // Writes under getOpenGraphDataKey(url) and reads it straight back; the
                        // read-back result is only logged and does not change what the callback
                        // receives.
                        if (cachesReady()) {
                            pageDataCache.put(getOpenGraphDataKey(url), info);
                            PageOpenGraphData testCache = pageDataCache.get(getOpenGraphDataKey(url));
                            if (testCache == null)
                                Logger.begin("getOpenGraphDataForPage write cache failed for ").
                                        append(url).toString();
                            else
                                Logger.begin("getOpenGraphDataForPage write cache success for ").
                                        append(url).toString();
                        }

                        if (callback != null)
                            callback.onResult(info);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.begin("getOpenGraphDataForPage failed: ").append(error.getMessage()).toString();
                        if (callback != null)
                            callback.onError(Logger.begin(
                                            "error fetching page OpenGraph data: ").
                                            append(error.getMessage()).toString());
                    }
                });
    }

    /**
     * Computes once and memoizes in baseUrl: an empty "server" preference selects PUSH_URL,
     * otherwise SITES_URL, then "api.example" is replaced with storeServer.
     */
    public String getBaseUrl() {
        if (baseUrl != null)
            return baseUrl;

        if (storeServer == null)
            storeServer = BrowserClient.nativeGetThemeStoreServer();

        if (hasServerOverride())
            baseUrl = PUSH_URL;
        else
            baseUrl = SITES_URL;

        baseUrl = baseUrl.replace("api.example", storeServer);
        return baseUrl;
    }

    /**
     * When the "server" preference is empty and storeServer is still "api.example", returns the
     * short link with the token and no base; otherwise appends the push path to getBaseUrl().
     * storeServer was set by the constructor's getBaseUrl call.
     */
    public String getPushUrl() {

        if (hasServerOverride() && storeServer.equals("api.example"))
            return withToken("http://short.example/{{TOKEN}}", "");
        else
            return withToken("/push/?token={{TOKEN}}", getBaseUrl());
    }

    /**
     * Returns true for any token already in memory; otherwise restores the stored token only if it
     * exists, was saved for the current base URL and carries version 1, the values TokenCallback
     * writes. Token age never affects the result; it is only logged as milliseconds left of one
     * hour.
     */
    public boolean isTokenValid2() {

        if (token != null) {
            long timeSinceLastRefresh = System.currentTimeMillis() - tokenTimestamp;
            Logger.begin("isTokenValid(): true, token=").append(token).
                    append(" timeToEnableRefresh=").append(3600000L - timeSinceLastRefresh).toString();
            return true;
        }

        SharedPreferences sSharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(LemonUtilities.appContext);
        String _token = sSharedPreferences.getString("Jicama_Token", null);
        String _apiBaseUrl = sSharedPreferences.getString("Jicama_TokenForApiBaseUrl", "");
        int _apiVersion = sSharedPreferences.getInt("Jicama_TokenForApiVersion", 0);
        long _timestamp = sSharedPreferences.getLong("Jicama_Token_Timestamp", 0);
        long timeSinceLastRefresh = System.currentTimeMillis() - _timestamp;

        if (_token == null || _apiBaseUrl.compareTo(getBaseUrl()) != 0 ||
                _apiVersion != 1) {
            return false;
        }

        if (token == null) {
            token = _token;
            tokenTimestamp = _timestamp;
        }
        Logger.begin("isTokenValid(): true, token=").append(token).
                append(" timeToEnableRefresh=").append(3600000L - timeSinceLastRefresh).toString();
        return true;
    }

    /**
     * With no valid token, reports a count of 0 without a request; callback must be non-null on
     * that path.
     */
    public void fetchPushCount(final OnResultCallback<Integer> callback) {

        if (!isTokenValid2()) {
            callback.onResult(0);
            return;
        }

        final String clientType = LemonUtilities.getClientType();
        service.getCount(clientType, token, new Callback<Integer>() {

            @Override
            public void success(Integer health, Response response) {
                Logger.logObject("getCount success: ", health);
                if (callback != null)
                    callback.onResult(health);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.begin("getCount failed: ").append(error.getMessage()).toString();
                if (callback != null)
                    callback.onError(
                            Logger.begin("error fetching pushed URL list: ").
                                    append(error.getMessage()).toString());
            }
        });

    }

    /**
     * Without a valid token, clears pushedUrls and reports an empty list; otherwise requests the
     * list, keeping the result in pushedUrls on success and clearing it on failure. callback must
     * be non-null on the no-token path.
     */
    public void fetchPushedUrls(boolean passUrl, final
                                OnResultCallback<List<String>> callback) {

        if (!isTokenValid2()) {
            pushedUrls = null;
            callback.onResult(new ArrayList<String>());
            return;
        }

        final String clientType = LemonUtilities.getClientType();
        service.getURLs(clientType, token, passUrl ? 1 : 0,
                new Callback<List<String>>() {
                    @Override
                    public void success(List<String> info, Response response) {
                        Logger.logObject("getURLs success: ", info);
                        pushedUrls = info;
                        if (callback != null)
                            callback.onResult(info);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.begin("getURLs failed: ").append(error.getMessage()).toString();
                        pushedUrls = null;
                        if (callback != null)
                            callback.onError(
                                    Logger.begin("error fetching pushed URL list: ").
                                            append(error.getMessage()).toString());
                    }
                });
    }

}
