/*
 * Passes a Retrofit string result on to OnResultCallback: success hands over the string untouched,
 * and failure hands over RetrofitError.getMessage() with no extra text.
 */
package com.fenvoro.appTV.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$11
implements Callback<String> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$11(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Each branch checks the callback first, so callers may pass null when they need no
        // answer.
        if (this.val$callback != null) {
            this.val$callback.onError(retrofitError.getMessage());
        }
    }

    @Override
    public void success(String string, Response response) {
        if (this.val$callback != null) {
            this.val$callback.onResult(string);
        }
    }
}
