package org.chromium.base;

import org.chromium.base.memory.MemoryPressureCallback;

/**
 * Callbacks told when the process is under memory pressure.
 */
public class MemoryPressureListener {
    private static final ObserverList<MemoryPressureCallback> sCallbacks = new ObserverList<>();

    public static void addCallback(MemoryPressureCallback callback) {
        sCallbacks.addObserver(callback);
    }
}
