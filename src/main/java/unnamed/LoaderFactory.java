package unnamed;

/**
 * Builds a Loader, asking the registry (a DownloadFragmentManager in loader-registry form) for the
 * loaders it builds on.
 */
public interface LoaderFactory {
    Loader createLoader(DownloadFragmentManager factory);
}
