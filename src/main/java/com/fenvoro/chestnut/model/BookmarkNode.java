/*
 * Immutable value holding one bookmark entry, with every field fixed by the constructor. toString
 * renders all seven fields in a fixed English-locale format.
 */
package com.fenvoro.chestnut.model;

import java.util.Locale;

public class BookmarkNode {
    public final int id;
    public final int parentId;
    public final boolean folder;
    public final String title;
    public final String url;
    public final String imageId;
    public final String color;

    public BookmarkNode(int id, int parentId, boolean folder, String title, String url, String imageId, String color)
    {
        this.id = id;
        this.parentId = parentId;
        this.folder = folder;
        this.title = title;
        this.url = url;
        this.imageId = imageId;
        this.color = color;
    }

    @Override
    public String toString()
    {
        // Locale.ENGLISH keeps %d output in ASCII digits whatever the device locale. Every value
        // is quoted, e.g. id 3 and parent 1 give "id='3', parentId='1'", and a null string prints
        // as null.
        return String.format(Locale.ENGLISH, "BookmarkNode{id='%d', parentId='%d', folder='%b', title='%s', url='%s', imageId='%s', color='%s'}", new Object[] { Integer.valueOf(this.id), Integer.valueOf(this.parentId), Boolean.valueOf(this.folder), this.title, this.url, this.imageId, this.color });
    }
}
