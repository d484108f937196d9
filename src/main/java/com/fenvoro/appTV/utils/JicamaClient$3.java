/*
 * Adapts the site list response. On success the caller receives only the recommendedsites list of
 * categories, not the SiteListData wrapper; on failure it receives the RetrofitError message
 * prefixed with "error fetching site list: ".
 */
package com.fenvoro.appTV.utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$3
implements Callback<JicamaClient.SiteListData> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$3(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        String str = "error fetching site list: " + retrofitError.getMessage();
        if (this.val$callback != null) {
            this.val$callback.onError(str);
        }
    }

    @Override
    public void success(JicamaClient.SiteListData siteListData, Response response) {
        String str = "fetchSiteList success: " + siteListData;
        if (this.val$callback != null) {
            // The caller's callback therefore has to expect a List<SiteListCategoryData>, which is
            // the type this field holds.
            this.val$callback.onResult(siteListData.recommendedsites);
        }
    }
}
