package unnamed;

/**
 * A web-app command a page sent was refused; code tells why (2 not supported or bad input, 11 no
 * browser in front).
 */
public final class WebAppError extends Exception {
    public final int code;

    public WebAppError(int code) {
        super("WebAppError " + code);
        this.code = code;
    }
}
