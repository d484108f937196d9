// Stand-in for Glide's ImageHeaderParser (the image loader library is not served here): only the
// image-type enum that the program names. Written from its callers, not from the library.
package com.bumptech.glide.load;

/**
 * Reads an image's type from its header bytes.
 */
public interface ImageHeaderParser {
    enum ImageType {
        GIF(true),
        JPEG(false),
        PNG_A(true),
        PNG(false),
        WEBP_A(true),
        WEBP(false),
        UNKNOWN(false);

        private final boolean hasAlpha;

        ImageType(boolean hasAlpha) {
            this.hasAlpha = hasAlpha;
        }

        public boolean hasAlpha() {
            return hasAlpha;
        }
    }
}
