package unnamed;

/**
 * A dependency provider: get returns the provided object.
 */
public interface ActivityResultListener extends javax.inject.Provider<Object> {
}
