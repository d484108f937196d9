package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads facts about an image from the start of its data: type, EXIF orientation (-1 when
 * unknown) and whether it has alpha.
 */
public interface ImageParser {
    ImageHeaderParser.ImageType getType(InputStream stream) throws IOException;

    int getOrientation(InputStream stream, BufferPool pool) throws IOException;

    boolean hasAlpha(InputStream stream, BufferPool pool) throws IOException;
}
