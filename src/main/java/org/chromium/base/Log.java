package org.chromium.base;

import android.content.Context;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * Logging under a "cr_" tag prefix, and the application context the engine side uses.
 */
public final class Log {
    private Log() {}

    public static void e(String tag, String message) {
        android.util.Log.e("cr_" + tag, message);
    }

    /** The application context behind LemonUtilities.context, which start-up sets. */
    public static Context getApplicationContext() {
        return LemonUtilities.context.getApplicationContext();
    }
}
