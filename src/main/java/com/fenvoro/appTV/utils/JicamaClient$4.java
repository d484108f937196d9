/*
 * Keeps JicamaManager.remoteUrls in step with the last pushed URL fetch: a successful list
 * replaces it, and a failure sets it to null so no stale list remains. The list, or a prefixed
 * error message, is then forwarded to the optional callback.
 */
package com.fenvoro.appTV.utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$4
implements Callback<List<String>> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$4(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        String str = "error fetching pushed URL list: " + retrofitError.getMessage();
        // Cleared before the callback runs, so the callback already sees null.
        this.this$0.remoteUrls = null;
        if (this.val$callback != null) {
            this.val$callback.onError(str);
        }
    }

    @Override
    public void success(List<String> list, Response response) {
        String str = "getURLs success: " + list;
        this.this$0.remoteUrls = list;
        if (this.val$callback != null) {
            this.val$callback.onResult(list);
        }
    }
}
