/*
 * Handler on the given looper that delivers pending results. Method a posts message 1, carrying a
 * callback and its result, and handleMessage passes that result to the callback on the looper's
 * thread. Message 2 fails a BasePendingResult, and any other message code is logged with Log.wtf.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.base.zau;

public final class d5 extends zau {

    public d5(Looper looper) {
        super(looper);
    }

    public final void a(yy callback, xy result) {
        Xl.f(callback);
        // The callback and its result travel together as one Pair in the message object.
        sendMessage(obtainMessage(1, new Pair(callback, result)));
    }

    @Override // android.os.Handler
    public final void handleMessage(Message inputMessage) {
        int what = inputMessage.what;
        if (what != 1) {
            if (what != 2) {
                StringBuilder sb = new StringBuilder(45);
                sb.append("Don't know how to handle message: ");
                sb.append(what);
                Exception exception = new Exception();
                Log.wtf("BasePendingResult", sb.toString(), exception);
            } else {
                BasePendingResult basePendingResult = (BasePendingResult) inputMessage.obj;
                Status status = Status.m;
                // Fails the result with Status.m unless it already has a result.
                basePendingResult.forceFailureUnlessReady(status);
            }
        } else {
            Pair pair = (Pair) inputMessage.obj;
            yy callback = (yy) pair.first;
            xy result = (xy) pair.second;
            try {
                vK transform = (vK) callback;
                synchronized (transform.b) {
                    // Under the lock in transform.b, a true status check reads transform.c;
                    // otherwise the status is passed to transform.a.
                    if (result.getStatus().a()) {
                        bj pending = (bj) transform.c.get();
                    } else {
                        transform.a(result.getStatus());
                    }
                }
            } catch (RuntimeException e) {
                // On a RuntimeException during delivery, the result is first passed to
                // BasePendingResult.zal, and then the exception propagates.
                BasePendingResult.zal(result);
                throw e;
            }
        }
    }
}
