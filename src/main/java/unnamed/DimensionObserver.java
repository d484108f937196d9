/*
 * Base observer whose move, change, insert and remove callbacks all fall back to onDataChanged. A
 * subclass needs only that method, and overrides a range callback only when start and count
 * matter.
 */
package unnamed;

public abstract class DimensionObserver
{
    public void onMoved(int start, int count) {
        this.onDataChanged();
    }
    
    public abstract void onDataChanged();
    
    public void onChanged(int start, int count) {
        this.onDataChanged();
    }
    
    public void onInserted(int start, int count) {
        this.onDataChanged();
    }
    
    public void onRemoved(int start, int count) {
        this.onDataChanged();
    }
}
