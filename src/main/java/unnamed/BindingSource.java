package unnamed;

/**
 * A dependency handed to a provider's constructor.
 */
public interface BindingSource extends javax.inject.Provider<Object> {
}
