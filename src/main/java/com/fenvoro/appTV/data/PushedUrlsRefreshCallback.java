/*
 * A no-op result handler; fetchPushedUrls calls its callback without a null check when the token
 * is invalid, so DeleteUrlCallback passes this instead of null.
 */
package com.fenvoro.appTV.data;

import java.util.List;

public class PushedUrlsRefreshCallback implements JicamaClient.OnResultCallback<List<String>> {

    public final DeleteUrlCallback parent;

    public PushedUrlsRefreshCallback(DeleteUrlCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(List<String> result) {}

    @Override
    public void onError(String errorMessage) {}
}
