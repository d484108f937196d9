/*
 * Handles the reply of a pushed-URL delete: on success it drops the URL from the client's cached
 * list, triggers a refresh through fetchPushedUrls and reports the server's Boolean; on failure it
 * only reports an error message.
 */
package com.fenvoro.appTV.data;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Logger;

public class DeleteUrlCallback implements Callback<Boolean> {

    public final JicamaClient client;
    public final String url;
    public final JicamaClient.OnResultCallback callback;

    public DeleteUrlCallback(JicamaClient client, String url, JicamaClient.OnResultCallback callback) {
        this.client = client;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void success(Boolean info, Response response) {
        Logger.logObject("deleteURL success: ", info);
        // Copies before removing so a list already handed to earlier onResult callers is not
        // changed; pushedUrls must be non-null here, and only the first matching entry is removed.
        List<String> urls = new ArrayList<>(client.pushedUrls);
        urls.remove(url);
        client.pushedUrls = urls;
        client.fetchPushedUrls(false, new PushedUrlsRefreshCallback(this));

        if (callback != null)
            callback.onResult(info);
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.begin("getURLs failed: ").append(error.getMessage()).toString();
        if (callback != null)
            callback.onError(
                    Logger.begin("error fetching pushed URL list: ").
                            append(error.getMessage()).toString());
    }

}
