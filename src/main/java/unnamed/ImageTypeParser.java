package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * An image source the image loader can inspect (type, orientation, alpha) and decode.
 */
public interface ImageTypeParser {
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getOrientation() throws IOException;

    boolean hasAlpha() throws IOException;

    void release();
}
