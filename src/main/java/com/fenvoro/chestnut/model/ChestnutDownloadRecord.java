/*
 * Immutable snapshot of one download, filled in a single constructor call. Its fields are
 * package-private, so only classes in the same package can read them.
 */
package com.fenvoro.chestnut.model;

public class ChestnutDownloadRecord {
    final long id;
    final String name;
    final long timestamp;
    final String location;
    final String status;
    final long currentSize;
    final long totalSize;
    final float progress;
    final String errorMsg;
    final String mimeType;

    /**
     * Four of the ten parameters are longs (id, timestamp, currentSize, totalSize), so swapping
     * any two of them still compiles; keep call sites in this exact order.
     */
    public ChestnutDownloadRecord(long id, String name, long timestamp, String location, String status, long currentSize, long totalSize, float progress, String errorMsg, String mimeType)
    {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.location = location;
        this.status = status;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.progress = progress;
        this.errorMsg = errorMsg;
        this.mimeType = mimeType;
    }
}
