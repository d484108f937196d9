package unnamed;

/**
 * A required part (such as a model loader) is missing; carries only a message.
 */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }

    /**
     * Puts a cause naming the value that was being delivered at the end of e's cause chain (unless
     * the chain already ends in one, or a cause can't be set).
     */
    public static void addValueAsLastCause(Throwable e, Object value) {
        Throwable last = e;
        while (last.getCause() != null && last.getCause() != last) {
            last = last.getCause();
        }
        if (last instanceof BaseException && String.valueOf(last.getMessage()).startsWith("OnNext value: ")) {
            return;
        }
        try {
            last.initCause(new BaseException("OnNext value: " + value));
        } catch (IllegalStateException ignored) {
            // The cause was set already (to null); the value is not recorded.
        }
    }
}
