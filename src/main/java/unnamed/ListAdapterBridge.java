/*
 * Adapts an ArrayMap to IndexedIterator: the superclass receives the map's size at construction,
 * getItem returns the value at an index, and removeAt deletes that entry from the map.
 */
package unnamed;

import androidx.collection.ArrayMap;

public final class ListAdapterBridge extends IndexedIterator {
    public final ArrayMap source;

    public ListAdapterBridge(ArrayMap tracker) {
        super(tracker.size());
        this.source = tracker;
    }

    @Override
    public final void removeAt(int index) {
        this.source.removeAt(index);
    }

    @Override
    public final Object getItem(int index) {
        return this.source.valueAt(index);
    }
}
