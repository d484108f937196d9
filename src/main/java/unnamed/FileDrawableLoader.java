/*
 * A block reader whose kind picks the input type. Kind 0 wraps a File in a FileHandle; any other
 * kind wraps a non-null Drawable in a DrawableHandle and returns null for a null one. Width,
 * height and options are ignored, and isBlockCached reports true for every kind.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;

public final class FileDrawableLoader implements BlockReader {
    public final int kind;
    public FileDrawableLoader(int kind) {
        this.kind = kind;
    }
    @Override
    public final ServiceHandle readBlock(Object input, int width, int height, Options options) {
        switch (kind) {
            case 0:
                return new FileHandle((File) input);
            default:
                if (((Drawable) input) != null) {
                    return new DrawableHandle(1, (Drawable) input);
                }
                return null;
        }
    }
    @Override
    public final boolean isBlockCached(Object input, Options options) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
