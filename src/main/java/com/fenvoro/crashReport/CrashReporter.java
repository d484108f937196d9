package com.fenvoro.crashReport;

import android.content.Context;

import com.fenvoro.lemonade.LemonUtilities;

import unnamed.CrashHandler;

/**
 * Crash reporting: once, it puts CrashHandler in front of the thread's default handler (which
 * still gets every crash) and goes through the crash files the engine left (NativeCrashManager).
 */
public final class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();
    public boolean initialized;

    public final synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != null && !(previous instanceof CrashHandler)) {
            LemonUtilities.uncaughtExceptionHandler = previous;
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
        CrashHandlerHolder.crashManager.handleNativeCrashes(context);
    }
}
