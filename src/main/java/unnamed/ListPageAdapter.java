/*
 * Mirrors another DataAdapter, sharing its data and items while keeping its own count in
 * lastIndex. It registers an observer on the wrapped adapter's observable and picks the observer
 * type according to whether that adapter is an ArrayAdapterMarker.
 */
package unnamed;

public final class ListPageAdapter extends DataAdapter {

	public final DataAdapter wrapped;
    
	public final DimensionObserver observer;
	
	public int lastIndex;
	
    public ListPageAdapter(DataAdapter adapter) {
    	super();
    	observable = new DataObservable();
    	setData((AdapterData) adapter.data);
    	
    	this.wrapped = adapter;
    	updateLastIndex();
    	
    	if (adapter instanceof ArrayAdapterMarker) {
    		observer = new MarkedAdapterObserver(this);
    	} else {
    		observer = new DefaultAdapterObserver(this);
    	}
    	updateLastIndex();
    	
        ((DataObservable) adapter.observable).registerObserver(observer);
    }

    @Override
    public final Object getItem(int position) {
    	return wrapped.getItem(position);
    }

    public final void updateLastIndex() {
    	lastIndex = -1;
    	// For a wrapped size of 3, index is 2, so lastIndex becomes 2 and size() returns 3. An
    	// empty adapter leaves lastIndex at -1 and size at 0.
    	int index = wrapped.size() - 1;
    	if (index >= 0) {
    		// the last item must be a non-null ItemHolder
    		((ItemHolder) wrapped.getItem(index)).getClass();
    		lastIndex = index;
    	}
    }

    @Override
	public final int size() {
        return lastIndex + 1;
    }

}
