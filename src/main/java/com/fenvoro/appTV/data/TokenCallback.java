/*
 * Handles a token reply: on success it stores the token and fetch time on the client, persists
 * them to default SharedPreferences and reports the token; on failure it only reports an error
 * message.
 */
package com.fenvoro.appTV.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvoro.lemonade.LemonUtilities;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Logger;

public class TokenCallback implements Callback<String> {

    public final JicamaClient client;
    public final JicamaClient.OnResultCallback callback;

    public TokenCallback(JicamaClient client, JicamaClient.OnResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void success(String info, Response response) {
        client.token = info;
        client.tokenTimestamp = System.currentTimeMillis();

        SharedPreferences sSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(LemonUtilities.appContext);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString("Jicama_Token", client.token);
        // The base URL and version 1 saved alongside the token are what isTokenValid2 compares
        // before reusing a stored token, so changing either value here invalidates tokens saved
        // earlier.
        editor.putString("Jicama_TokenForApiBaseUrl", client.getBaseUrl());
        editor.putInt("Jicama_TokenForApiVersion", 1);
        editor.putLong("Jicama_Token_Timestamp", client.tokenTimestamp);
        // commit() writes synchronously, so the stored token is on disk before callback runs.
        editor.commit();

        String message = "Fetched Token=" + client.token;

        if (callback != null)
            callback.onResult(client.token);
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.begin("failed fetching token:").append(error.getMessage()).toString();
        if (callback != null)
            callback.onError(
                    Logger.begin("error fetching token: ").
                            append(error.getMessage()).toString());
    }

}
