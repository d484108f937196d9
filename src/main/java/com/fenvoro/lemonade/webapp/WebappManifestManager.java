/*
 * Receives web app manifest data from native code. Native code builds one ImageResource per icon,
 * which pairs the width and height arrays into IconSize objects and keeps its own copy of the size
 * id array. The icons then reach onComplete as an Object array, which is copied into an
 * ImageResource array. The native methods create, use and destroy a native peer that is addressed
 * by a long pointer.
 */
package com.fenvoro.lemonade.webapp;

import android.net.Uri;

import com.fenvoro.lemonade.PuffinPage;

import java.util.Arrays;

import org.chromium.base.annotations.CalledByNative;

import unnamed.IconSize;
import unnamed.IconSizeList;

public class WebappManifestManager {

    public static class ImageResource implements IconSizeList {
        public final IconSize[] sizes;
        public final int[] sizeIds;

        @CalledByNative("ImageResource")
        private ImageResource(String url, String mimeType, int[] sizesX, int[] sizesY, int[] sizeIds) {
            Uri.parse(url);
            // sizesX and sizesY are paired by index, so sizesY must be at least as long as sizesX
            // or the loop throws ArrayIndexOutOfBoundsException; for example, widths {48, 96} and
            // heights {48, 96} give sizes 48x48 and 96x96.
            sizes = new IconSize[sizesX.length];
            for (int i = 0; i < sizesX.length; i++) {
                sizes[i] = new IconSize(sizesX[i], sizesY[i]);
            }
            // The ids are copied element by element, so later writes to the caller's array do not
            // reach this object.
            this.sizeIds = new int[sizeIds.length];
            for (int i = 0; i < sizeIds.length; i++) {
                this.sizeIds[i] = sizeIds[i];
                if (sizeIds[i] >= 0) {
                }
            }
        }

        @Override
        public final IconSize getSize(int i) {
            return this.sizes[i];
        }

        @Override
        public final int sizesCount() {
            return this.sizes.length;
        }
    }

    @CalledByNative
    private void onCompleteEmptyResult() {
        throw null;
    }

    @CalledByNative
    private void onComplete(String name, String shortName, String startUrl, int themeColor, int backgroundColor, Object[] iconsArray, String iconsUrl, boolean partialSupport, int orientation, boolean isMinimalUi, int direction, String scopesUrl) {
        Uri.parse(startUrl);
        // Copying with ImageResource[].class throws ArrayStoreException if any element of
        // iconsArray is not an ImageResource.
        ImageResource[] imageResources = Arrays.copyOf(iconsArray, iconsArray.length, ImageResource[].class);
        // Only iconsUrl is checked for null before parsing; startUrl and scopesUrl are parsed
        // without a check.
        if (iconsUrl != null) {
            Uri.parse(iconsUrl);
        }
        Uri.parse(scopesUrl);
        throw null;
    }

    /**
     * nativeInit returns the peer pointer that nativeRequestManifest and nativeDestroy take as
     * their first argument.
     */
    private native void nativeDestroy(long nativePtr);

    private native long nativeInit();

    private native void nativeRequestManifest(long nativePtr, PuffinPage puffinPage);
}
