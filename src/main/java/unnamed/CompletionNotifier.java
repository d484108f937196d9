package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner about a finished download so other apps (gallery, players) see it. A
 * content:// path is already a MediaStore entry and needs no scan.
 */
public final class CompletionNotifier {
    public final String path;
    public final String mimeType;

    public CompletionNotifier(Context context, String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        if (path != null && !path.isEmpty() && !path.startsWith("content:")) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                    new String[]{mimeType == null || mimeType.isEmpty() ? null : mimeType}, null);
        }
    }
}
