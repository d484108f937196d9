/*
 * Handle exposing a target class, an integer code, an object and release().
 */
package unnamed;

public interface ServiceHandle {
    Class<?> getTargetClass();

    int getCode();

    Object get();

    void release();
}
