package unnamed;

import com.fenvoro.lemonade.PuffinContentView;

/**
 * Posted through ContentViewObservable when the content view's surface changes size; a destroyed
 * surface is reported as 0x0. Sizes are in pixels.
 */
public final class SurfaceSizeEvent {
    public final PuffinContentView view;
    public final int width;
    public final int height;

    public SurfaceSizeEvent(PuffinContentView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "SurfaceSizeEvent " + this.width + "x" + this.height;
    }
}
