package unnamed;

import java.util.List;

/**
 * Several loaders for the same model and data classes, tried in order; failures are collected in
 * lists taken from the throwable-list pool.
 */
public final class MultiLoader implements Loader {
    public final List loaders;
    public final DownloadHandler throwableListPool;

    public MultiLoader(List loaders, DownloadHandler throwableListPool) {
        this.loaders = loaders;
        this.throwableListPool = throwableListPool;
    }
}
