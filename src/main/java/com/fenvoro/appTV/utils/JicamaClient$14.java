/*
 * Wraps an OnResultCallback<String> so that JicamaManager's tokenLock is released once the wrapped
 * callback has seen the result or the error. Because unlock comes after forwarding in both
 * branches, the lock stays held while the caller's callback runs.
 */
package com.fenvoro.appTV.utils;

public class JicamaClient$14
implements JicamaClient.OnResultCallback<String> {
    public final JicamaClient.OnResultCallback val$callback;
    public final JicamaManager this$0;

    public JicamaClient$14(JicamaManager jicamaClient, JicamaClient.OnResultCallback onResultCallback) {
        this.this$0 = jicamaClient;
        this.val$callback = onResultCallback;
    }

    @Override
    public void onError(String string) {
        if (this.val$callback != null) {
            this.val$callback.onError(string);
        }
        this.this$0.tokenLock.unlock();
    }

    @Override
    public void onResult(String string) {
        if (this.val$callback != null) {
            this.val$callback.onResult(string);
        }
        this.this$0.tokenLock.unlock();
    }
}
