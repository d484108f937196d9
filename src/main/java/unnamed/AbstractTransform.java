package unnamed;

/**
 * Shared base for EntryType implementations. It declares nothing of its own.
 */
public abstract class AbstractTransform implements EntryType {}
