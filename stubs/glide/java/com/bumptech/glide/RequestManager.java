/*
 * Stand-in for the image loader's request manager (the image-loading library is not served):
 * starts a RequestBuilder for a URL.
 */
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    public final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(this, url);
    }
}
