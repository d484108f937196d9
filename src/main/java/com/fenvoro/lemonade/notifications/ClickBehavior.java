/*
 * Gives native code a factory that returns a new, empty ClickBehavior; the index and clicked
 * arguments are not stored.
 */
package com.fenvoro.lemonade.notifications;

import org.chromium.base.annotations.CalledByNative;

public class ClickBehavior {

    @CalledByNative
    private static ClickBehavior createClickBehavior(int index, boolean clicked){
        return new ClickBehavior();
    }
}
