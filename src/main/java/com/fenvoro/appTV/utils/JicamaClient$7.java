package com.fenvoro.appTV.utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the fetched pushed URL list in remoteUrls (read by deleteRemoteUrl and the browsing
 * menu), then forwards it, or the raw Retrofit error message, to an optional caller callback.
 */
public class JicamaClient$7
implements Callback<List<String>> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$7(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // With a null callback the outcome is dropped.
        if (this.val$callback != null) {
            this.val$callback.onError(retrofitError.getMessage());
        }
    }

    @Override
    public void success(List<String> list, Response response) {
        this.this$0.remoteUrls = list;
        if (this.val$callback != null) {
            this.val$callback.onResult(list);
        }
    }
}
