/*
 * Single-method contract that turns a ServiceHandle into another ServiceHandle under the given
 * Options.
 */
package unnamed;

public interface ValueTransformer {
    ServiceHandle transform(ServiceHandle task, Options options);
}
