package org.chromium.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that arrives later, or an error in its place. Callbacks given to then() run once the
 * promise is settled; on a settled promise they run at once, on the calling thread.
 */
public class Promise<T> {
    private static final int PENDING = 0;
    private static final int FULFILLED = 1;
    private static final int REJECTED = 2;

    private int mState = PENDING;
    private T mResult;
    private Exception mRejectReason;
    private final List<Callback<T>> mFulfillCallbacks = new ArrayList<>();
    private final List<Callback<Exception>> mRejectCallbacks = new ArrayList<>();

    /** A promise already fulfilled with result. */
    public static <T> Promise<T> fulfilled(T result) {
        Promise<T> promise = new Promise<>();
        promise.fulfill(result);
        return promise;
    }

    /** onFulfill receives the result, onReject the reason (which may be null). */
    public void then(Callback<T> onFulfill, Callback<Exception> onReject) {
        if (mState == FULFILLED) {
            onFulfill.onResult(mResult);
        } else if (mState == REJECTED) {
            onReject.onResult(mRejectReason);
        } else {
            mFulfillCallbacks.add(onFulfill);
            mRejectCallbacks.add(onReject);
        }
    }

    public void fulfill(T result) {
        if (mState != PENDING) {
            throw new IllegalStateException("Promise is already settled.");
        }
        mState = FULFILLED;
        mResult = result;
        for (Callback<T> callback : mFulfillCallbacks) {
            callback.onResult(result);
        }
        mFulfillCallbacks.clear();
        mRejectCallbacks.clear();
    }

    public void reject(Exception reason) {
        if (mState != PENDING) {
            throw new IllegalStateException("Promise is already settled.");
        }
        mState = REJECTED;
        mRejectReason = reason;
        for (Callback<Exception> callback : mRejectCallbacks) {
            callback.onResult(reason);
        }
        mFulfillCallbacks.clear();
        mRejectCallbacks.clear();
    }
}
