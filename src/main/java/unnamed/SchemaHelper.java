package unnamed;

/**
 * The database helper that creates and upgrades the event store's tables.
 */
public interface SchemaHelper {
}
