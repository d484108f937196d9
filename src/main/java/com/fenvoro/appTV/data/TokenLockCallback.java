/*
 * Wraps a token callback and releases client.tokenLock after forwarding either outcome, so the
 * wrapped callback runs while the lock is still held; the lock must be held by the thread that
 * delivers the result.
 */
package com.fenvoro.appTV.data;

public class TokenLockCallback implements JicamaClient.OnResultCallback<String> {

    public final JicamaClient client;
    public final JicamaClient.OnResultCallback callback;

    public TokenLockCallback(JicamaClient client, JicamaClient.OnResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        if (callback != null)
            callback.onResult(result);
        client.tokenLock.unlock();
    }

    @Override
    public void onError(String errorMessage) {
        if (callback != null)
            callback.onError(errorMessage);
        client.tokenLock.unlock();
    }
}
