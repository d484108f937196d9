package unnamed;

/**
 * Hears when a background image has been switched out (id names the view that did it).
 */
public interface ImageSwitchListener {
    void onSwitched(Object image, int id);
}
