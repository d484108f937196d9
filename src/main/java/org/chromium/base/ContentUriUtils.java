package org.chromium.base;

/**
 * Keeps the application's file-provider helper, which turns files into content URIs.
 */
public abstract class ContentUriUtils {
    /** The helper the application registers. */
    public interface FileProviderUtil {}

    private static final Object sLock = new Object();
    private static FileProviderUtil sFileProviderUtil;

    private ContentUriUtils() {}

    public static void setFileProviderUtil(FileProviderUtil util) {
        synchronized (sLock) {
            sFileProviderUtil = util;
        }
    }
}
