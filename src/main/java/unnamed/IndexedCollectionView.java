/*
 * Presents an IndexedStore as a Collection. Lookups, removals, size and array copies go through
 * the store's index-based methods, so changes through this view land in the store. Adding throws
 * UnsupportedOperationException, and iteration is handed to a ListAdapterBridge over the same
 * store.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class IndexedCollectionView implements Collection {
    public final IndexedStore source;

    public IndexedCollectionView(IndexedStore indexedStore) {
        this.source = indexedStore;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.source.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // indexOf returns a negative value for an absent element.
        return source.indexOf(obj) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // An empty argument collection returns true.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new ListAdapterBridge(source);
    }

    @Override
    public final boolean remove(Object obj) {
        IndexedBacking store = this.source;
        int idx = store.indexOf(obj);
        if (idx >= 0) {
            store.removeAt(idx);
            return true;
        }
        return false;
    }

    /**
     * After a removal, both i and n are decreased, so the element that shifted into slot i is
     * checked next. Removing {b} from [a, b, b, c] removes at index 1 twice, leaves [a, c] and
     * returns true.
     */
    @Override
    public final boolean removeAll(Collection collection) {
        boolean removed = false;
        IndexedBacking store = this.source;
        int n = store.size;
        int i = 0;
        while (i < n) {
            if (collection.contains(store.getItem(i))) {
                store.removeAt(i);
                i--;
                n--;
                removed = true;
            }
            i++;
        }
        return removed;
    }

    /**
     * Works like removeAll with the test inverted and returns whether anything was removed.
     */
    @Override
    public final boolean retainAll(Collection collection) {
        boolean removed = false;
        IndexedBacking store = this.source;
        int n = store.size;
        int i = 0;
        while (i < n) {
            if (!collection.contains(store.getItem(i))) {
                store.removeAt(i);
                i--;
                n--;
                removed = true;
            }
            i++;
        }
        return removed;
    }

    @Override
    public final int size() {
        return this.source.size;
    }

    @Override
    public final Object[] toArray() {
        IndexedBacking store = this.source;
        int n = store.size;
        Object[] out = new Object[n];
        for (int i = 0; i < n; i++) {
            out[i] = store.getItem(i);
        }
        return out;
    }

    @Override
    public final Object[] toArray(Object[] bl) {
        IndexedBacking store = this.source;
        int n = store.size;
        // A too-small array is replaced by a new one of the same component type and exactly the
        // store's size; otherwise the given array is filled in place.
        Object[] arr = bl.length < n ? (Object[]) Array.newInstance(bl.getClass().getComponentType(), n) : bl;
        for (int i = 0; i < n; i++) {
            arr[i] = store.getItem(i);
        }
        // When the array is larger than the store, the slot just after the last item is set to
        // null, so two items copied into a length-4 array give [x, y, null, old].
        if (arr.length > n) {
            arr[n] = null;
        }
        return arr;
    }
}
