package com.fenvoro.lemonade;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

// Fills a URLFetcher with the result of its asynchronous request.
public final class ResponseCallback implements Callback {
    public final URLFetcher fetcher;

    public ResponseCallback(URLFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Headers are copied before updateResponse wakes the waiting thread, so they are in place when
     * it resumes.
     */
    @Override
    public final void onResponse(Response response) throws IOException {
        Headers responseHeaders = response.headers();
        fetcher.headers = new URLFetcher.HttpHeader[responseHeaders.size()];
        for (int i = 0; i < this.fetcher.headers.length; ++i) {
            this.fetcher.headers[i] = fetcher.new HttpHeader(responseHeaders.name(i), responseHeaders.value(i));
        }
        int code = response.code();
        // Error message is empty for 2xx codes; otherwise it takes the status message.
        String result = code >= 200 && code < 300 ? "" : response.message();
        String content = response.body().string();
        String responseUrl = response.request().urlString();
        // This path always reports timedOut as false.
        URLFetcher.updateResponse(fetcher, code, result, false, content);
    }

    /**
     * A request that fails before any response (connection refused, timeout, executor rejected)
     * reports code 0 and the failure's message.
     */
    @Override
    public final void onFailure(Request request, IOException e) {
        URLFetcher.updateResponse(fetcher, 0, e.getMessage(), false, "");
    }
}
