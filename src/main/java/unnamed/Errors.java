package unnamed;

/**
 * Errors that must never be swallowed by a reactive source.
 */
public final class Errors {
    private Errors() {
    }

    /** Rethrows virtual-machine errors, thread death and linkage errors; other throwables return. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
