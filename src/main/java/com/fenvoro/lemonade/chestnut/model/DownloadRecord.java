/*
 * A download snapshot whose fields are package-private and final, so only classes in this package
 * can read them and nothing can change them after construction.
 */
package com.fenvoro.lemonade.chestnut.model;

public class DownloadRecord {
    final long id;
    final String name;
    final long timestamp;
    final String location;
    final String status;
    final long currentSize;
    final long totalSize;
    /**
     * Stored as given and not derived from currentSize and totalSize, so the two can disagree.
     */
    final float progress;
    final String errorMsg;
    final String mimeType;
    public DownloadRecord(long id, String name, long timestamp, String location,
                          String status, long currentSize, long totalSize, float progress,
                          String errorMsg, String mimeType) {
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
