/*
 * Implements an image header parser that only reports EXIF orientation. The ByteBuffer overload
 * wraps the buffer in a stream and delegates to the stream overload, which reads the Orientation
 * tag. Image type is always UNKNOWN, alpha is always false, and the QrCodeGenerator argument is
 * unused.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifOrientationParser implements ImageParser {
    @Override
    public final int getOrientation(InputStream inputStream, QrCodeGenerator qrCodeGenerator) throws IOException {
        ExifReader exifReader = new ExifReader(inputStream);
        ExifTag attribute = exifReader.getAttribute("Orientation");
        // A missing tag, or one whose value does not parse as a number, leaves the default of 1.
        int orientation = 1;
        if (attribute != null) {
            try {
                orientation = attribute.getIntValue(exifReader.byteOrder);
            } catch (NumberFormatException e) {
                // Default orientation.
            }
        }
        // A tag value of 0 is reported as -1; any other value is returned unchanged.
        if (orientation == 0) {
            return -1;
        }
        return orientation;
    }

    @Override
    public final int getOrientation(ByteBuffer byteBuffer, QrCodeGenerator qrCodeGenerator) throws IOException {
        AtomicReference atomicReference = ExifBufferHolder.instance;
        return getOrientation(new ByteBufferInputStream(byteBuffer), qrCodeGenerator);
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final boolean hasAlpha(InputStream inputStream, QrCodeGenerator qrCodeGenerator) {
        return false;
    }

    @Override
    public final boolean hasAlpha(ByteBuffer byteBuffer, QrCodeGenerator qrCodeGenerator) {
        return false;
    }
}
