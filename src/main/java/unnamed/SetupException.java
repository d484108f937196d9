/*
 * Checked exception carrying only a message, with no cause attached.
 */
package unnamed;

public final class SetupException extends Exception {
    public SetupException(String message) {
        super(message);
    }
}
