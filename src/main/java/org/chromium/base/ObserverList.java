package org.chromium.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list of observers that may be changed while it is being iterated: an observer removed during
 * an iteration is skipped by it, one added during an iteration is not visited by it.
 */
public class ObserverList<E> implements Iterable<E> {
    private final ArrayList<E> mObservers = new ArrayList<>();
    private int mIterationDepth;
    private int mCount;
    private boolean mNeedsCompact;

    /** Adds obs unless it is null or already present. Returns true when it was added. */
    public boolean addObserver(E obs) {
        if (obs == null || mObservers.contains(obs)) {
            return false;
        }
        mObservers.add(obs);
        mCount++;
        return true;
    }

    /** Removes obs. Returns true when it was present. */
    public boolean removeObserver(E obs) {
        if (obs == null) {
            return false;
        }
        int index = mObservers.indexOf(obs);
        if (index == -1) {
            return false;
        }
        if (mIterationDepth == 0) {
            mObservers.remove(index);
        } else {
            // Keeps the indexes of running iterations valid; compacted when they end.
            mNeedsCompact = true;
            mObservers.set(index, null);
        }
        mCount--;
        return true;
    }

    public int size() {
        return mCount;
    }

    @Override
    public Iterator<E> iterator() {
        return new ObserverListIterator();
    }

    private void compact() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            if (mObservers.get(i) == null) {
                mObservers.remove(i);
            }
        }
        mNeedsCompact = false;
    }

    private class ObserverListIterator implements Iterator<E> {
        // Observers added after the iteration started are not visited.
        private final int mListEndMarker;
        private int mIndex;
        private boolean mIsExhausted;

        ObserverListIterator() {
            mIterationDepth++;
            mListEndMarker = mObservers.size();
        }

        @Override
        public boolean hasNext() {
            int lookupIndex = mIndex;
            while (lookupIndex < mListEndMarker && mObservers.get(lookupIndex) == null) {
                lookupIndex++;
            }
            if (lookupIndex < mListEndMarker) {
                return true;
            }
            finish();
            return false;
        }

        @Override
        public E next() {
            while (mIndex < mListEndMarker && mObservers.get(mIndex) == null) {
                mIndex++;
            }
            if (mIndex < mListEndMarker) {
                return mObservers.get(mIndex++);
            }
            finish();
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void finish() {
            if (!mIsExhausted) {
                mIsExhausted = true;
                mIterationDepth--;
                if (mIterationDepth == 0 && mNeedsCompact) {
                    compact();
                }
            }
        }
    }
}
