package com.fenvoro.appTV.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Open Graph answer for JicamaManager.fetchOpenGraphData: keeps the data in the page-data cache
 * under cacheKey(url), then hands it to the caller's callback (errors get a fixed prefix).
 */
public class JicamaClient$1
implements Callback<JicamaClient.PageOpenGraphData> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;
    public final String val$url;

    public JicamaClient$1(JicamaManager jicamaManager, String string, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaManager;
        this.val$url = string;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (this.val$callback != null) {
            this.val$callback.onError("error fetching page OpenGraph data: " + retrofitError.getMessage());
        }
    }

    @Override
    public void success(JicamaClient.PageOpenGraphData data, Response response) {
        // Delivered either way; cached only when the caches exist.
        if (data != null && this.this$0.isCachesReady()) {
            this.this$0.pageDataCache.put(data, JicamaManager.cacheKey(this.val$url));
        }
        if (this.val$callback != null) {
            this.val$callback.onResult(data);
        }
    }
}
