/*
 * LayoutMeasure that ignores every size argument, always reporting a span count of 2 and a scale
 * of 1.0.
 */
package unnamed;

public final class ConstantLayoutMeasure extends LayoutMeasure {
    @Override // unnamed.LayoutMeasure
    public final int getSpanCount(int width, int height, int targetWidth, int targetHeight) {
        return 2;
    }

    @Override // unnamed.LayoutMeasure
    public final float getScale(int width, int height, int targetWidth, int targetHeight) {
        return 1.0f;
    }
}
