/*
 * Deferred step: get() tells the owner's dispatcher to handle key at the next index (index + 1,
 * flag false) and always returns null.
 */
package unnamed;

public final class IndexedTask implements ValueSupplier {
    public final TaskHost owner;
    public final Destination key;
    public final int index;

    public IndexedTask(TaskHost owner, Destination key, int index) {
        this.owner = owner;
        this.key = key;
        this.index = index;
    }

    @Override
    public final Object get() {
        int successorIndex = index + 1;
        owner.dispatcher.dispatch(key, successorIndex, false);

        return null;
    }
}
