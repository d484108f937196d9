/*
 * Immutable entry for a frequently visited site. Icons and screenshots are referenced by image id
 * strings rather than stored as data. toString uses a fixed English-locale format.
 */
package com.fenvoro.chestnut.model;

import java.util.Locale;

public class MostVisitedSite {
    public final String title;
    public final String url;
    public final String iconImageId;
    public final String screenshotImageId;

    public MostVisitedSite(String title, String url, String iconImageId, String screenshotImageId)
    {
        this.title = title;
        this.url = url;
        this.iconImageId = iconImageId;
        this.screenshotImageId = screenshotImageId;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "MostVisitedSite{title='%s', url='%s', iconImageId='%s', screenshotImageId='%s'}", new Object[] { this.title, this.url, this.iconImageId, this.screenshotImageId });
    }
}
