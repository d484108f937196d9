package org.chromium.ui.base;

import android.content.ClipboardManager;
import android.content.Context;

import org.chromium.base.Log;

/**
 * The one clipboard of the process, over the system clipboard service.
 */
public class Clipboard {
    private static Clipboard sInstance;

    private final ClipboardManager mClipboardManager;

    private Clipboard(Context context) {
        mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Created on first use with the application context. */
    public static Clipboard getInstance() {
        if (sInstance == null) {
            sInstance = new Clipboard(Log.getApplicationContext());
        }
        return sInstance;
    }
}
