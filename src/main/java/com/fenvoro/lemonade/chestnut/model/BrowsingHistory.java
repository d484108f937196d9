/*
 * An immutable history entry (id, title, URL, image id and a long timestamp) that ChestnutClient
 * returns to native code in arrays.
 */
package com.fenvoro.lemonade.chestnut.model;

public class BrowsingHistory {
    public final int id;
    public final String title;
    public final String url;
    public final String imageId;
    public final long timestamp;

    public BrowsingHistory(int id, String title, String url, String imageId, long timestamp) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.imageId = imageId;
        this.timestamp = timestamp;
    }
}
