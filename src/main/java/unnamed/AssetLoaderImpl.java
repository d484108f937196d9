package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loader of one asset file: open() gives its stream.
 */
public final class AssetLoaderImpl implements AssetLoader {
    public final AssetManager assetManager;
    public final String path;

    public AssetLoaderImpl(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.path = path;
    }

    public InputStream open() throws IOException {
        return assetManager.open(path);
    }
}
