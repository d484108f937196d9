package unnamed;

/**
 * Where telemetry events go: the backend name, its extras (may be null) and the priority.
 */
public final class Destination {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public Destination(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
