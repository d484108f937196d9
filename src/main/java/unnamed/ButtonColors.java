/*
 * Holds a button's base, pressed and text colors; when the pressed color equals the base color, a
 * lighter pressed color is derived from the base instead.
 */
package unnamed;

import android.graphics.Color;

public final class ButtonColors {
    public final int baseColor;
    public final int pressedColor;
    public final int textColor;

    public ButtonColors(final int baseColor, final int pressedColor, final int textColor) {
        this.baseColor = baseColor;

        if (pressedColor == baseColor) {
            // blend in 15% white
            final float persentToDark = 0.15f;
            final float persentToLight = 0.85f;

            // Each channel, alpha included, becomes 85% of its value plus 15% of 255. For red 100
            // that is 85 + 38.25, truncated to 123.
            final int r = (int) ((Color.red(baseColor) * persentToLight) + (255 * persentToDark));
            final int g = (int) ((Color.green(baseColor) * persentToLight) + (255 * persentToDark));
            final int b = (int) ((Color.blue(baseColor) * persentToLight) + (255 * persentToDark));
            final int a = (int) ((Color.alpha(baseColor) * persentToLight) + (255 * persentToDark));

            this.pressedColor = Color.argb(a, r, g, b);
        } else {
            this.pressedColor = pressedColor;
        }

        this.textColor = textColor;
    }
}
