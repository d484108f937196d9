/*
 * Turns a Retrofit Integer response into an OnResultCallback result, forwarding the count
 * unchanged on success. On failure the callback gets the RetrofitError message behind a fixed
 * prefix, e.g. message "timeout" becomes "error fetching pushed URL list: timeout".
 */
package com.fenvoro.appTV.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$2
implements Callback<Integer> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$2(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        String str = "error fetching pushed URL list: " + retrofitError.getMessage();
        if (this.val$callback != null) {
            this.val$callback.onError(str);
        }
    }

    @Override
    public void success(Integer n, Response response) {
        String str = "getCount success: " + n;
        // Skipped when no callback was given.
        if (this.val$callback != null) {
            this.val$callback.onResult(n);
        }
    }
}
