/*
 * Maps a Uri to the AssetLoader that handles it.
 */
package unnamed;

import android.net.Uri;

public interface UriResolver {
    AssetLoader resolve(Uri uri);
}
