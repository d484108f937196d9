package unnamed;

/**
 * A width and a height. PuffinContentView keeps its surface size in pixels here, and
 * getSizeDip() returns the same type holding dip.
 */
public final class ViewSize {
    public final int width;
    public final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
