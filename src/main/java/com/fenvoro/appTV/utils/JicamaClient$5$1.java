package com.fenvoro.appTV.utils;

import java.util.List;

// ignores the result of the background refresh of pushed URLs
public class JicamaClient$5$1
implements JicamaClient.OnResultCallback<List<String>> {
    public final JicamaClient$5 this$1;

    public JicamaClient$5$1(JicamaClient$5 outer) {
        this.this$1 = outer;
    }

    /**
     * Both outcomes are ignored; JicamaClient$4 has already updated remoteUrls.
     */
    @Override
    public void onError(String string) {
    }

    @Override
    public void onResult(List<String> list) {
    }
}
