package com.fenvoro.lemonade.notifications;

import android.graphics.Bitmap;

import org.chromium.base.annotations.CalledByNative;

/**
 * One action button of a web notification: type 0 is a plain button (which may carry an icon),
 * type 1 takes a text reply whose hint is placeholder.
 */
public class ActionInfo {
    public final int type;
    public final String title;
    public final Bitmap icon;
    public final String placeholder;

    @CalledByNative
    public ActionInfo(int type, String title, Bitmap icon, String placeholder) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.placeholder = placeholder;
    }
}
