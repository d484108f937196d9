/*
 * Sends a JSON POST through native code and receives the reply on the same object. fetch
 * serializes the parameters, stores the callback on a new fetcher and starts the request with no
 * cookie header; native code later calls onComplete on that fetcher.
 */
package com.fenvoro.lemonade;

import java.util.Locale;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import org.chromium.base.annotations.CalledByNative;
import org.json.JSONObject;

import unnamed.RelayCallback;

// Fetch any URL as POST (JSon)
public class RelayFetcher {

    public RelayCallback callback;

    /**
     * Calls the remote server with a JSON POST request
     * @param uri
     * @param params
     * @param callback
     */
    public static void fetch(String uri, JSONObject params, RelayCallback callback) {
        String paramsString = params.toString();
        RelayFetcher task = new RelayFetcher();
        task.callback = callback;
        task.nativeInit(uri, "POST", "application/json", null, paramsString);
    }

    @CalledByNative
    private void onComplete(int err, int status, String[] headerNames, String[] headerValues, String body) {
        // headerValues must be at least as long as headerNames, since values are read at the
        // names' indexes.
        SimpleArrayMap headers = new ArrayMap(headerNames.length);
        for (int i = 0; i < headerNames.length; i++) {
            headers.put(headerNames[i], headerValues[i]);
        }
        RelayCallback callback = this.callback;
        // Success needs no transport error and a 2xx status: 204 succeeds, while 304 and 404 do
        // not.
        boolean success = err == 0 && status >= 200 && status < 300;
        Locale locale = Locale.ENGLISH;
        Boolean.toString(success);
        // A null callback makes this throw NullPointerException.
        callback.owner.toString();
    }

    // Call a remote API
    private native long nativeInit(String url, String method, String reqContentType,
                                   String setCookieHeaders, String reqBody);
}
