package unnamed;

/**
 * Posted on the subscriber registry for an engine freemium event: its type (1..5) and value.
 */
public final class FreemiumEvent {
    public int type;
    public long value;
}
