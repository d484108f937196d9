package unnamed;

/**
 * A named event that can satisfy task-graph links keyed by it.
 */
public final class TaskEvent {
    public final String name;

    public TaskEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
