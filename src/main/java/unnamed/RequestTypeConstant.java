package unnamed;

/**
 * Hooks of the reactive sources. The program installs no hook, so a source's subscribe action is
 * used as given; errors that have no observer left to take them are printed.
 */
public final class RequestTypeConstant {
    private RequestTypeConstant() {
    }

    public static Listener applyHook(Listener listener) {
        return listener;
    }

    /**
     * Prints an error nobody else receives.
     */
    public static void reportError(Throwable error) {
        if (error != null) {
            error.printStackTrace();
        }
    }
}
