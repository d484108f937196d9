package unnamed;

/**
 * A dependency handed to a provider's constructor.
 */
public interface BindingTarget extends javax.inject.Provider<Object> {
}
