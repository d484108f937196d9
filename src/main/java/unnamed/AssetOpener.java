package unnamed;

import android.content.res.AssetManager;

/**
 * Makes the loader for one file of the app's assets.
 */
public interface AssetOpener {
    AssetLoader openAsset(AssetManager assetManager, String path);
}
