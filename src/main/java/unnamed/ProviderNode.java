package unnamed;

/**
 * A dependency handed to a provider's constructor.
 */
public interface ProviderNode extends javax.inject.Provider<Object> {
}
