/*
 * Adapts a site-list reply to an OnResultCallback: success forwards only the recommendedsites
 * category list, failure forwards a message built from the RetrofitError, and both do nothing when
 * callback is null.
 */
package com.fenvoro.appTV.data;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Logger;

public class SiteListCallback implements Callback<JicamaClient.SiteListData> {

    public final JicamaClient client;
    public final JicamaClient.OnResultCallback callback;

    public SiteListCallback(JicamaClient client, JicamaClient.OnResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void success(JicamaClient.SiteListData info, Response response) {
        Logger.logObject("fetchSiteList success: ", info);
        if (callback != null)
            callback.onResult(info.recommendedsites);
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.begin("fetchSiteList failed: ").append(error.getMessage()).toString();
        if (callback != null)
            callback.onError(Logger.begin("error fetching site list: ").
                    append(error.getMessage()).toString());
    }

}
