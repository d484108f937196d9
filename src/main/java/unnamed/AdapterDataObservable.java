package unnamed;

import android.database.Observable;

import androidx.leanback.widget.ObjectAdapter;

/**
 * Dispatches data change events to the registered observers, last registered first.
 */
public final class AdapterDataObservable extends Observable<ObjectAdapter.DataObserver> {
    /**
     * Notifies observers that the data has changed.
     */
    public void dispatchChanged() {
        // Walking from the end means an observer that unregisters itself in its callback shifts
        // only entries already visited, so none is skipped.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }

    /**
     * Notifies observers that a range of data has changed.
     *
     * @param positionStart The start position of the item range that changed.
     * @param itemCount     The number of items in the item range that changed.
     */
    public void dispatchItemRangeChanged(int positionStart, int itemCount) {
        // Reverse order, as in dispatchChanged.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * Notifies observers that a range of data has been inserted.
     *
     * @param positionStart The start position of the item range that was inserted.
     * @param itemCount     The number of items in the item range that was inserted.
     */
    public void dispatchItemRangeInserted(int positionStart, int itemCount) {
        // Reverse order, as in dispatchChanged.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Notifies observers that a range of data has been removed.
     *
     * @param positionStart The start position of the item range that was removed.
     * @param itemCount     The number of items in the item range that was removed.
     */
    public void dispatchItemRangeRemoved(int positionStart, int itemCount) {
        // Reverse order, as in dispatchChanged.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Notifies observers that an item has been moved.
     *
     * @param fromPosition The previous position of the item.
     * @param toPosition   The new position of the item.
     */
    public void dispatchItemMoved(int fromPosition, int toPosition) {
        // Reverse order, as in dispatchChanged.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemMoved(fromPosition, toPosition);
        }
    }
}
