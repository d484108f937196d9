/*
 * Prints the stack trace of an uncaught exception, then passes the thread and throwable on to
 * LemonUtilities.uncaughtExceptionHandler.
 */
package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        th.printStackTrace();
        Thread.UncaughtExceptionHandler handler = LemonUtilities.uncaughtExceptionHandler;
        handler.uncaughtException(thread, th);
    }
}
