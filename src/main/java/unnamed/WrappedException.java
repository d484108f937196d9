/*
 * Wraps a failure as an ExecutionFailure; each constructor hands its message, cause or both
 * straight to the superclass.
 */
package unnamed;

/**
 * Unchecked exception wrapping a failure.
 */
public final class WrappedException extends ExecutionFailure {

    public WrappedException(String detailMessage) {
        super(detailMessage);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
