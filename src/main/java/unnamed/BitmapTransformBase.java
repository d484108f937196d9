/*
 * Base for bitmap transformations. apply() checks the requested size and takes the bitmap out of
 * the handle. Where Integer.MIN_VALUE is passed, it uses the bitmap's own width or height. It then
 * hands the bitmap and the app-wide bitmap cache to the subclass's transform(). For example, width
 * MIN_VALUE on a 640-pixel-wide bitmap becomes 640.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformBase implements ResourceTransform {
    public abstract Bitmap transform(BitmapCache bitmapCache, Bitmap bitmap, int i, int i2);

    @Override
    public final ServiceHandle apply(Context context, ServiceHandle serviceHandle, int i, int i2) {
        ServiceHandle result;
        if (!SizeChecks.isValidDimensions(i, i2)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + i + " or height: " + i2 + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapCache bitmapCache = com.bumptech.glide.a.a(context).f;
        Bitmap bitmap = (Bitmap) serviceHandle.get();
        if (i == Integer.MIN_VALUE) {
            i = bitmap.getWidth();
        }
        if (i2 == Integer.MIN_VALUE) {
            i2 = bitmap.getHeight();
        }
        Bitmap bitmapTransform = transform(bitmapCache, bitmap, i, i2);
        // If transform returns an equal bitmap, the incoming handle is returned unchanged. Any
        // other bitmap gets a new handle tied to the same cache.
        if (bitmap.equals(bitmapTransform)) {
            result = serviceHandle;
        } else {
            result = BitmapHandle.obtain(bitmapCache, bitmapTransform);
        }
        return result;
    }
}
