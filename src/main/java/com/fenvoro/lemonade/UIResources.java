/*
 * Produces the text selection handle bitmaps the native side asks for. Each attribute array pairs
 * a theme attribute with a fallback drawable resource, and loadHandleBitmap tries a chain of
 * sources, decoding in ARGB_8888, until one gives a bitmap.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenvoro.puffinTV.R;

import org.chromium.base.annotations.CalledByNative;

/**
 * Gets UI resources needed by the native side.
 */

public class UIResources {
    /**
     * Element 0 is read from the theme; element 1 is the drawable used when the theme supplies
     * none.
     */
    public static final int[] leftHandleAttrs =  {
            android.R.attr.textSelectHandleLeft,
            R.drawable.text_select_handle_left};
    public static final int[] centerHandleAttrs =   {
            android.R.attr.textSelectHandle,
            R.drawable.text_select_handle_middle};
    public static final int[] rightHandleAttrs =  {
            android.R.attr.textSelectHandleRight,
            R.drawable.text_select_handle_right};

    /**
     * Load a bitmap from the resources given the attributes.
     */
    public static Bitmap loadHandleBitmap(
            Context context, int[] attrs) {
        // Set the bitmap resource according to the attrs.
        TypedArray handle = context.getTheme().obtainStyledAttributes(attrs);
        // The resource found through the first attribute that has a value, or 0 if none does.
        int mResource = handle.getResourceId(handle.getIndex(0), 0);
        Resources resources = handle.getResources();
        // Once recycled the array can't be read again, so the drawable fallback below obtains a
        // fresh one.
        handle.recycle();

        Bitmap.Config prefConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.Options opts =
                new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = prefConfig;
        Bitmap image = BitmapFactory.decodeResource(
                resources, mResource, opts);
        if (image != null) {
            return image;
        }

        // Retry with the context's own resources, then fall back to
        // drawing the drawable into a bitmap
        Resources packagedResources = context.getResources();
        // Retries only when the theme's resources are a different object from the context's.
        if ((resources != packagedResources)) {
            resources = packagedResources;
            image = BitmapFactory.decodeResource(
                    resources, mResource, opts);
        }
        if (image != null) {
            return image;
        }

        handle = context.getTheme().obtainStyledAttributes(attrs);
        Drawable drawable = handle.getDrawable(0);
        if (drawable == null) {
            try {
                // A missing resource leaves drawable null and falls through to the fixed resource
                // in attrs[1].
                drawable = context.getResources().getDrawable(
                        handle.getResourceId(0, 0));
            } catch (Resources.NotFoundException localNotFoundException) {

            }
        }

        handle.recycle();
        if (drawable == null) {
            drawable = context.getResources().getDrawable(
                    attrs[1]);
        }

        // Renders at the drawable's intrinsic size; a drawable without one (width or height -1)
        // makes createBitmap throw IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        image = Bitmap.createBitmap(width, height, prefConfig);
        Canvas canvas = new Canvas(image);
        drawable.setBounds(
                0,
                0,
                width,
                height);
        drawable.draw(canvas);
        return image;
    }

    @CalledByNative
    public static Bitmap getLeftHandleBitmap() {
        // Uses LemonUtilities.context, so its theme decides the handle images.
        return loadHandleBitmap(LemonUtilities.context, leftHandleAttrs);
    }

    @CalledByNative
    public static Bitmap getCenterHandleBitmap() {
        return loadHandleBitmap(LemonUtilities.context, centerHandleAttrs);
    }

    @CalledByNative
    public static Bitmap getRightHandleBitmap() {
        return loadHandleBitmap(LemonUtilities.context, rightHandleAttrs);
    }

}
