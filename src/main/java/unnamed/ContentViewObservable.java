/*
 * Wraps a PuffinContentView in an Observable. notifyChange calls setChanged first, because
 * notifyObservers sends nothing otherwise, and then hands the SurfaceSizeEvent to each observer.
 */
package unnamed;

import com.fenvoro.lemonade.PuffinContentView;

import java.util.Observable;

public final class ContentViewObservable extends Observable
{
    public final PuffinContentView view;
    
    public ContentViewObservable(final PuffinContentView view) {
        this.view = view;
    }
    
    public final void notifyChange(final SurfaceSizeEvent change) {
        this.setChanged();
        this.notifyObservers(change);
    }
}
