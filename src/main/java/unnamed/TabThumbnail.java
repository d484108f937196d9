/*
 * Immutable pair of a tab and a bitmap, both fixed at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenvoro.appTV.core.tabs.Tab;

public final class TabThumbnail {

    public final Tab tab;

    public final Bitmap bitmap;

    public TabThumbnail(Tab tab, Bitmap bitmap) {
        this.tab = tab;
        this.bitmap = bitmap;
    }
}
