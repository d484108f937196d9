package unnamed;

/**
 * One registration of the loader registry: the model and data classes a factory's loaders
 * handle.
 */
public final class LoaderEntry {
    public final Class modelClass;
    public final Class dataClass;
    public final LoaderFactory factory;

    public LoaderEntry(Class modelClass, Class dataClass, LoaderFactory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
