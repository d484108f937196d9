package unnamed;

/**
 * A dependency provider: get returns the provided object.
 */
public interface InstanceProvider extends javax.inject.Provider<Object> {
}
