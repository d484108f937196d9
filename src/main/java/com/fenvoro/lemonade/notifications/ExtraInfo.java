/*
 * Gives native code a factory that returns a new, empty ExtraInfo; the behaviors array passed in
 * is not kept.
 */
package com.fenvoro.lemonade.notifications;

import org.chromium.base.annotations.CalledByNative;

public class ExtraInfo {
    @CalledByNative
    private static ExtraInfo createExtraInfo(ClickBehavior[] behaviors){
        return new ExtraInfo();
    }
}
