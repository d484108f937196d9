/*
 * Adapts an index-addressed collection to Iterator: subclasses supply getItem and removeAt, while
 * position and size track the cursor. remove moves position back and shrinks size, so the element
 * that moves into the freed index is returned by the next call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator implements Iterator<Object> {
    public int position;
    public boolean canRemove;
    public int size;

    public abstract Object getItem(int index);

    public abstract void removeAt(int index);

    public IndexedIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = getItem(this.position);
        this.position++;
        this.canRemove = true;
        return item;
    }

    @Override
    public final void remove() {
        // Only one removal is allowed per next call; canRemove is cleared after each removal.
        if (!this.canRemove) {
            throw new IllegalStateException("Call next() before removing an element.");
        }
        int i = this.position - 1;
        this.position = i;
        removeAt(i);
        this.size--;
        this.canRemove = false;
    }
}
