package com.fenvoro.lemonade;

import java.io.EOFException;

import unnamed.bk;
import unnamed.qy;

// Fills a URLFetcher with the result of its asynchronous request.
public final class ResponseCallback {
    public final URLFetcher fetcher;

    public ResponseCallback(URLFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Headers are copied before updateResponse wakes the waiting thread, so they are in place when
     * it resumes.
     */
    public final void handleResponse(qy response) throws EOFException {
        bk responseHeaders = response.k;
        fetcher.headers = new URLFetcher.HttpHeader[responseHeaders.f()];
        for (int i = 0; i < this.fetcher.headers.length; ++i) {
            this.fetcher.headers[i] = fetcher.new HttpHeader(responseHeaders.d(i), responseHeaders.g(i));
        }
        int code = response.h;
        // Error message is empty for 2xx codes; otherwise it takes response.i.
        String result = code >= 200 && code < 300 ? "" : response.i;
        String content = response.l.r();
        String responseUrl = response.f.a.i;
        // This path always reports timedOut as false.
        URLFetcher.updateResponse(fetcher, code, result, false, content);
    }
}
