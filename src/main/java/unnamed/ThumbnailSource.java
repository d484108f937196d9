package unnamed;

import android.graphics.Bitmap;

/**
 * The one value of a tab's thumbnail source: the screenshot the engine took.
 */
public final class ThumbnailSource implements CallableSource {
    public final Bitmap bitmap;

    public ThumbnailSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Object call() {
        return this.bitmap;
    }
}
