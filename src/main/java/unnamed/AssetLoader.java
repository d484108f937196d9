package unnamed;

/**
 * Loads one piece of data (an asset, a resource, bytes) for the image loader.
 */
public interface AssetLoader {
}
