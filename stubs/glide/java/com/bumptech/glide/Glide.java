/*
 * Stand-in for the image loader's entry point (the image-loading library is not served). Only the
 * calls the program makes: Glide.with(context).load(url).fitCenter().placeholder(d).into(view).
 * It really loads: see RequestBuilder.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
