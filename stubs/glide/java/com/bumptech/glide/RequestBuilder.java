/*
 * Stand-in for the image loader's request builder (the image-loading library is not served).
 * into(ImageView) shows the placeholder, downloads the URL on a background thread, decodes it
 * and sets the bitmap on the main thread if the view still waits for that URL (a view reused for
 * another request drops the old answer). Failures leave the placeholder.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final WeakHashMap<ImageView, String> PENDING = new WeakHashMap<>();

    public final RequestManager manager;
    public final String url;
    public Drawable placeholder;
    public boolean fitCenter;

    RequestBuilder(RequestManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    public RequestBuilder fitCenter() {
        this.fitCenter = true;
        return this;
    }

    public RequestBuilder placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        if (fitCenter) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (url == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.put(view, url);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (!url.equals(PENDING.get(view))) {
                                return;
                            }
                            PENDING.remove(view);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    static Bitmap download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
