package unnamed;

import android.content.res.AssetManager;

/**
 * Content loader for asset paths; opener makes the loader of each path.
 */
public final class AssetStream implements ContentLoader {
    public final AssetManager assetManager;
    public final AssetOpener opener;

    public AssetStream(AssetManager assetManager, AssetOpener opener) {
        this.assetManager = assetManager;
        this.opener = opener;
    }

    public AssetLoader load(String path) {
        return opener.openAsset(assetManager, path);
    }
}
