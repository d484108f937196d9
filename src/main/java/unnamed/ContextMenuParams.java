package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What the engine sends with a context menu request, read field by field from its byte buffer.
 * typeFlags: 4 link, 0x10 selected text, 0x20 editable, 0x40/0x100 image.
 */
public final class ContextMenuParams {
    public Point location;
    public Rect bounds;
    public int typeFlags;
    public int imageId;
    public String linkUrl;
    public String linkAddress;
    public String imageUrl;
    public String linkText;
    public String referrer;
    public String selectionText;
    public int editFlags;
    public boolean canEdit;
    public boolean canPaste;

    /**
     * Reads one string as written by the engine: an int byte length followed by that many UTF-8
     * bytes. A length of -1 stands for no string (null); a length past the end of the buffer
     * throws.
     */
    public static String readString(DataInputStream in, byte[] data) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        if (length > data.length) {
            throw new IOException("string length " + length + " exceeds buffer");
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
