package com.fenvoro.appTV.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvoro.lemonade.LemonUtilities;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps a new token in memory and in default SharedPreferences, tagged with base URL and version,
 * so JicamaManager.hasToken accepts it only for the same server.
 */
public class JicamaClient$15
implements Callback<String> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$15(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failure leaves any existing token untouched.
        String str = "error fetching token: " + retrofitError.getMessage();
        if (this.val$callback != null) {
            this.val$callback.onError(str);
        }
    }

    @Override
    public void success(String string, Response response) {
        this.this$0.token = string;
        this.this$0.tokenTimestamp = System.currentTimeMillis();
        Context context = LemonUtilities.context;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // These keys and version 1 must match the keys and the version JicamaManager.hasToken
        // reads.
        editor.putString("Jicama_Token", this.this$0.token);
        editor.putString("Jicama_TokenForApiBaseUrl", this.this$0.getServerUrl());
        editor.putInt("Jicama_TokenForApiVersion", 1);
        editor.putLong("Jicama_Token_Timestamp", this.this$0.tokenTimestamp);
        // commit writes synchronously, before the caller is told the token.
        editor.commit();
        String string2 = this.this$0.token;
        if (this.val$callback != null) {
            this.val$callback.onResult(string2);
        }
    }
}
