/*
 * Lets native code post tasks, given as 64-bit handles, to the thread of the looper this handler
 * was built on, and run them there through nativeTaskRun. Each handle is split into two int
 * message arguments and rebuilt in handleMessage.
 */
package com.fenvoro.lemonade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskRunner extends Handler {

    private long mNativeClass;

    public static TaskRunner getTaskRunnerNativeCallback() {
        // Built with the calling thread's looper, so tasks run on whichever thread asked for the
        // runner.
        return new TaskRunner();
    }

    public boolean belongsToCurrentThreadNativeCallback() {
        return this.getLooper() == Looper.myLooper();
    }

    public void postTaskDelayedNativeCallback(long task, long delayTime) {
        // arg1 takes the low 32 bits and arg2 the high ones; e.g. 0x100000002 becomes arg1 2 and
        // arg2 1.
        Message msg = obtainMessage(100, (int) task, (int) (task >> 32));
        sendMessageDelayed(msg, delayTime);
    }

    public void quitNativeCallback() {
        // Drops tasks still waiting; the looper keeps running.
        removeMessages(100);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                // low word must not be sign-extended
                final long message = (((long) msg.arg2) << 32) | (msg.arg1 & 0xFFFFFFFFL);
                nativeTaskRun(message);
            }
            break;

            default:
                break;
        }
    }

    public native void nativeTaskRun(long task);

}
