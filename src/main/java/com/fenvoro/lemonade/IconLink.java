/*
 * Describes a page icon link by its type, URL and width-height sizes, and picks the link that best
 * fits a target rectangle at a given screen density.
 */
package com.fenvoro.lemonade;

import android.graphics.Rect;

import androidx.annotation.Keep;

import unnamed.IconSize;
import unnamed.IconSizeList;
import unnamed.StringUtils;

@Keep
public class IconLink implements IconSizeList {
  public static final Rect DESIRED_SHORTCUT_SIZE = new Rect(0, 0, 48, 48);
  public static final int ICON_LINK_TYPE_CUSTOMIZED = 4;
  public static final int ICON_LINK_TYPE_FAVICON = 1;
  public static final int ICON_LINK_TYPE_INVALID = 0;
  public static final int ICON_LINK_TYPE_TOUCH = 2;
  public static final int ICON_LINK_TYPE_TOUCH_PRECOMPOSED = 3;
  private static final String LOGTAG = "com.fenvoro.lemonade.IconLink";
  public final int type;
  public final String url;
  public final IconSize[] sizes;

  public IconLink(int type, String url, int[] widths, int[] heights) {
    this.type = type;
    if (type < 0 || type > ICON_LINK_TYPE_CUSTOMIZED) {
      throw new IllegalArgumentException(StringUtils.concat(type, "Invalid type: "));
    }
    this.url = url;
    int widthCount = widths.length;
    int heightCount = heights.length;
    // The number of sizes follows widths, and each height is paired with the width at the same
    // index.
    this.sizes = new IconSize[widths.length];
    for (int i = 0; i < widths.length; i += 1) {
      this.sizes[i] = new IconSize(widths[i], heights[i]);
    }
  }

  @Override
  public IconSize getSize(int i) {
    return this.sizes[i];
  }

  @Override
  public int sizesCount() {
    return this.sizes.length;
  }

  public static IconLink findBestMatchedIcon(IconLink[] iconLinks, Rect rect, float density) {
    int bestArea = 0;
    for (int i = 0; i < iconLinks.length; i += 1) {
      IconLink link = iconLinks[i];
      // A customized link wins outright, before any size is compared.
      if (link.type == ICON_LINK_TYPE_CUSTOMIZED) {
        return link;
      }
    }
    // The target is in pixels: a 48x48 rect at density 2 gives 96 * 96 = 9216.
    int targetArea = (int) ((rect.width() * density) * (rect.height() * density));
    IconLink bestMatch = iconLinks.length > 0 ? iconLinks[0] : null;
    for (int i = 0; i < iconLinks.length; i += 1) {
      IconLink candidate = iconLinks[i];
      for (int j = 0; j < candidate.sizesCount(); j += 1) {
        IconSize size = candidate.getSize(j);
        int area = size.width * size.height;
        // bestArea starts at 0, so a size replaces the current best only when its area lies
        // strictly between 0 and twice the target, and a tie keeps the earlier size. If no size
        // qualifies, the first link is returned, or null for an empty array.
        if (Math.abs(area - targetArea) < Math.abs(bestArea - targetArea)) {
          bestArea = area;
          bestMatch = candidate;
        }
      }
    }
    return bestMatch;
  }

}
