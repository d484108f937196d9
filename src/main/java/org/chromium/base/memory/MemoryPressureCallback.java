package org.chromium.base.memory;

/**
 * Told of memory pressure; pressure is a ComponentCallbacks2 trim level.
 */
public interface MemoryPressureCallback {
    void onPressure(int pressure);
}
