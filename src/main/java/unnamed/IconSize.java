package unnamed;

/**
 * An icon size in pixels.
 */
public final class IconSize {
    public final int width;
    public final int height;

    public IconSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
