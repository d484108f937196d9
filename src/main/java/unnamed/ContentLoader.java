package unnamed;

/**
 * Turns a model (an asset path, a resource id) into loadable data for the image loader.
 */
public interface ContentLoader {
}
