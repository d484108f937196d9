/*
 * An exception that carries only a message, which it passes to BaseException.
 */
package unnamed;

public final class ResponseException extends BaseException {

    public ResponseException(String message) {
        super(message);
    }

}
