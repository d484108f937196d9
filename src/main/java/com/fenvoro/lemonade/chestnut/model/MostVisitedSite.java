/*
 * An immutable most-visited entry holding a title, a URL and separate image ids for the icon and
 * the screenshot.
 */
package com.fenvoro.lemonade.chestnut.model;

import java.util.Locale;

public class MostVisitedSite {
    public final String title;
    public final String url;
    public final String iconImageId;
    public final String screenshotImageId;

    public MostVisitedSite(String title, String url, String iconImageId, String screenshotImageId) {
        this.title = title;
        this.url = url;
        this.iconImageId = iconImageId;
        this.screenshotImageId = screenshotImageId;
    }

    @Override
    public String toString() {
        // The English locale keeps the output the same on every device.
        return String.format(Locale.ENGLISH,
                "MostVisitedSite{title='%s', url='%s', iconImageId='%s', screenshotImageId='%s'}",
                title, url, iconImageId, screenshotImageId);
    }
}
