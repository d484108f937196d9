package unnamed;

/**
 * Loads the data of one kind of model (for example a content Uri) as one data class (for example
 * a file descriptor) for the image loader.
 */
public interface Loader {
}
