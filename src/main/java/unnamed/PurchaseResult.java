package unnamed;

/**
 * Outcome of starting a purchase: the billing response code (0 is ok, 1 the user cancelled, -1
 * an unknown product) and its message.
 */
public final class PurchaseResult {
    public final int responseCode;
    public final String message;

    public PurchaseResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isOk() {
        return responseCode == 0;
    }
}
