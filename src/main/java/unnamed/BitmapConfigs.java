package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * Hardware-bitmap decoding on API 34, where decoding a JPEG (which may carry a gainmap) straight
 * into a HARDWARE bitmap is not reliable: such images are decoded in software and copied.
 */
public final class BitmapConfigs {
    private BitmapConfigs() {
    }

    public static boolean isSupported(BitmapFactory.Options options) {
        return options.inPreferredConfig == Bitmap.Config.HARDWARE;
    }

    public static boolean shouldUseHardware(ImageTypeParser reader) {
        if (Build.VERSION.SDK_INT != 34) {
            return false;
        }
        try {
            return reader.getImageType() == ImageHeaderParser.ImageType.JPEG;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap toHardwareBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.HARDWARE, false);
    }
}
