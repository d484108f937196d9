package unnamed;

import java.util.List;

/**
 * Makes the MultiLoader that combines several matching loaders.
 */
public final class MultiLoaderFactory {
    /**
     * kind is the call site's id; it selects nothing else here.
     */
    public MultiLoaderFactory(int kind) {
    }

    public MultiLoader build(List loaders, DownloadHandler throwableListPool) {
        return new MultiLoader(loaders, throwableListPool);
    }
}
