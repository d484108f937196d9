/*
 * Abstract unchecked exception base with message, message-and-cause, and cause-only constructors.
 */
package unnamed;

public abstract class ExecutionFailure extends RuntimeException {
    public ExecutionFailure(String str) {
        super(str);
    }

    public ExecutionFailure(String str, Throwable th) {
        super(str, th);
    }

    public ExecutionFailure(Throwable th) {
        super(th);
    }
}
