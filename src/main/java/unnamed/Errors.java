package unnamed;

/**
 * Errors that must never be swallowed by a reactive source: the same rule as
 * ActivityLauncherBase.throwIfFatal, under the name ByteStreamAdapter uses.
 */
public final class Errors {
    private Errors() {
    }

    public static void throwIfFatal(Throwable t) {
        ActivityLauncherBase.throwIfFatal(t);
    }
}
