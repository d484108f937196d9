/*
 * Handles the reply to a pushed URL deletion. On success it removes the URL from JicamaManager's
 * cached remoteUrls, starts a reload of that list through JicamaClient$4 and reports the server's
 * Boolean to the caller; a failure only reports a prefixed message.
 */
package com.fenvoro.appTV.utils;

import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JicamaClient$5
implements Callback<Boolean> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;
    public final String val$url;

    public JicamaClient$5(JicamaManager jicamaClient, String string, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$url = string;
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
    public void success(Boolean bl, Response response) {
        String str = "deleteURL success: " + bl;
        if (this.this$0.remoteUrls != null) {
            // Builds a new list instead of editing the shared one; remove(Object) drops only the
            // first match, e.g. [a, b, a] minus a gives [b, a].
            ArrayList<String> arrayList = new ArrayList<String>(this.this$0.remoteUrls);
            arrayList.remove(this.val$url);
            this.this$0.remoteUrls = arrayList;
        }
        // refresh the pushed URL list in the background
        JicamaClient.OnResultCallback<List<String>> onResultCallback = new JicamaClient$5$1(this);
        // Without a token the cache is cleared and the ignoring callback gets an empty list.
        // Otherwise getURLs, with 0 for delete, lets JicamaClient$4 replace remoteUrls when it
        // answers.
        if (!this.this$0.hasToken()) {
            this.this$0.remoteUrls = null;
            onResultCallback.onResult(new ArrayList<String>());
        } else {
            String string = LemonUtilities.getClientType();
            this.this$0.service.getURLs(string, this.this$0.token, 0, new JicamaClient$4(this.this$0, onResultCallback));
        }
        if (this.val$callback != null) {
            this.val$callback.onResult(bl);
        }
    }

}
