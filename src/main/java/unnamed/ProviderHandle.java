package unnamed;

/**
 * A dependency handed to a provider's constructor.
 */
public interface ProviderHandle extends javax.inject.Provider<Object> {
}
