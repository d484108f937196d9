package unnamed;

/** Told when the page's zoom factor changed (TV only). */
public interface ZoomListener {
    void onZoomChanged();
}
