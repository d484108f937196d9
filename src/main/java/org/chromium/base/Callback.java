package org.chromium.base;

/**
 * A callback that receives one result.
 */
public interface Callback<T> {
    void onResult(T result);
}
