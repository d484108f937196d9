package unnamed;

import android.graphics.Bitmap;

/**
 * Hands out bitmaps of a size and takes them back when they are no longer drawn.
 */
public interface BitmapRecycler {
    /** A bitmap whose pixels are cleared. */
    Bitmap allocateBitmap(int width, int height, Bitmap.Config config);

    /** A bitmap whose pixels may hold earlier content. */
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);

    /** Drops every kept bitmap. */
    void onCleanup();

    /** Drops kept bitmaps as the ComponentCallbacks2 trim level asks. */
    void onTrimLevel(int level);
}
