/*
 * Image target that shows a loaded resource in its ImageView by casting it to a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageTarget extends ImageTarget {
    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void setResource(Object resource) {
        // A resource that is not a Bitmap throws ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        view.setImageBitmap(bitmap);
    }
}
