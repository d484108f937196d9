package unnamed;

public interface ValueTransformer {
    /**
     * Maps a task to another task, using the given options.
     */
    Task transform(Task task, Options options);
}
