package unnamed;

/**
 * An edge of the task graph from a node to a dependent node, optionally keyed by an event;
 * status 1 means satisfied.
 */
public final class Link {
    public final TaskOwnerNode owner;
    public final TaskOwnerNode dependent;
    public final TaskEvent key;
    public int status;

    public Link(TaskOwnerNode owner, TaskOwnerNode dependent, TaskEvent key) {
        this.owner = owner;
        this.dependent = dependent;
        this.key = key;
    }
}
