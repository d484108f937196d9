/*
 * An immutable bookmark record returned to native code in arrays; the folder flag tells folders
 * from links, and parentId holds an int id.
 */
package com.fenvoro.lemonade.chestnut.model;

import java.util.Locale;

public class BookmarkNode {
    public final int id;
    public final int parentId;
    public final boolean folder;
    public final String title;
    public final String url;
    public final String imageId;
    public final String color;

    public BookmarkNode(int id, int parentId, boolean folder, String title, String url, String imageId, String color) {
        this.id = id;
        this.parentId = parentId;
        this.folder = folder;
        this.title = title;
        this.url = url;
        this.imageId = imageId;
        this.color = color;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps %d output in ASCII digits whatever the device locale is.
        return String.format(Locale.ENGLISH,
                "BookmarkNode{id='%d', parentId='%d', folder='%b', title='%s', url='%s', imageId='%s', color='%s'}",
                id, parentId, folder, title, url, imageId, color);
    }
}
