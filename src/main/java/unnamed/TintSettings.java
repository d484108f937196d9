package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A tint set on an image view: colours and blend mode, each applied only when set.
 */
public final class TintSettings {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public void applyTo(Drawable drawable) {
        if (tintList != null) {
            DrawableCompat.setTintList(drawable, tintList);
        }
        if (tintMode != null) {
            DrawableCompat.setTintMode(drawable, tintMode);
        }
    }
}
