/*
 * Forwards the promote info object (version number and image list) from a Retrofit call to
 * OnResultCallback unchanged, or the bare RetrofitError message on failure; a null callback
 * discards both.
 */
package com.fenvoro.appTV.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$13
implements Callback<JicamaClient.ProemoteInfo> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$13(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (this.val$callback != null) {
            this.val$callback.onError(retrofitError.getMessage());
        }
    }

    @Override
    public void success(JicamaClient.ProemoteInfo proemoteInfo, Response response) {
        // The whole ProemoteInfo is passed on, not just its images list.
        if (this.val$callback != null) {
            this.val$callback.onResult(proemoteInfo);
        }
    }
}
